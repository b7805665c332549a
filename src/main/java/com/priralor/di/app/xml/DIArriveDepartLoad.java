/*
 * Binds a Load XML element that holds a single mandatory LoadId string, so reading a Load without
 * LoadId fails.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Load", strict = false)
public class DIArriveDepartLoad
{

	@Element(name="LoadId", required = true)
	private String loadId;
	
	public String getLoadId()
	{
		return loadId;
	}
	
	public void setLoadId(String value)
	{
		loadId = value;
	}
}
