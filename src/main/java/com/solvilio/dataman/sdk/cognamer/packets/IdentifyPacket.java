package com.solvilio.dataman.sdk.cognamer.packets;

/**
 * Command 2. Asks the devices on the network to answer with a hello packet; a device type record limits the answer to that type.
 */
public class IdentifyPacket extends CogNamerPacket {

    public static final int COMMAND = 2;

    public IdentifyPacket() {
        super(COMMAND);
    }
}
