/*
 * Connects through a USB accessory by opening its file descriptor and wrapping it in one input
 * stream and one output stream. connectImpl must succeed before reads or writes do anything, and
 * disconnectImpl closes the output stream, then the input stream, then the descriptor. close first
 * queues a session-close command on the writer executor, then hands over to the base close.
 */
package com.solvilio.dataman.sdk;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import com.solvilio.dataman.sdk.exceptions.NoAccessoryDeviceException;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.RejectedExecutionException;

public class UsbAccessorySystemConnector extends AbstractSystemConnector {

    private final UsbManager usbManager;
    private final UsbAccessory usbAccessory;
    private ParcelFileDescriptor fileDescriptor;
    private FileInputStream fileInputStream;
    private FileOutputStream fileOutputStream;

    public UsbAccessorySystemConnector(UsbManager usbManager, UsbAccessory usbAccessory) {
        this.usbManager = usbManager;
        this.usbAccessory = usbAccessory;
        log("MXUsbAccessoryConnection", "Created");
    }

    @Override
    public int connectImpl(int connectTimeout) throws NoAccessoryDeviceException, IOException {
        long start = System.currentTimeMillis();

        // UsbManager returns null when the accessory cannot be opened, which is turned into an
        // IOException.
        this.fileDescriptor = usbManager.openAccessory(usbAccessory);

        if (this.fileDescriptor == null) {
            log(
                    "MXUsbAccessoryConnection.connect",
                    "Failed to open accessory"
            );
            throw new IOException("Failed to open Accessory");
        }

        // Throws an IOException if the descriptor has an error recorded on it.
        this.fileDescriptor.checkError();
        FileDescriptor fd = this.fileDescriptor.getFileDescriptor();
        if (!fd.valid()) {
            log(
                    "MXUsbAccessoryConnection.connect",
                    "Failed to open accessory (fd invalid)"
            );
            throw new IOException("Failed to open Accessory");
        }

        this.fileInputStream = new FileInputStream(fd);
        this.fileOutputStream = new FileOutputStream(fd);
        try {
            // The first write is a bare CR LF; if it fails, the failure is reported as
            // NoAccessoryDeviceException rather than a plain IOException.
            this.fileOutputStream.write("\r\n".getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            throw new NoAccessoryDeviceException(e.getMessage(), e);
        }

        try {
            // A fixed one-second pause with interrupts ignored, so the elapsed time returned below
            // is always at least about 1000 ms.
            Thread.sleep(1000);
        } catch (InterruptedException ignored) {
        }

        return (int) (System.currentTimeMillis() - start);
    }

    @Override
    public void disconnectImpl() throws IOException {
        try {
            if (fileOutputStream != null) {
                // A flush failure is ignored, so the streams and descriptor below are still
                // closed.
                fileOutputStream.flush();
            }
        } catch (IOException e) {
            // Flushing may fail; ignored
        }

        if (this.fileOutputStream != null) {
            this.fileOutputStream.close();
        }

        if (this.fileInputStream != null) {
            this.fileInputStream.close();
        }

        if (this.fileDescriptor != null) {
            this.fileDescriptor.close();
        }
    }

    @Override
    public boolean authenticate(String name, String password, int connectTimeout) {
        return true;
    }

    @Override
    public int readImpl(byte[] buffer, int offset, int readLength, int timeout) {
        // Returns -1 both when no stream is open and when the read throws, so callers see either
        // case as end of stream; otherwise it returns the count from the blocking read.
        int readlen = -1;
        if (this.fileInputStream != null) {
            try {
                readlen = this.fileInputStream.read(buffer, offset, readLength);
            } catch (IOException ignored) {
            }
        }

        return readlen;
    }

    @Override
    public void writeImpl(byte[] buffer, int offset, int writeLength) throws IOException {
        // Without an open stream this returns without writing or throwing.
        if (this.fileOutputStream != null) {
            this.fileOutputStream.write(buffer, offset, writeLength);
        }
    }

    @Override
    public void close() {
        // Only an open connection sends the session-close command; in any other state the base
        // close is skipped too.
        if (connectionState != SystemConnectorState.Open) {
            return;
        }

        if (writerExecutor != null && !writerExecutor.isShutdown()) {
            try {
                // If the executor rejects the task, the command is not sent, but super.close still
                // runs.
                writerExecutor.execute(new SessionClosingRunnable());
            } catch (RejectedExecutionException ignored) {
            }
        }

        super.close();
    }

    public class SessionClosingRunnable implements Runnable {
        private SessionClosingRunnable() {
        }

        @Override
        public void run() {
            // Holds the connector's monitor, so the check and the write happen together for this
            // instance.
            synchronized (UsbAccessorySystemConnector.this) {
                // The flag ensures the close command is written at most once while it stays set.
                if (UsbAccessorySystemConnector.this.sessionClosing.compareAndSet(false, true)) {
                    // ask the device to close the session
                    byte[] message = "||;1>SESSION.CLOSE\r\n".getBytes();

                    try {
                        writeBytes(message, 0, message.length);
                    } catch (Exception error) {
                        // Clearing the flag after a failed write lets a later close attempt send
                        // the command again.
                        sessionClosing.set(false);
                        log("SessionClosingRunnable.run", "Failed to write session.close. disconnecting");
                    }
                }
            }
        }
    }
}
