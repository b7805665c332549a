/*
 * Maps a StopNotification XML element to two optional strings, an email and a fax. Because strict
 * is false, unknown child elements are skipped on read, and an absent element leaves its field
 * null.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "StopNotification", strict = false)
public class DIAppStopNotification
{
	@Element(name = "Email", required = false)
	private String email;
	@Element(name = "Fax", required = false)
	private String fax;

	
	public String getEmail()
	{
		return email;
	}
	public String getFax()
	{
		return fax;
	}
	public void setEmail(String email)
	{
		this.email = email;
	}
	public void setFax(String fax)
	{
		this.fax = fax;
	}

}
