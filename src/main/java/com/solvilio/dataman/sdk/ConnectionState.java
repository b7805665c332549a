package com.solvilio.dataman.sdk;

/**
 * Connection state of a DataManSystem.
 */
public enum ConnectionState {
    Disconnected,
    Connecting,
    Connected,
    Disconnecting
}
