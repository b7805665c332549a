/*
 * Represents one message as a MsgHeader element. The id, creation and expiration times, status and
 * message type travel as attributes, and the body travels as the element's text. All six are
 * required, so reading a header that lacks any of them fails, and so does writing one with a null
 * field. Simple uses the empty constructor when reading, and the full constructor builds a header
 * in one call.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "MsgHeader", strict = false)
public class MsgHeader
{
	@Attribute(name = "id", required = true)
	private Integer id;
	
	@Attribute(name = "createdDTTM", required = true)
	private Date createdDTTM;
	
	@Attribute(name = "expirationDTTM", required = true)
	private Date expirationDTTM;
	
	@Attribute(name = "status", required = true)
	private String status;
	
	@Attribute(name = "messageType", required = true)
	private String messageType;
	
	@Text(required = true)
	private String messageBody;
	
	
	
	public MsgHeader()
	{
		
	}
	
	public Date getCreatedDTTM()
	{
		return createdDTTM;
	}
	public Date getExpirationDTTM()
	{
		return expirationDTTM;
	}
	public Integer getId()
	{
		return id;
	}
	public String getMessageBody()
	{
		return messageBody;
	}
	public String getMessageType()
	{
		return messageType;
	}
	public String getStatus()
	{
		return status;
	}
	public void setCreatedDTTM(Date createdDTTM)
	{
		this.createdDTTM = createdDTTM;
	}
	public void setExpirationDTTM(Date expDTTM)
	{
		this.expirationDTTM = expDTTM;
	}
	public void setId(Integer id)
	{
		this.id = id;
	}
	public void setMessageBody(String messageBody)
	{
		this.messageBody = messageBody;
	}
	public void setMessageType(String messageType)
	{
		this.messageType = messageType;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	
	/**
	 * messageBody comes fourth, before status and messageType, unlike the field order; the three
	 * strings can be swapped by mistake without any compile error.
	 */
	public MsgHeader(Integer id, Date createdDTTM, Date expDTTM, String messageBody, String status, String messageType)
	{
		super();
		this.id = id;
		this.createdDTTM = createdDTTM;
		this.expirationDTTM = expDTTM;
		this.status = status;
		this.messageType = messageType;
		this.messageBody = messageBody;
	}

}
