/*
 * Finds devices on the local network by broadcasting over one network interface and listening for
 * their replies. The constructor fixes the interface's broadcast address and the handler.
 * startDeviceDiscovery opens a CogNamer whose packet callback turns hello packets, and optionally
 * bootup packets, into CogNamerDevice objects. It keeps those whose type matches deviceFilter and
 * posts them to the listener on the handler's thread. stopDeviceDiscovery closes and drops the
 * CogNamer, and a later start opens a fresh one and broadcasts an identifier again.
 */
package com.solvilio.dataman.sdk.discovery;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.solvilio.dataman.sdk.Logger;
import com.solvilio.dataman.sdk.cognamer.CogNamer;
import com.solvilio.dataman.sdk.cognamer.CogNamerDevice;
import com.solvilio.dataman.sdk.cognamer.CogNamerListener;
import com.solvilio.dataman.sdk.cognamer.NetworkUtils;
import com.solvilio.dataman.sdk.cognamer.packets.BootupPacket;
import com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket;
import com.solvilio.dataman.sdk.cognamer.packets.HelloPacket;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;

public class EthernetDiscoverer {
    private Handler mHandler;
    private CogNamer mCognamer;
    private OnDataManDeviceDetectedListener mListener;
    private InterfaceAddress mIa;
    /**
     * Bit mask that a device type must fully contain to be reported. It is read on every incoming
     * packet and on every sendIdentifier, so a change through setDeviceFilter applies at once.
     */
    private int deviceFilter = 1280;

    public interface OnDataManDeviceDetectedListener {
        void onDataManDeviceDetected(CogNamerDevice device);
    }

    public EthernetDiscoverer(NetworkInterface networkInterface, final Handler mainHandler, OnDataManDeviceDetectedListener listener) {
        if (mainHandler != null) {
            mHandler = mainHandler;
        } else {
            // Without a supplied handler, callbacks are delivered on the main looper.
            mHandler = new Handler(Looper.getMainLooper());
        }

        // The loop does not stop at a match, so when several addresses have a broadcast address
        // and are not loopback, the last one listed wins.
        for (InterfaceAddress ia : networkInterface.getInterfaceAddresses()) {
            if (ia.getBroadcast() != null && (!ia.getAddress().isLoopbackAddress()))
            {
                mIa = ia;
            }
        }

        if (mIa == null) {
            throw new IllegalArgumentException("No InterfaceAddress is available on the specified NetworkInterface");
        }

        mListener = listener;
    }

    public static EthernetDiscoverer wifiInterfaceDiscoverer(Context context, Handler mainHandler, OnDataManDeviceDetectedListener listener) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm.isWifiEnabled()) {
            try {
                // Any failure here is swallowed and the method returns null, as it does when Wi-Fi
                // is off. This includes a null interface and the constructor's
                // IllegalArgumentException.
                NetworkInterface nic = NetworkInterface.getByInetAddress(NetworkUtils.intToInetAddress(wm.getConnectionInfo().getIpAddress()));
                return new EthernetDiscoverer(nic, mainHandler, listener);
            } catch (Exception ignored) {}
        }
        return null;
    }

    public static EthernetDiscoverer wifiInterfaceDiscoverer(Context context, OnDataManDeviceDetectedListener listener) {
        return wifiInterfaceDiscoverer(context, null, listener);
    }

    public int getDeviceFilter() {
        return deviceFilter;
    }

    /**
     * Does nothing until discovery has started, because the CogNamer is only created in
     * startDeviceDiscovery.
     */
    public void sendIdentifier() {
        if (mIa != null && mCognamer != null) {
            final InetAddress bcAddr = mIa.getBroadcast();
            mCognamer.sendIdentifier(bcAddr, deviceFilter);
        }
    }

    public void setDeviceFilter(int filter) {
        deviceFilter = filter;
    }

    /**
     * Dereferences mCognamer directly, so it must be called after startDeviceDiscovery and before
     * stopDeviceDiscovery.
     */
    public void setLogger(Logger logger) { mCognamer.setLogger(logger); }

    public void startDeviceDiscovery() {
        startDeviceDiscovery(true);
    }

    public void stopDeviceDiscovery() {
        if (mCognamer != null) {
            // Nulling the field after close lets a later startDeviceDiscovery get past its running
            // check and open a new CogNamer.
            mCognamer.close();
            mCognamer = null;
        }
    }

    public void startDeviceDiscovery(final boolean useHelloAndBootupPackets) {
        // A second start while running is ignored, so the flag passed the first time stays in
        // effect until stopDeviceDiscovery.
        if (mCognamer != null) {
            return;
        }

        try {
            mCognamer = new CogNamer(new CogNamerListener.OnCogNamerPacketArrivedListener() {
                @Override
                public void onCogNamerPacketArrived(CogNamerPacket packet, InetSocketAddress from) {
                    // Command 1 is a hello packet, command 3 a bootup packet
                    if ((packet.getCommand() == 1) || ((useHelloAndBootupPackets) && (packet.getCommand() == 3))) {
                        CogNamerDevice device;
                        if (packet.getCommand() == 1) {
                            device = new CogNamerDevice((HelloPacket)packet);
                        } else {
                            device = new CogNamerDevice((BootupPacket)packet);
                        }

                        // Every bit set in the filter must also be set in the device type. With
                        // filter 4, type 5 passes (5 & 4 = 4) but type 3 fails (3 & 4 = 0); a
                        // filter of 0 passes every device.
                        if ((device.getDeviceType() & deviceFilter) == deviceFilter) {
                            if (mListener != null) {
                                // Posting moves the callback onto the handler's thread rather than
                                // the thread that delivered the packet.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mListener != null) {
                                            mListener.onDataManDeviceDetected(device);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // Only the message of the original exception is kept. mCognamer stays null, so a later
            // call may try again.
            throw new IllegalArgumentException(ex.getMessage());
        }

        // Broadcasts the identifier with the current filter as soon as the CogNamer exists.
        sendIdentifier();
    }
}
