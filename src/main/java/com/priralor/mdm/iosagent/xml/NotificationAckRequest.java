/*
 * Reads a NotifAckRequest element with an Ack mode and an optional comma-separated MsgIds string,
 * then turns that string into the integer list idList once parsing finishes. idList has no
 * annotation, so it is never read from or written to XML; only the commit hook or setIdList(List)
 * fills it.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "NotifAckRequest", strict = false)
public class NotificationAckRequest
{
	/**
	 * Named values for the Ack element; nothing in this class checks ackMode against them.
	 */
	public static final String ACK_MODE_ALL = "all";
	
	public static final String ACK_MODE_ONLY = "only";
	
	
	@Element(name = "Ack", required = true)
	private String ackMode;
	
	
	@Element(name = "MsgIds", required = false)
	private String msgIds;
	
	private List<Integer> idList;
	
	
	public String getAckMode()
	{
		return ackMode;
	}
	public List<Integer> getIdList()
	{
		return idList;
	}
	public String getMsgIds()
	{
		return msgIds;
	}
	public void setAckMode(String ackMode)
	{
		this.ackMode = ackMode;
	}
	public void setIdList(List<Integer> idList)
	{
		this.idList = idList;
	}
	public void setMsgIds(String msgIds)
	{
		this.msgIds = msgIds;
	}
	
	@Commit
	public void setIdList()
	{
		this.idList = new ArrayList<Integer>();
		
		// MsgIds is optional, e.g. when all messages are acknowledged
		if (this.msgIds == null)
		{
			return;
		}
		
		// Splits on commas without trimming, so "3,7,x" gives [3, 7], "3, 7" gives only [3]
		// because " 7" fails parseInt, and an empty string yields one empty token that fails,
		// leaving the list empty.
		for (String id: this.msgIds.split(","))
		{
			try
			{
				this.idList.add(Integer.parseInt(id));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
