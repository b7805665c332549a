/*
 * Maps operating system types to a numeric id and a display name, with lookups both ways.
 * findByName compares case-insensitively, so "android" gives ANDROID. It returns null for unknown
 * names and throws on a null name. getOSName returns null for ids outside 1 to 3 and throws when
 * unboxing a null id.
 */
package com.priralor.di.integration;

public enum OSType {
	IOS(1, "iOS"), 
	ANDROID(2, "Android"), 
	MICROAPP(3, "MicroApp");

	private Integer osId;
	private String name;

	private OSType(Integer osId, String name) {
		this.osId = osId;
		this.name = name;
	}

	public static OSType findByName(String name) {
		OSType osType = OSType.IOS;
		if (name.equalsIgnoreCase(osType.getName()))
			return osType;

		osType = OSType.ANDROID;
		if (name.equalsIgnoreCase(osType.getName()))
			return osType;

		osType = OSType.MICROAPP;
		if (name.equalsIgnoreCase(osType.getName()))
			return osType;

		return null;
	}

	public static String getOSName(Integer osId) {
		switch (osId) {
		case 1:
			return IOS.getName();
		case 2:
			return ANDROID.getName();
		case 3:
			return MICROAPP.getName();
		default:
			return null;
		}
	}

	public String getName() {
		return name;
	}

	public Integer getOsId() {
		return osId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOsId(Integer osId) {
		this.osId = osId;
	}
}
