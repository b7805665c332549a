/*
 * Concrete inspection detail adding nothing to the inherited elements.
 */
package com.priralor.di.app.xml.hos;

import org.simpleframework.xml.Root;

@Root(name = "InspDetail", strict = false)
public class EventSyncInspDetail extends AbstractInspDetail {}
