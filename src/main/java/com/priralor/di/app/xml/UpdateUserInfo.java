/*
 * Gives the inherited BasicUserInfo fields the XML root name UpdateUserInfo.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Root;

@Root(name = "UpdateUserInfo", strict = false)
public class UpdateUserInfo extends BasicUserInfo {

}
