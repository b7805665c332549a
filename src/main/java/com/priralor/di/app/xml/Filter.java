package com.priralor.di.app.xml;

import org.simpleframework.xml.Root;

/**
 * Filter of the load list a dispatcher asks for.
 */
@Root(name = "Filter", strict = false)
public class Filter {
}
