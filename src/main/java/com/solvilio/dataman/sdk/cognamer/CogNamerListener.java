/*
 * Receives CogNamer datagrams on a socket supplied by the caller and passes each parsed packet to
 * a callback on one background thread. start() stores the callback and launches a ListenerTask,
 * which loops on receive(), parses and filters each datagram, then calls back with the sender's
 * address and port. stop() clears the callback so later packets are dropped. The receive loop
 * itself ends only when the socket fails or is closed by its owner.
 */
package com.solvilio.dataman.sdk.cognamer;

import com.solvilio.dataman.sdk.Logger;
import com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CogNamerListener {

    private InetAddress mIpAddress;
    private Logger mLogger;
    /**
     * volatile because stop() clears this field from the caller's thread while the receive thread
     * reads it.
     */
    private volatile OnCogNamerPacketArrivedListener mOnCogNamerPacketArrivedListener;
    private MulticastSocket mListenerSocket;
    private ExecutorService mListenerExecutor;

    public CogNamerListener(final MulticastSocket socket) {
        mListenerSocket = socket;
        // The socket's local address is compared with each sender's address, so that packets this
        // host sent itself can be dropped.
        mIpAddress = mListenerSocket.getLocalAddress();
    }

    public void setLogger(final Logger value) {
        mLogger = value;
    }

    public void start(final OnCogNamerPacketArrivedListener onCogNamerPacketArrivedListener) {
        // Calling start again while the executor is running does nothing and keeps the first
        // callback.
        if (mListenerExecutor != null && !mListenerExecutor.isShutdown()) {
            return;
        }
        mOnCogNamerPacketArrivedListener = onCogNamerPacketArrivedListener;
        try {
            mListenerExecutor = Executors.newSingleThreadExecutor();
            mListenerExecutor.execute(new ListenerTask());
        } catch (Exception e) {
            mOnCogNamerPacketArrivedListener = null;
        }
    }

    public void stop() {
        // shutdown() does not interrupt a blocking receive, so the task keeps running until the
        // socket is closed.
        mListenerExecutor.shutdown();
        mOnCogNamerPacketArrivedListener = null;
    }

    /**
     * Listener task internal class.
     */
    public class ListenerTask implements Runnable {

        private ListenerTask() {
        }

        private void processIncomingData(final DatagramPacket datagramPacket) {
            // getLength limits parsing to the bytes actually received. A null result means the
            // data could not be parsed, and the datagram is dropped.
            CogNamerPacket cognamerPacket = CogNamerPacket.fromBytes(
                    datagramPacket.getData(),
                    datagramPacket.getLength());
            if (cognamerPacket == null) {
                return;
            }

            // Packets with other commands are ignored when they come from this host.
            switch (cognamerPacket.getCommand()) {
                case 2:
                case 7:
                case 9:
                case 4:
                    break;
                default: {
                    if (mIpAddress.equals(datagramPacket.getAddress())) {
                        return;
                    }
                }
            }

            try {
                // Reading the volatile field once means the null check and the call use the same
                // callback, even if stop() runs in between. Any exception thrown by the callback
                // is logged, not propagated.
                OnCogNamerPacketArrivedListener listener = mOnCogNamerPacketArrivedListener;
                if (listener != null) {
                    listener.onCogNamerPacketArrived(
                            cognamerPacket,
                            new InetSocketAddress(datagramPacket.getAddress(), datagramPacket.getPort()));
                }
            } catch (Exception e) {
                if (mLogger != null) {
                    mLogger.log("processIncomingData", "Exception occurred in CogNamerPacketArrived event.", e);
                }
            }
        }

        @Override
        public void run() {
            // One 1024-byte buffer and one packet object are reused for every receive, and receive
            // truncates any longer datagram.
            byte[] buffer = new byte[1024];
            DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
            while (true) {
                try {
                    mListenerSocket.receive(datagramPacket);
                } catch (SocketException e) {
                    return;
                } catch (IOException e) {
                    if (mLogger != null) {
                        mLogger.log("ListenerTask.run()", "Packet receive has failed", e);
                    }
                    return;
                }

                // Datagrams whose source is the wildcard address are skipped.
                if (datagramPacket.getAddress().isAnyLocalAddress()) {
                    continue;
                }

                try {
                    this.processIncomingData(datagramPacket);
                } catch (Exception e) {
                    if (mLogger != null) {
                        mLogger.log("ListenerTask.run()", "Invalid packet received", e);
                    }
                }
            }
        }
    }

    /**
     * Event handler for CogNamer packets arrived event.
     */
    public interface OnCogNamerPacketArrivedListener {

        /**
         * Callback function for CogNamer packet arrived event.
         *
         * @param cognamerPacket CogNamer packet
         * @param fromAddress    origin of the packet
         */
        void onCogNamerPacketArrived(final CogNamerPacket cognamerPacket, final InetSocketAddress fromAddress);
    }
}
