package com.priralor.di.app.xml;

import org.simpleframework.xml.Root;

/**
 * Content of a container on a stop detail.
 */
@Root(name = "CtnContent", strict = false)
public class AppCtnContent {
}
