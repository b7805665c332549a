/*
 * Declares a closeable byte-stream connection to a device: opening with credentials and an
 * optional connect timeout, reading and executor-based writing, reporting state and last operation
 * time, and passing message types to a SystemConnectorMessageHandler.
 */
package com.solvilio.dataman.sdk;

import com.solvilio.dataman.sdk.exceptions.CameraPermissionException;
import com.solvilio.dataman.sdk.exceptions.LoginFailedException;
import com.solvilio.dataman.sdk.exceptions.MXConnectException;
import com.solvilio.dataman.sdk.exceptions.NoAccessoryDeviceException;
import com.solvilio.dataman.sdk.exceptions.UnsupportedCameraModeException;

import java.io.Closeable;
import java.io.IOException;
import java.util.Date;

public interface SystemConnector extends Closeable {
    /**
     * This overload takes no connectTimeout; the implementation picks the timeout.
     */
    void open(String name, String password) throws CameraPermissionException, LoginFailedException, MXConnectException, NoAccessoryDeviceException, UnsupportedCameraModeException, IOException;

    void open(String name, String password, int connectTimeout) throws CameraPermissionException, LoginFailedException, MXConnectException, NoAccessoryDeviceException, UnsupportedCameraModeException, IOException;

    void setConnectionHandler(SystemConnectorMessageHandler<?> handler);

    void sendMessageToHandler(SystemConnectorMessageType messageType);

    void sendMessageToHandler(SystemConnectorMessageType messageType, Object data);

    void setLogger(Logger logger);

    Date getLastOperationTime();

    /**
     * Returns nothing and declares no checked exception, so the caller gets no write outcome from
     * this call.
     */
    void writeBytesOnExecutor(final byte[] data);

    int read(final byte[] buffer, final int offset, final int count);

    /**
     * Same as the read above, but with an explicit timeout.
     */
    int read(final byte[] buffer, final int offset, final int count, final int timeout);

    SystemConnectorState getState();

    Logger getLogger();
}
