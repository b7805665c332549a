package com.solvilio.dataman.sdk.cognamer.records;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Record 43: the services the device offers, as a string "name=port" pairs joined by commas, e.g.
 * "telnet=23,http=80". The ports are Longs.
 */
public class ServicesRecord extends CogNamerRecord {

    public static final int TYPE = 43;

    public ServicesRecord(byte[] payload) {
        super(TYPE, payload);
    }

    public ServicesRecord(String services) {
        super(TYPE, makeString(services));
    }

    public Map<String, Object> getServices() {
        Map<String, Object> services = new LinkedHashMap<>();
        for (String pair : text().split(",")) {
            String[] nameAndPort = pair.split("=", 2);
            if (nameAndPort.length == 2) {
                try {
                    services.put(nameAndPort[0].trim(), Long.valueOf(nameAndPort[1].trim()));
                } catch (NumberFormatException e) {
                    services.put(nameAndPort[0].trim(), nameAndPort[1].trim());
                }
            }
        }
        return services;
    }
}
