package com.priralor.di.app.xml;

import org.simpleframework.xml.Root;

/**
 * The rider of a people-flow stop.
 */
@Root(name = "RiderInfo", strict = false)
public class RiderInformation {
}
