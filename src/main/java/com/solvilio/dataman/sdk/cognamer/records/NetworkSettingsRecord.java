package com.solvilio.dataman.sdk.cognamer.records;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;

/**
 * Record 36: the device's network settings. Payload: a flags byte (1 DHCP, 2 link-local address),
 * the subnet mask, gateway and DNS server (four bytes each), then the domain as a string.
 */
public class NetworkSettingsRecord extends CogNamerRecord {

    public static final int TYPE = 36;

    public static class NetworkSettings {
        private final boolean dhcpBased;
        private final boolean linkLocalIp;
        private final InetAddress subnetMask;
        private final InetAddress gateway;
        private final InetAddress dnsServer;
        private final String domain;

        public NetworkSettings(boolean dhcpBased, boolean linkLocalIp, InetAddress subnetMask, InetAddress gateway, InetAddress dnsServer, String domain) {
            this.dhcpBased = dhcpBased;
            this.linkLocalIp = linkLocalIp;
            this.subnetMask = subnetMask;
            this.gateway = gateway;
            this.dnsServer = dnsServer;
            this.domain = domain;
        }

        public boolean isDhcpBased() { return dhcpBased; }
        public boolean isLinkLocalIp() { return linkLocalIp; }
        public InetAddress getSubnetMask() { return subnetMask; }
        public InetAddress getGateway() { return gateway; }
        public InetAddress getDnsServer() { return dnsServer; }
        public String getDomain() { return domain; }
    }

    public NetworkSettingsRecord(byte[] payload) {
        super(TYPE, payload);
    }

    public NetworkSettingsRecord(NetworkSettings settings) {
        super(TYPE, encode(settings));
    }

    private static byte[] encode(NetworkSettings settings) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write((settings.isDhcpBased() ? 1 : 0) | (settings.isLinkLocalIp() ? 2 : 0));
        for (InetAddress address : new InetAddress[]{settings.getSubnetMask(), settings.getGateway(), settings.getDnsServer()}) {
            out.write(address == null ? new byte[4] : address.getAddress(), 0, 4);
        }
        byte[] domain = makeString(settings.getDomain() == null ? "" : settings.getDomain());
        out.write(domain, 0, domain.length);
        return out.toByteArray();
    }

    /** The settings, or null when the payload cannot be read. */
    public NetworkSettings getNetworkSettings() {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(payload);
            int flags = in.read();
            InetAddress[] addresses = new InetAddress[3];
            for (int i = 0; i < 3; i++) {
                byte[] bytes = new byte[4];
                if (in.read(bytes) != 4) return null;
                addresses[i] = InetAddress.getByAddress(bytes);
            }
            String domain = readString(in, (int) readVarInt(in));
            return new NetworkSettings((flags & 1) != 0, (flags & 2) != 0, addresses[0], addresses[1], addresses[2], domain);
        } catch (IOException e) {
            return null;
        }
    }
}
