package com.solvilio.dataman.sdk;

/**
 * State of a connector's transport.
 */
public enum SystemConnectorState {
    Closed,
    Opening,
    Open,
    Closing
}
