package com.priralor.di.integration.xml.vendormaster;

import org.simpleframework.xml.Root;

/**
 * One entry of the VendorMasters list; no member of it is read here.
 */
@Root(name = "VendorMaster", strict = false)
public class VendorMaster {
}
