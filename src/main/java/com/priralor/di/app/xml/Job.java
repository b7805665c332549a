/*
 * Maps a Job XML element with a description, skill id, location and remaining value, all optional
 * and all kept as strings.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Job", strict = false)
public class Job {

	@Element(name = "JobDesc", required = false)
	private String jobDesc;

	@Element(name = "JobSkillId", required = false)
	private String jobSkillId;

	@Element(name = "Location", required = false)
	private String location;

	/**
	 * Remaining is text rather than a number, so any arithmetic on it must parse it first and
	 * handle null when the element was absent.
	 */
	@Element(name = "Remaining", required = false)
	private String remaining;

	public String getJobDesc() {
		return jobDesc;
	}

	public String getJobSkillId() {
		return jobSkillId;
	}

	public String getLocation() {
		return location;
	}

	public String getRemaining() {
		return remaining;
	}

	public void setJobDesc(String jobDesc) {
		this.jobDesc = jobDesc;
	}

	public void setJobSkillId(String jobSkillId) {
		this.jobSkillId = jobSkillId;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}
	
	
}
