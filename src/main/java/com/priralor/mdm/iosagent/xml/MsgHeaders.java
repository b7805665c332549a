/*
 * Represents a batch of message headers under a MsgHeaders element, with a required Mode
 * attribute, a required remainingCount attribute and zero or more MsgHeader entries.
 * remainingCount starts at 0, so that attribute has a value even if the setter is never called.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MsgHeaders", strict = false)
public class MsgHeaders
{
	@Attribute(name = "Mode", required = true)
	private String mode;
	
	@Attribute(name = "remainingCount", required = true)
	private Long remainingCount = 0L;
	
	/**
	 * inline=true places each MsgHeader directly under MsgHeaders with no wrapping list element; a
	 * null list writes no entries.
	 */
	@ElementList(entry="MsgHeader",inline=true, required = false)
	private List<MsgHeader> msgHeaderList;
	
	
	
	public String getMode()
	{
		return mode;
	}
	public List<MsgHeader> getMsgHeaderList()
	{
		return msgHeaderList;
	}
	public Long getRemainingCount()
	{
		return remainingCount;
	}
	public void setMode(String mode)
	{
		this.mode = mode;
	}
	public void setMsgHeaderList(List<MsgHeader> msgHeaderList)
	{
		this.msgHeaderList = msgHeaderList;
	}
	public void setRemainingCount(Long remainingCount)
	{
		this.remainingCount = remainingCount;
	}

}
