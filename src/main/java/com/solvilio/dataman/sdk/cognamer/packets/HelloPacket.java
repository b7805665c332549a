package com.solvilio.dataman.sdk.cognamer.packets;

/**
 * Command 1. A device's answer to an identify packet, describing it.
 */
public class HelloPacket extends CogNamerPacket {

    public static final int COMMAND = 1;

    public HelloPacket() {
        super(COMMAND);
    }
}
