package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Root;

/**
 * Session start request; it carries no payload of its own.
 */
@Root(name = "UserSessionInitRequest", strict = false)
public class UserSessionInitRequest {
}
