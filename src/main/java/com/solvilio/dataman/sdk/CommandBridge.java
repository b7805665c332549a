package com.solvilio.dataman.sdk;

import java.util.Arrays;

/**
 * Runs the DMCC settings that the decoder implements: each entry of CommonData's command table
 * becomes a CameraCommands that reads or changes the decoder's state. Entries marked as external
 * answer "501", which leaves them to the camera connector.
 */
public class CommandBridge {

    /** Symbology families whose subcodes, check characters or options a setting switches. */
    private static final String[][] FAMILIES = {
            {"DATABAR.", "4"}, {"UPC-EAN.", "16"}, {"C11.", "4096"}, {"C39.", "8"}, {"C93.", "512"}, {"I2O5.", "256"},
            {"MSI.", "8192"}, {"SYMBOL.C25", "256"}, {"SYMBOL.COOP", "256"}, {"SYMBOL.IATA", "256"}, {"SYMBOL.I2O5", "256"},
            {"SYMBOL.INVERTED", "256"}, {"SYMBOL.ITF14", "256"}, {"SYMBOL.MATRIX", "256"}, {"SYMBOL.", "32768"}};

    /** Symbologies that a reset leaves off; all others are on. */
    private static final String[] OFF_BY_DEFAULT = {"SYMBOL.C11", "SYMBOL.DOTCODE", "SYMBOL.MAXICODE", "SYMBOL.MSI", "SYMBOL.COOP",
            "SYMBOL.IATA", "SYMBOL.INVERTED", "SYMBOL.MATRIX", "UPC-EAN.UPCE1", "DATABAR.EXPANDED", "DATABAR.RSS14STACK",
            "SYMBOL.POSTNET", "SYMBOL.PLANET", "SYMBOL.4STATE-IMB", "SYMBOL.4STATE-RMC"};

    private final CameraConnector connector;
    private final CameraCommands[] commands;

    public CommandBridge(CameraConnector connector) {
        this.connector = connector;
        CommonData defaults = new CommonData(connector) { };
        int[] groups = CommonData.commandGroups;
        commands = new CameraCommands[CommonData.commandStrings.length];
        for (int i = 0; i < commands.length; i++) {
            int value = defaults.commandData[i];
            if (value == CommonData.EXTERNAL_IMPL_CODE) continue;
            String name = CommonData.commandStrings[i];
            CommonData.DmccCommands command = CommonData.dmccCommandsArray[i];
            if (i < groups[0]) {
                commands[i] = new CameraCommands(connector, command, value, 0, true, true, true, true, isOn(name));
            } else if (i < groups[2]) {
                commands[i] = new CameraCommands(connector, command, family(name), value, true, true, true, i < groups[1], isOn(name));
            } else if (i < groups[3]) {
                commands[i] = new CameraCommands(connector, command, value, 2, true, true, false, false);
            } else {
                commands[i] = new CameraCommands(connector, command, value, value, true, true, true, i < groups[4], value);
            }
        }
    }

    private static int isOn(String name) {
        return Arrays.asList(OFF_BY_DEFAULT).contains(name) ? 0 : 1;
    }

    private static int family(String name) {
        for (String[] family : FAMILIES) {
            if (name.startsWith(family[0])) return Integer.parseInt(family[1]);
        }
        return 0;
    }

    /**
     * Runs GET or SET of the entity with the given values (ON and OFF count as 1 and 0). Returns
     * the reply text, an error status ("101", "102", "104"), or "501" when the camera connector
     * handles the entity itself.
     */
    public String run(String operation, String entity, String[] params) {
        int index = Arrays.asList(CommonData.commandStrings).indexOf(entity);
        if (index < 0 || commands[index] == null) return CommonData.EXTERNAL_IMPLEMENTATION;
        CommonData.Operation op = "GET".equals(operation) ? CommonData.Operation.GET
                : "SET".equals(operation) ? CommonData.Operation.SET : CommonData.Operation.OTHER;
        int[] values = new int[3];
        if (params != null) {
            for (int i = 0; i < params.length && i < values.length; i++) {
                if (CommonData.stringTrue.equalsIgnoreCase(params[i])) values[i] = 1;
                else if (CommonData.stringFalse.equalsIgnoreCase(params[i])) values[i] = 0;
                else {
                    try {
                        values[i] = Integer.parseInt(params[i]);
                    } catch (NumberFormatException e) {
                        return CommonData.INVALID_PARAM_OR_MISSING_FEATURE;
                    }
                }
            }
        }
        return commands[index].run(op, values[0], values[1], values[2], params == null ? -1 : params.length);
    }

    /**
     * Sets every resettable setting back to its default. A device reset also restores the device
     * name.
     */
    public void resetSDK(boolean device) {
        for (CameraCommands command : commands) {
            if (command != null && command.resets) {
                command.run(CommonData.Operation.SET, command.default1, command.default2, command.default3, -1);
            }
        }
        if (device) {
            CommonData.deviceName = CommonData.DEFAULT_DEVICE_NAME;
        }
    }
}
