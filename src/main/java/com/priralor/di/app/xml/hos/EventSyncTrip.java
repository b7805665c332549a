package com.priralor.di.app.xml.hos;

import org.simpleframework.xml.Root;

/**
 * Trip log as sent in an event sync; it carries the shared trip-log fields.
 */
@Root(name = "Trip", strict = false)
public class EventSyncTrip extends AbstractTrip {
}
