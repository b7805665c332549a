/*
 * Carries a session token and a list of DILoadAssignment entries read from an
 * AssignLoadService2Request body. Neither annotation sets required, so both elements default to
 * mandatory.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AssignLoadService2Request", strict = false)
public class DIAssignLoadService2Request implements SessionRequest
{
    @Element(name = "SessionToken")
    private String sessionToken;

	/**
	 * The list is read from a wrapper element named LoadAssignments, because inline is left at its
	 * default of false.
	 */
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
	 * Fixed true, so a valid session is always demanded.
	 */
	@Override
	public boolean requiresValidSession()
	{
		return true;
	}
}
