package com.solvilio.dataman.sdk.cognamer;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Network address helpers.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** An IPv4 address held as Android's WifiInfo gives it: the first octet in the lowest byte. */
    public static InetAddress intToInetAddress(int address) {
        byte[] bytes = {(byte) address, (byte) (address >>> 8), (byte) (address >>> 16), (byte) (address >>> 24)};
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
