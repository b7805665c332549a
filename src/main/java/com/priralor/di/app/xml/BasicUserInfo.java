package com.priralor.di.app.xml;

import org.simpleframework.xml.Root;

/**
 * Common base of the user profile types.
 */
@Root(name = "BasicUserInfo", strict = false)
public class BasicUserInfo {
}
