package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Root;

/**
 * Facility of a job time slot.
 */
@Root(name = "Facility", strict = false)
public class TimeSlotFacility {
}
