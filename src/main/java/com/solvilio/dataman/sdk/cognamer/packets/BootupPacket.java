package com.solvilio.dataman.sdk.cognamer.packets;

/**
 * Command 3. Sent by a device when it starts, describing it.
 */
public class BootupPacket extends CogNamerPacket {

    public static final int COMMAND = 3;

    public BootupPacket() {
        super(COMMAND);
    }
}
