package com.priralor.di.app.xml;

import org.simpleframework.xml.Root;

/**
 * A load assignment the server refused.
 */
@Root(name = "AssignmentError", strict = false)
public class DIAssignmentError {
}
