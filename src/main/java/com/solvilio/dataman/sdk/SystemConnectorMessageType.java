package com.solvilio.dataman.sdk;

/**
 * The messages a connector posts to its DataManSystem; the code is the Message's what.
 */
public enum SystemConnectorMessageType {
    READ(1),
    WRITE_ERROR(2),
    DISCONNECTED(3);

    private final int code;

    SystemConnectorMessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The type with the given code, or null for a code that is no connector message. */
    public static SystemConnectorMessageType messageTypeFromCode(int code) {
        for (SystemConnectorMessageType type : values()) {
            if (type.code == code) return type;
        }
        return null;
    }
}
