package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Root;

/**
 * Locale of a job location.
 */
@Root(name = "Locale", strict = false)
public class LocaleInfo {
}
