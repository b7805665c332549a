/*
 * Maps the NotifAckResponse element, adding nothing to the BaseResponse fields.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Root;

@Root(name = "NotifAckResponse", strict = false)
public class NotificationAckResponse extends BaseResponse
{

}
