/*
 * Describes availability as lists of date-time intervals and ranges, bound by Simple XML to an
 * AvailableTime element. strict=false ignores unknown children.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AvailableTime", strict = false)
public class AvailableTime {

	/**
	 * Both interval lists hold DateTimeInterval and differ only in their wrapper element name;
	 * each is null when its element is absent.
	 */
	@ElementList(name = "DateTimeIntervalList", required = false)
	private List<DateTimeInterval> dateTimeIntervalList;

	@ElementList(name = "TimeSlotList", required = false)
	private List<TimeSlotPojo> TimeSlotList;

	/**
	 * Read from RangeList, separate from DateTimeIntervalList even though both hold the same
	 * element type.
	 */
	@ElementList(name = "RangeList", required = false)
	private List<DateTimeInterval> rangeList;

	public List<DateTimeInterval> getDateTimeIntervalList() {
		return dateTimeIntervalList;
	}

	public List<DateTimeInterval> getRangeList() {
		return rangeList;
	}

	public void setDateTimeIntervalList(List<DateTimeInterval> dateTimeIntervalList) {
		this.dateTimeIntervalList = dateTimeIntervalList;
	}

	public void setRangeList(List<DateTimeInterval> rangeList) {
		this.rangeList = rangeList;
	}

}
