package com.priralor.di.app.xml;

import org.simpleframework.xml.Root;

/**
 * Locale of a geo location.
 */
@Root(name = "Locale", strict = false)
public class AppLocale {
}
