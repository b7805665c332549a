package com.priralor.di.integration.xml.customer;

import org.simpleframework.xml.Root;

/**
 * BillTo element of a Customer; no member of it is read here.
 */
@Root(name = "BillTo", strict = false)
public class BillTo {
}
