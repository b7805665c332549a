/*
 * Empty non-strict mapping type, so any element content is skipped on read.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class DriverRejectionCodes {
	
}
