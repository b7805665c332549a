package com.priralor.di.integration.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Result element of a server response: how many records the request updated and deleted.
 */
@Root(name = "Result", strict = false)
public class ResponseResultType {
	@Element(name = "RecordsUpdated", required = false)
	private Integer recordsUpdated;
	@Element(name = "RecordsDeleted", required = false)
	private Integer recordsDeleted;

	public void setRecordsUpdated(Integer recordsUpdated) {
		this.recordsUpdated = recordsUpdated;
	}

	public void setRecordsDeleted(Integer recordsDeleted) {
		this.recordsDeleted = recordsDeleted;
	}
}
