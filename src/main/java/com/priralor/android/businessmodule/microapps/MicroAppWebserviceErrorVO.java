package com.priralor.android.businessmodule.microapps;

/**
 * Details of a micro-app web-service error; no member of it is read here.
 */
public class MicroAppWebserviceErrorVO {
}
