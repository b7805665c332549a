package com.solvilio.dataman.sdk;

/**
 * The kind of reader a DataManSystem talks to.
 */
public enum DataManDeviceClass {
    MX,
    Network,
    PhoneCamera
}
