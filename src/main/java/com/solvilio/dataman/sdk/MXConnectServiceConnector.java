/*
 * Connects the SDK to the separate MX Connect app by starting and binding its service and
 * exchanging Android Messenger messages with it. connectImpl starts and binds the service, then
 * blocks on connectLock until MessageHandler gets a connected or failure reply, or until the
 * timeout passes. onServiceConnected creates both messengers and registers this client for events.
 * Outgoing bytes travel as byte-array extras in data messages, and incoming data messages are
 * appended to readBuffer and wake readImpl through readLock. terminate is the shared shutdown
 * path: it sets the read position to -1 so readers see end of stream, and it wakes both waiting
 * threads.
 */
package com.solvilio.dataman.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.solvilio.dataman.sdk.exceptions.MXConnectException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

public class MXConnectServiceConnector extends AbstractSystemConnector {

    /**
     * Only the starting capacity of readBuffer; a ByteArrayOutputStream grows past it when more
     * unread data arrives.
     */
    private static final int MAX_BUF_SIZE = 65536;
    /**
     * Used in milliseconds when connectImpl is passed 0, giving a 15 second wait.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 15000;
    /**
     * connectImpl waits on this monitor; MessageHandler notifies it on a connected or failure
     * reply, and terminate notifies it too.
     */
    private final Object connectLock = new Object();
    /**
     * readImpl waits here for new data; the data branch of MessageHandler and terminate notify it.
     */
    private final Object readLock = new Object();
    private Context context;
    private Messenger mServiceMessenger;
    private Messenger mClientMessenger;
    private boolean isBound = false;
    /**
     * Written on the handler thread and read by the connecting thread after it wakes, so it is
     * volatile.
     */
    private volatile boolean connected = false;
    /**
     * Holds received bytes that are not yet consumed; it is also the lock that guards both itself
     * and readBufferPos.
     */
    private ByteArrayOutputStream readBuffer = new ByteArrayOutputStream(MAX_BUF_SIZE);
    /**
     * Index of the next unread byte in readBuffer; -1 marks a terminated session, which readImpl
     * reports as end of stream until connectImpl sets it back to 0.
     */
    private int readBufferPos = 0;
    /**
     * Sent to the service as EXTRA_FULL_DISCONNECT in the disconnect message.
     */
    private boolean fullDisconnect = false;

    public MXConnectServiceConnector(Context context, boolean fullDisconnect) {
        this.context = context;
        this.fullDisconnect = fullDisconnect;
    }

    /**
     * Callers must hold the readBuffer lock. Copies up to length unread bytes and advances the
     * position, and resets the stream once all bytes are consumed so it does not keep growing.
     * Example: with 10 bytes buffered, position 6 and length 8, readlen is 10 - 6 = 4, the
     * position reaches 10 and the buffer is reset. With nothing buffered it returns 0.
     */
    private int feedBuffer(byte[] buffer, int offset, int length) {
        int readlen;
        byte[] readBytes = readBuffer.toByteArray();

        if (readBufferPos + length > readBytes.length) {
            readlen = readBytes.length - readBufferPos;
        } else {
            readlen = length;
        }

        System.arraycopy(readBytes, readBufferPos, buffer, offset, readlen);
        readBufferPos += readlen;

        if (readBufferPos >= readBytes.length) {
            readBuffer.reset();
            readBufferPos = 0;
        }

        return readlen;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBound = true;
            // Requests go to the service through the messenger that wraps its binder; the client
            // messenger, backed by MessageHandler, is where the service's replies arrive.
            mServiceMessenger = new Messenger(service);
            mClientMessenger = new Messenger(new MessageHandler(MXConnectServiceConnector.this));

            // Must come after both messengers exist, because the registration message uses both of
            // them.
            registerEventReceiver();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mServiceMessenger = null;
            isBound = false;

            // Losing the service ends the session: readers get -1, and a waiting connectImpl wakes
            // with connected false and throws.
            terminate();
        }
    };

    private void registerEventReceiver() {
        Message registerMessage = Message.obtain(null,
                ServiceConstants.MESSAGE_ID_REGISTER_EVENT_RECEIVER, 0, 0);
        // replyTo gives the service the client messenger, so its replies reach MessageHandler; the
        // bundle identifies this app by its package name.
        registerMessage.replyTo = mClientMessenger;

        Bundle bundle = new Bundle();
        bundle.putString(ServiceConstants.EXTRA_CLIENT_PACKAGE_NAME, context.getApplicationContext().getPackageName());
        registerMessage.setData(bundle);

        try {
            mServiceMessenger.send(registerMessage);
        } catch (Exception e) {
            // A failed send is only logged; nothing on this path sets connected or notifies
            // connectLock.
            log("registerEventReceiver", "Failed to send message " + e.getMessage());
        }
    }

    /**
     * Unlike the register and disconnect messages, no replyTo is set here. A RemoteException is
     * logged and then rethrown to the caller.
     */
    private void sendMessageToServer(int messageID, Bundle bundle) throws RemoteException {
        Message message = Message.obtain(null, messageID);

        if (bundle != null) {
            message.setData(bundle);
        }

        try {
            mServiceMessenger.send(message);
        } catch (RemoteException e) {
            log("sendMessageToServer", "Failed to send message to remote " + e.getMessage());
            throw e;
        }
    }

    private void terminate() {
        log("MXConnectServiceConnector.terminate", "");
        connected = false;

        synchronized (readBuffer) {
            // Set under the readBuffer lock, so readImpl sees it before its next feedBuffer call.
            readBufferPos = -1;
        }

        // for reader thread
        synchronized (readLock) {
            readLock.notify();
        }

        // for connect thread
        synchronized (connectLock) {
            connectLock.notify();
        }
    }

    private void unbindService() {
        if (serviceConnection != null) {
            try {
                // Exceptions from unbinding are swallowed, so this can run more than once (from
                // MessageHandler and from disconnectImpl) without failing.
                context.unbindService(serviceConnection);
            } catch (Exception error) {
                // ignored
            }

            log("unbindService", "Service unbound");
        }

        isBound = false;
    }

    @Override
    public int connectImpl(int timeout) {
        long start = System.currentTimeMillis();

        log("MXConnectServiceConnector.connectImpl", "timeout=" + timeout);

        // a zero timeout means the default timeout
        if (timeout == 0) {
            timeout = DEFAULT_CONNECT_TIMEOUT;
        }

        // Drops bytes left over from an earlier session and clears a -1 end-of-stream marker set
        // by terminate.
        synchronized (readBuffer) {
            readBufferPos = 0;
            readBuffer.reset();
        }

        String mxconnectApplicationId = MXHelper.getMXConnectApplicationId(context);
        ComponentName cn = new ComponentName(
                mxconnectApplicationId,
                "com.solvilio.mxconnect.service.MXConnectService");

        Intent intent = new Intent();
        intent.setComponent(cn);

        try {

            ComponentName componentName;

            // From Android 8.0 (API 26), background apps may not start services with startService,
            // so startForegroundService is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                componentName = context.startForegroundService(intent);
            } else {
                componentName = context.startService(intent);
            }

            // A null ComponentName means no matching service was found to start.
            if (componentName == null) {
                throw new MXConnectException("Unable to start "
                        + "service, please check, whether MXConnect "
                        + "app is installed on your device.");
            }

            // Binding is asynchronous; onServiceConnected runs later and sends the registration
            // that leads to the connected reply.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

            log("MXConnectServiceConnector.connectImpl", "Service bound");


            // Wait until the service reports the connection or the timeout passes
            synchronized (connectLock) {
                // Waits only if the connected reply has not already arrived, since a notify sent
                // before the wait would be lost. It wakes on a connected reply, a failure reply,
                // terminate or the timeout, and all of these are sorted out by the check below.
                if (!connected) {
                    connectLock.wait(timeout);
                }
            }

            if (!connected) {
                log("MXConnectServiceConnector.connectImpl", "Connection has failed: The device might be busy or offline.");
                throw new MXConnectException("The device might be busy or offline.");
            }

        } catch (InterruptedException e) {
            log("connectImpl", "Interrupted: " + e.getMessage());
            // Restores the interrupt flag that wait cleared, so callers higher up can still see
            // the interruption.
            Thread.currentThread().interrupt();
            throw new MXConnectException("Interrupted while connecting via MX Connect.");
        } catch (MXConnectException e) {
            // Rethrown as it is, so the generic catch below does not rewrap it.
            throw e;
        } catch (Exception e) {
            throw new MXConnectException("An unknown error is occurred while connecting via MX Connect. Please make sure that you have the latest version of MX Connect installed.");
        } finally {
            if (!connected) {
                // On every failure path the binding is released, so no service binding is left
                // behind.
                unbindService();
            }
        }

        // Example: a connected reply 300 ms after start returns 300.
        return (int) (System.currentTimeMillis() - start);
    }

    @Override
    public void disconnectImpl() throws MXConnectException {
        // Without a binding there is nothing to notify, so the call does nothing.
        if (isBound) {
            log("MXConnectServiceConnector.disconnectImpl", "");

            Message disconnectMessage = Message.obtain(null, ServiceConstants.MESSAGE_ID_DISCONNECT, 0, 0);
            disconnectMessage.replyTo = mClientMessenger;

            Bundle bundle = new Bundle();
            bundle.putString(ServiceConstants.EXTRA_CLIENT_PACKAGE_NAME, context.getApplicationContext().getPackageName());
            bundle.putBoolean(ServiceConstants.EXTRA_FULL_DISCONNECT, fullDisconnect);
            disconnectMessage.setData(bundle);

            try {
                mServiceMessenger.send(disconnectMessage);
            } catch (Exception e) {
                throw new MXConnectException(e.getMessage());
            } finally {
                // terminate runs in every case, even when the send throws, so readers and a
                // waiting connectImpl are released.
                if (connected) {
                    unbindService();
                }

                terminate();
            }
        }
    }

    @Override
    public boolean authenticate(String username, String password, int timeout) {
        // Always succeeds; credentials are not checked on this connector.
        return true;
    }

    @Override
    public int readImpl(byte[] buffer, int offset, int length, int timeout) {
        if (length == 0)
            return 0;

        log("MXConnectServiceConnector.readImpl", "timeout=" + timeout);

        try {
            boolean waited = false;
            while (true) {
                synchronized (readBuffer) {
                    if (readBufferPos == -1) {
                        return -1;
                    }

                    int readlen = feedBuffer(buffer, offset, length);

                    if (readlen > 0 || waited) {
                        log("MXConnectServiceConnector.readImpl", "ReadLen " + readlen);
                        return readlen;
                    }
                }

                // Try to wait 'timeout' ms for data receiving; with none by then, 0 is returned
                synchronized (readLock) {
                    // The readBuffer lock is released before this wait, so MessageHandler can
                    // append data in the meantime.
                    readLock.wait(timeout);
                }
                waited = true;
            }
        } catch (InterruptedException e) {
            return -1;
        }
    }

    public void sendBatteryStatusUpdateToMXConnect(int batteryPercentage) {
        Bundle bundle = new Bundle();
        bundle.putInt(ServiceConstants.EXTRA_BATTERY_PERCENTAGE, batteryPercentage);

        // Best effort: failures, including a missing service messenger, are ignored.
        try {
            sendMessageToServer(ServiceConstants.MESSAGE_ID_BATTERY_UPDATE, bundle);
        } catch (Exception error) {
            // ignored
        }
    }

    @Override
    public void writeImpl(byte[] buffer, int offset, int length) throws IOException, InterruptedException {
        Bundle bundle = new Bundle();

        byte[] data;

        // Copies only when the range is not the whole array. Example: for a 10-byte buffer, offset
        // 2 and length 4 gives 6 < 10, so bytes 2 to 5 are sent; offset 0 and length 10 sends the
        // array as it is.
        if ((offset + length) < buffer.length || (offset > 0 && offset <= buffer.length)) {
            data = Arrays.copyOfRange(buffer, offset, offset + length);
        } else {
            data = buffer;
        }

        bundle.putByteArray(ServiceConstants.EXTRA_DATA, data);
        try {
            sendMessageToServer(ServiceConstants.MESSAGE_ID_DATA, bundle);
        } catch (Exception e) {
            // Any send failure becomes an IOException for the caller.
            throw new IOException("Failed to send IPC message");
        }

        // Each write ends with a 1 ms pause, so back-to-back writes are spaced at least that far
        // apart.
        Thread.sleep(1);
    }

    // For handling IPC messages
    public static class MessageHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the connector reachable; messages that
         * arrive after it is collected are dropped.
         */
        private WeakReference<MXConnectServiceConnector> weakConnector;

        public MessageHandler(MXConnectServiceConnector context) {
            this.weakConnector = new WeakReference<MXConnectServiceConnector>(context);
        }

        @Override
        public void handleMessage(Message message) {
            MXConnectServiceConnector connector = weakConnector.get();

            if (connector == null) {
                return;
            }

            switch (message.what) {

                case ServiceConstants.MESSAGE_ID_CONNECTED: {
                    synchronized (connector.connectLock) {
                        // Set under connectLock before notify, so the woken connectImpl sees true.
                        connector.connected = true;
                        connector.connectLock.notify();
                    }
                }
                break;

                case ServiceConstants.MESSAGE_ID_DISCONNECTED: {
                    connector.log("MXConnectServiceConnector.handleMessage", "disconnected");
                    // The service reports that the device connection closed, so the binding is
                    // dropped and any readers and connectors are released.
                    connector.unbindService();
                    connector.terminate();
                }
                break;

                case ServiceConstants.MESSAGE_ID_CONNECTION_FAILED: {
                    connector.log("MXConnectServiceConnector.handleMessage", "Connection failed");
                    synchronized (connector.connectLock) {
                        // Notifying early lets connectImpl stop waiting and throw, instead of
                        // waiting out the full timeout.
                        connector.connected = false;
                        connector.connectLock.notify();
                    }
                }
                break;

                case ServiceConstants.MESSAGE_ID_DATA: {
                    byte[] data = message.getData().getByteArray(ServiceConstants.EXTRA_DATA);

                    synchronized (connector.readBuffer) {
                        try {
                            // Appended under the readBuffer lock so feedBuffer never sees a
                            // half-written state; readLock is then notified so a waiting readImpl
                            // checks again.
                            connector.readBuffer.write(data);
                        } catch (Exception e) {
                            connector.log("MXConnectServiceConnector.handleMessage MESSAGE_ID_DATA", "Error " + e.getMessage());
                        }
                    }

                    if (data != null) {
                        connector.log("MXConnectServiceConnector.handleMessage", "Read data len: " + data.length);
                    }

                    synchronized (connector.readLock) {
                        connector.readLock.notify();
                    }
                }
                break;
                default:
                    // Message IDs not listed fall through to Handler's default handling.
                    super.handleMessage(message);
            }
        }
    }

    /**
     * Bundle keys and message IDs shared with the MX Connect service. This client sends IDs 100 to
     * 103, and MessageHandler handles 1001, 1002 and 1005.
     */
    public interface ServiceConstants {

        String EXTRA_CLIENT_PACKAGE_NAME = "package_name";
        String EXTRA_ERROR_MESSAGE = "errorMessage";
        String EXTRA_DATA = "data";
        String EXTRA_BATTERY_PERCENTAGE = "battery_percentage";
        String EXTRA_FULL_DISCONNECT = "full_disconnect";

        int MESSAGE_ID_REGISTER_EVENT_RECEIVER = 100;
        int MESSAGE_ID_DISCONNECT = 101;
        int MESSAGE_ID_DATA = 102;
        int MESSAGE_ID_BATTERY_UPDATE = 103;


        int MESSAGE_ID_CONNECTED = 1001; // sent when the service has connected
        int MESSAGE_ID_DISCONNECTED = 1002; // sent when the connection with the device is closed
        int MESSAGE_ID_ISCONNECTED = 1004;
        int MESSAGE_ID_CONNECTION_FAILED = 1005; // sent when connection could not be opened
    }
}
