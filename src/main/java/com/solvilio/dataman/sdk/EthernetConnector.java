package com.solvilio.dataman.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Establishes connection using plain TCP socket. Unless an exception is thrown by any of the class's methods 
 * it is assumed that all its public methods are threadsafe.
 */
public class EthernetConnector extends AbstractSystemConnector {
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private InetAddress mAddress;
    private int mPort;
    private Socket mSocket;

    /**
     * Construct new instance of EthernetConnector to connect to Dataman System at specified address.
     * Use default 23 port.
     * @param address Address of Dataman system to establish connection with.
     */
    public EthernetConnector(InetAddress address) {
        // Port 23 is used when no port is given.
        this(address, 23);
    }

    /**
     * Construct new instance of EthernetConnector to connect to Dataman System at specified address and port.
     * @param address Address of Dataman system to establish connection with.
     * @param port Port of Dataman system to establish connection with.
     */
    public EthernetConnector(InetAddress address, int port) {
        this.mAddress = address;
        this.mPort = port;
    }

    @Override
    public int connectImpl(int timeout) throws IOException {
        // Measured with the wall clock, so the returned value is the milliseconds spent opening
        // the socket. A timeout of 0 passed to connect means wait with no limit.
        long startTime = System.currentTimeMillis();
        // A new Socket is created on every call and overwrites the previous fields.
        this.mSocket = new Socket();
        this.mSocket.connect(new InetSocketAddress(mAddress, mPort), timeout);
        this.mInputStream = this.mSocket.getInputStream();
        this.mOutputStream = this.mSocket.getOutputStream();
        int result = (int)(System.currentTimeMillis() - startTime);
        this.log("EthernetConnector.connectImpl", String.format("TCP connection opened to %s:%d", mAddress.toString(), mPort));
        return result;
    }

    @Override
    public void disconnectImpl() throws IOException {
        // Streams close before the socket, and each field is nulled after closing, so calling this
        // again does nothing.
        if (null != this.mInputStream) {
            this.mInputStream.close();
            this.mInputStream = null;
        }
        if (null != this.mOutputStream) {
            this.mOutputStream.close();
            this.mOutputStream = null;
        }
        if (null != mSocket) {
            this.mSocket.close();
            this.mSocket = null;
        }
    }

    /**
     * Network address of Dataman system that this instance of EthernetConnector must establish connection with.
     * @return Network address of Dataman system that this instance of EthernetConnector must establish connection with.
     */
    public InetAddress getAddress() {
        return mAddress;

    }

    /**
     * TCP port of Dataman system.
     * @return TCP port of Dataman system.
     */
    public int getPort() {
        return mPort;
    }

    @Override
    public int readImpl(byte[] buffer, int offset, int size, int timeout) {
        this.log("EthernetConnector.readImpl", "Reading with timeout" + timeout + "...");
        try {
            // The timeout applies only to this read. The finally block resets it to 0, meaning
            // block with no limit, so later reads are not affected.
            this.mSocket.setSoTimeout(timeout);
            return this.mInputStream.read(buffer, offset, size);
        } catch (InterruptedIOException e) {
            if (connectionState != SystemConnectorState.Closed) {
                this.log("EthernetConnector.readImpl", "Operation timed out.");
                return 0;
            }
            return -1;
        } catch (Exception ex) {
            if (connectionState != SystemConnectorState.Closed) {
                this.log("EthernetConnector.readImpl", "Exception occured: " + ex.getMessage());
            }
            return -1;
        } finally {
            try {
                // Failures here are swallowed, including the case where the socket was already
                // closed or cleared by disconnectImpl.
                this.mSocket.setSoTimeout(0);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void writeImpl(byte[] buffer, int offset, int size) throws IOException {
        this.mOutputStream.write(buffer, offset, size);
    }
}
