/*
 * Describes one assignment change as a load id, its sequence number and an availability flag,
 * bound to an AssignmentUpdate element; DIAppDeltaResponse collects these under AssignmentUpdates.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AssignmentUpdate", strict = false)
public class DIAppAssignmentUpdate {

	/**
	 * These wrapper types stay null when the element is absent, so unboxing them without a check
	 * throws NullPointerException.
	 */
	@Element(name = "LoadAvailable", required = false)
	private Boolean loadAvailable;
	@Element(name = "LoadId", required = false)
	private String loadId;
	@Element(name = "LoadSeq", required = false)
	private Integer loadSeq;

	public DIAppAssignmentUpdate() {
	}

	public Boolean getLoadAvailable() {
		return loadAvailable;
	}

	public String getLoadId() {
		return loadId;
	}

	public Integer getLoadSeq() {
		return loadSeq;
	}

	public void setLoadAvailable(Boolean loadAvailable) {
		this.loadAvailable = loadAvailable;
	}

	public void setLoadId(String loadId) {
		this.loadId = loadId;
	}

	public void setLoadSeq(Integer loadSeq) {
		this.loadSeq = loadSeq;
	}

}
