package com.solvilio.dataman.sdk;

/**
 * Direction of a binary data transfer, as seen from this device.
 */
public enum TransferDirection {
    Incoming,
    Outgoing
}
