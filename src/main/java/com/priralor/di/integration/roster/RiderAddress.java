package com.priralor.di.integration.roster;

/**
 * An address of a roster's rider (nodal point, offices); no member of it is read here.
 */
public class RiderAddress {
}
