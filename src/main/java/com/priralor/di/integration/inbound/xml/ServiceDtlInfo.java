package com.priralor.di.integration.inbound.xml;

/**
 * One service detail of a ServiceInfo; no member of it is read here.
 */
public class ServiceDtlInfo {
}
