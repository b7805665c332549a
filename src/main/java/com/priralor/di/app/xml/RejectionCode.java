package com.priralor.di.app.xml;

import org.simpleframework.xml.Root;

/**
 * A reason code for rejecting a load.
 */
@Root(name = "RejectionCode", strict = false)
public class RejectionCode {
}
