/*
 * Same shape as the AssignLoadService2Request type but bound to the AssignLoadServiceRequest root,
 * holding a session token and a wrapped list of load assignments.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AssignLoadServiceRequest", strict = false)
public class DIAssignLoadServiceRequest implements SessionRequest
{
    /**
     * No required attribute is given, so Simple XML treats SessionToken as mandatory and rejects
     * input that lacks it.
     */
    @Element(name = "SessionToken")
    private String sessionToken;

	@ElementList(name = "LoadAssignments")
	private List<DILoadAssignment> loadAssignments;

	public List<DILoadAssignment> getLoadAssignments() {
		return loadAssignments;
	}

	@Override
	public String getSessionToken()
	{
		return this.sessionToken;
	}

	public void setLoadAssignments(List<DILoadAssignment> loadAssignments) {
		this.loadAssignments = loadAssignments;
	}

	@Override
	public void setSessionToken(String sessionToken)
	{
		this.sessionToken = sessionToken;
		
	}

	/**
	 * Always true regardless of content.
	 */
	@Override
	public boolean requiresValidSession()
	{
		return true;
	}
}
