package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A driver a dispatcher can assign loads to, with the counts of the loads already on the driver.
 */
@Root(name = "Driver", strict = false)
public class DIDriver {

	@Element(name = "UserID", required = false)
	private Integer userID;

	@Element(name = "FirstName", required = false)
	private String firstName;

	@Element(name = "LastName", required = false)
	private String lastName;

	@Element(name = "ActiveLoads", required = false)
	private Integer activeLoads;

	@Element(name = "AssignedLoads", required = false)
	private Integer assignedLoads;

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public Integer getActiveLoads() {
		return activeLoads;
	}

	public void setActiveLoads(Integer activeLoads) {
		this.activeLoads = activeLoads;
	}

	public Integer getAssignedLoads() {
		return assignedLoads;
	}

	public void setAssignedLoads(Integer assignedLoads) {
		this.assignedLoads = assignedLoads;
	}
}
