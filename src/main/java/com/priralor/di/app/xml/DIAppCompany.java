package com.priralor.di.app.xml;

import org.simpleframework.xml.Root;

/**
 * The company a load belongs to.
 */
@Root(name = "Company", strict = false)
public class DIAppCompany {
}
