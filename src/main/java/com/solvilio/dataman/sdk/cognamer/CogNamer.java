package com.solvilio.dataman.sdk.cognamer;

import android.os.Build;

import com.solvilio.dataman.sdk.Logger;
import com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket;
import com.solvilio.dataman.sdk.cognamer.packets.FlashPacket;
import com.solvilio.dataman.sdk.cognamer.packets.IdentifyPacket;
import com.solvilio.dataman.sdk.cognamer.packets.IpAssignPacket;
import com.solvilio.dataman.sdk.cognamer.packets.RestartPacket;
import com.solvilio.dataman.sdk.cognamer.records.DeviceTypeRecord;
import com.solvilio.dataman.sdk.cognamer.records.NetworkSettingsRecord;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CogNamer {

    public static final int COGNAMER_PORT = 1069;

    private Logger mLogger;
    private MulticastSocket mCognamerSocket;
    private CogNamerListener mListener;
    /**
     * One worker thread runs the sends off the caller's thread, so two sends never overlap on the
     * shared socket.
     */
    private final ExecutorService mSendPacketExecutor = Executors.newSingleThreadExecutor();

    /**
     * The listener starts receiving before the constructor returns, so the callback can fire on
     * the listener thread before the caller has stored this object.
     */
    public CogNamer(final CogNamerListener.OnCogNamerPacketArrivedListener onCogNamerPacketArrivedListener) throws IOException {
        mCognamerSocket = openCognamerSocket();
        mListener = new CogNamerListener(mCognamerSocket);
        mListener.start(onCogNamerPacketArrivedListener);
    }

    private MulticastSocket openCognamerSocket() throws IOException {
        return new MulticastSocket(COGNAMER_PORT);
    }

    public void close() {
        if (mListener != null) {
            mListener.stop();
            mListener = null;
        }
        // shutdown() only stops new tasks from being accepted, so sends already queued may still
        // run. Any sendPacket call made after this point is rejected by the executor.
        mSendPacketExecutor.shutdown();
        if (mCognamerSocket != null) {
            mCognamerSocket.close();
            mCognamerSocket = null;
        }
    }

    public Logger getLogger() {
        return mLogger;
    }

    /**
     * Exceptions thrown while resolving the address or building the packet are swallowed. The
     * datagram itself is written later, on the executor thread.
     */
    public void sendFlash(final byte[] macAddress) {
        try {
            InetAddress address = InetAddress.getByName("255.255.255.255");
            sendPacket(new FlashPacket(macAddress), address);
        } catch (final Exception e) {
        }
    }

    public void sendIdentifier(final InetAddress inetAddress) {
        // Passes 1280 as the device type, so this overload always attaches a DeviceTypeRecord.
        sendIdentifier(inetAddress, 1280);
    }

    public void sendIpAssign(
            final byte[] macAddress,
            final InetAddress inetAddress,
            final NetworkSettingsRecord.NetworkSettings networkSettings,
            final String hostName,
            final String adminPassword,
            final String serviceSettings) {
        try {
            InetAddress address = InetAddress.getByName("255.255.255.255");
            sendPacket(
                    new IpAssignPacket(
                            macAddress, inetAddress, networkSettings, hostName, adminPassword, serviceSettings),
                    address);
        } catch (final Exception e) {
        }
    }

    public void sendPacket(final CogNamerPacket packet, final InetAddress inetAddress) {
        mSendPacketExecutor.execute(new SendPacketTask(packet, inetAddress));
    }

    public void sendReboot(final byte[] macAddress, final String serialNumber, final String adminPassword) {
        try {
            InetAddress address = InetAddress.getByName("255.255.255.255");
            sendPacket(new RestartPacket(macAddress, serialNumber, adminPassword), address);
        } catch (final Exception e) {
        }
    }

    public void setLogger(final Logger value) {
        mLogger = value;
        if (mListener != null) {
            mListener.setLogger(value);
        }
    }

    /**
     * A null address sends nothing. A deviceType of 0 leaves out the DeviceTypeRecord, so the
     * IdentifyPacket carries only the records its own constructor adds.
     */
    public void sendIdentifier(final InetAddress inetAddress, final int deviceType) {
        if (inetAddress != null) {
            CogNamerPacket cognamerPacket = new IdentifyPacket();
            if (deviceType != 0) {
                cognamerPacket.getRecords().add(new DeviceTypeRecord(deviceType));
            }
            sendPacket(cognamerPacket, inetAddress);
        }
    }

    public class SendPacketTask implements Runnable {
        private CogNamerPacket mPacket;
        private InetAddress mAddress;

        public SendPacketTask(final CogNamerPacket packet, final InetAddress inetAddress) {
            mPacket = packet;
            mAddress = inetAddress;
        }

        private boolean isBroadcastAddress(final InetAddress address) {
            byte[] array = mAddress.getAddress();
            for (byte b : array) {
                if (b == -1) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void run() {
            try {
                byte[] data = mPacket.createPacketBuffer();
                // Below Android N, the broadcast flag is set before each send to match the
                // destination, because the same socket carries both broadcast and unicast sends.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    mCognamerSocket.setBroadcast(isBroadcastAddress(mAddress));
                }
                // Every packet goes to port 1069 on the destination, which is the same port this
                // socket is bound to.
                mCognamerSocket.send(new DatagramPacket(
                        data,
                        data.length,
                        new InetSocketAddress(mAddress, COGNAMER_PORT)));
            } catch (Exception e) {
                // A send failure is only logged, and only when a logger has been set; the caller
                // is never told.
                if (mLogger != null) {
                    mLogger.log("SendPacketTask.run()", "Error sending datagram packet", e);
                }
            }
        }
    }
}
