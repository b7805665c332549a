/*
 * Pairs a date pattern with a time pattern. A static table maps a combined date-time pattern to
 * its separate date and time parts.
 */
package com.priralor.di.integration;

import java.util.HashMap;
import java.util.Map;

public class AppDateTimeFormat {
	/**
	 * Keys are the combined patterns that callers look up; get returns null for any key not
	 * listed. Date-only keys such as "MM/dd/yyyy" still pair with an "hh:mm:ss" time part. The map
	 * is a mutable static HashMap, so a put anywhere changes it for every reader.
	 */
	final public static Map<String, AppDateTimeFormat> appDateTimeFormatMap = new HashMap<String, AppDateTimeFormat>() {
		{
			put("dd/MM/yyyy", new AppDateTimeFormat("dd/MM/yyyy", "hh:mm:ss"));
			put("dd/MM/yyyy hh:mm:ss aaa z", new AppDateTimeFormat("dd/MM/yyyy", "hh:mm:ss aa z"));
			put("dd/MM/yyyy hh:mm:ss aaa", new AppDateTimeFormat("dd/MM/yyyy", "hh:mm:ss aa"));
			put("E, d MMM yyyy HH:mm:ss z", new AppDateTimeFormat("EEE, d MMM yyyy", "HH:mm:ss z"));
			put("E, d MMM yyyy HH:mm:ss", new AppDateTimeFormat("EEE, d MMM yyyy", "HH:mm:ss"));
			put("E, MMM d yyyy HH:mm:ss", new AppDateTimeFormat("EEE, MMM d yyyy", "HH:mm:ss"));
			put("MM/dd/yyyy hh:mm:ss aaa z", new AppDateTimeFormat("MM/dd/yyyy", "hh:mm:ss aa z"));
			put("yyyy/MM/dd", new AppDateTimeFormat("yyyy/MM/dd", "hh:mm:ss"));
			put("MM/dd/yyyy", new AppDateTimeFormat("MM/dd/yyyy", "hh:mm:ss"));
		}
	};
	private String dateFormat;
	private String timeFormat;

	public AppDateTimeFormat(String dateFormat, String timeFormat) {
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}

}
