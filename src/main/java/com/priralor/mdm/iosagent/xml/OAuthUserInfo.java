package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Root;

/**
 * User details from an OAuth sign-in.
 */
@Root(name = "OAuthUserInfo", strict = false)
public class OAuthUserInfo {
}
