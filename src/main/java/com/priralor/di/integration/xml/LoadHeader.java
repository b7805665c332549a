package com.priralor.di.integration.xml;

import org.simpleframework.xml.Root;

/**
 * LoadHeader element of a Load; no member of it is read here.
 */
@Root(name = "LoadHeader", strict = false)
public class LoadHeader {
}
