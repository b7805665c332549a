/*
 * Identifies one device group by company id, group id and name, all required, with an optional
 * selected flag; its string form is the group's name.
 */
package com.priralor.mdm.iosagent.xml.info;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class to represent device group information.
 */
@Root(name = "DeviceGroupInfo", strict = false)
public class DeviceGroupInfo {
	@Element(name = "CompanyId", required = true)
	private Integer companyId;

	@Element(name = "DeviceGroupId", required = true)
	private Integer deviceGroupId;

	//name of the device group
	@Element(name = "Name", required = true)
	private String name;

	/**
	 * A Boolean wrapper, so null means the element was absent, which is distinct from false.
	 */
	@Element(name = "Selected", required = false)
	private Boolean selected;

	public Integer getCompanyId() {
		return companyId;
	}

	public Integer getDeviceGroupId() {
		return deviceGroupId;
	}

	public String getName() {
		return name;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public void setDeviceGroupId(Integer deviceGroupId) {
		this.deviceGroupId = deviceGroupId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	/**
	 * Returns getName() directly, so any list or view that prints these objects shows names, and
	 * an object whose name was never set yields null.
	 */
	@Override
	public String toString() {
		return getName();
	}

}
