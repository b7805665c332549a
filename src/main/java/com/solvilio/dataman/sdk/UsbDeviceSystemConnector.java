package com.solvilio.dataman.sdk;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

/**
 * USB device connector of a system.
 */
public class UsbDeviceSystemConnector extends AbstractSystemConnector {

    /**
     * Values matched against UsbEndpoint.getDirection(), which reports 0x80 for IN and 0x00 for
     * OUT. They are also OR'd into an endpoint number to form the wIndex of endpoint requests,
     * where bit 7 marks IN.
     */
    private static final int INPUT_ENDPOINT_DIRECTION_MASK = 0x80;
    private static final int OUTPUT_ENDPOINT_DIRECTION_MASK = 0x00;
    /**
     * USB request codes. The REQUEST_TYPE values select the recipient part of bmRequestType.
     */
    private static final int REQUEST_CLEAR_FEATURE = 0x01;
    private static final int REQUEST_GET_STATUS = 0x00;
    private static final int REQUEST_SET_CONTROL_LINE_STATE = 0x22;
    private static final int REQUEST_TYPE_INTERFACE = 0x01;
    private static final int REQUEST_TYPE_ENDPOINT = 0x02;

    private final UsbDevice usbDevice;
    private final UsbManager usbManager;

    private int mCommClassInterfaceIndex;
    private UsbDeviceConnection mConnection;
    private UsbEndpoint mInputEndpoint;
    private UsbEndpoint mOutputEndpoint;
    private UsbInterface mInterface;

    /**
     * Initializes new instance.
     *
     * @param usbManager the USB manager
     * @param usbDevice  the USB device
     */
    public UsbDeviceSystemConnector(UsbManager usbManager, UsbDevice usbDevice) {
        super();
        this.usbManager = usbManager;
        this.usbDevice = usbDevice;
        log("MXUsbDeviceConnection", "Created");
    }

    /**
     * Scans every interface; when several share a class, the last one wins.
     * mCommClassInterfaceIndex keeps its prior value (0 at first) if no communication-class
     * interface exists.
     */
    @SuppressWarnings("ConstantConditions")
    private boolean findEndpoints() {
        for (int iIndex = 0; iIndex < usbDevice.getInterfaceCount(); iIndex++) {
            if (usbDevice.getInterface(iIndex).getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                mCommClassInterfaceIndex = iIndex;
            }
            if (usbDevice.getInterface(iIndex).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                mInterface = usbDevice.getInterface(iIndex);
                for (int i = 0; i < mInterface.getEndpointCount(); i++) {
                    switch (mInterface.getEndpoint(i).getDirection()) {
                        case INPUT_ENDPOINT_DIRECTION_MASK:
                            mInputEndpoint = mInterface.getEndpoint(i);
                            break;
                        case OUTPUT_ENDPOINT_DIRECTION_MASK:
                            mOutputEndpoint = mInterface.getEndpoint(i);
                            break;
                    }
                }
            }
        }
        // Succeeds only when both bulk directions were found. mInterface is then the interface
        // that supplied them.
        return mInputEndpoint != null && mOutputEndpoint != null;
    }

    /**
     * Default implementation for this method always succeeds.
     *
     * @param userName user name
     * @param password password
     * @param timeout  operation timeout
     * @return true on success
     */
    @Override
    public boolean authenticate(String userName, String password, int timeout) {
        return true;
    }

    /**
     * The implementation of device connection.
     *
     * @param timeout the operation timeout
     * @return elapsed time
     * @throws IOException for errors related to IO
     */
    @Override
    public int connectImpl(int timeout) throws IOException {
        if (!findEndpoints()) {
            log("MXUsbDeviceConnection.connect", "Endpoints not found.");
            throw new IOException("Endpoints not found.");
        }

        // A null connection is reported as a SecurityException, not an IOException.
        mConnection = usbManager.openDevice(usbDevice);
        if (mConnection == null) {
            throw new SecurityException("Permission denied for the device.");
        }

        // force=true detaches any kernel driver bound to the interface before claiming it.
        if (!mConnection.claimInterface(mInterface, true)) {
            log("MXUsbDeviceConnection.connect", "Interface could not be claimed.");
            throw new IOException("Interface could not be claimed.");
        }

        // Every step's timeout is taken from this start, so the whole sequence shares one budget.
        Date startTime = new Date();
        byte[] buffer = new byte[2];

        // Remaining budget, e.g. timeout 3000 with 400 ms spent gives 2600. A timeout of 0 means
        // no limit and stays 0.
        int usbTimeout = timeout == 0 ? 0 : timeout - (int) (new Date().getTime() - startTime.getTime());
        // 0x82 is a device-to-host standard request to an endpoint. In the GET_STATUS reply, bit 0
        // of the first byte is the Halt flag. If the status cannot be read, connecting carries on.
        if (mConnection.controlTransfer(0x82, REQUEST_GET_STATUS, 0x0000,
                mOutputEndpoint.getEndpointNumber() | OUTPUT_ENDPOINT_DIRECTION_MASK, buffer, 2, usbTimeout) >= 0) {
            if ((buffer[0] & 1) == 1) {
                usbTimeout = timeout == 0 ? 0 : timeout - (int) (new Date().getTime() - startTime.getTime());
                // CLEAR_FEATURE with selector 0 (ENDPOINT_HALT) unstalls the OUT endpoint. Failure
                // aborts the connect.
                if (mConnection.controlTransfer(REQUEST_TYPE_ENDPOINT, REQUEST_CLEAR_FEATURE, 0x0000,
                        mOutputEndpoint.getEndpointNumber() | OUTPUT_ENDPOINT_DIRECTION_MASK, null, 0, usbTimeout) >= 0) {
                    // Execution of the endpoint settings has been a success.
                } else {
                    log("MXUsbDeviceConnection.connect", "Output endpoint settings could not be executed.");
                    throw new IOException("Output endpoint settings could not be executed.");
                }
            } else {
                // No endpoint status is needed.
            }
        } else {
            // Unable to retrieve endpoint status.
        }

        usbTimeout = timeout == 0 ? 0 : timeout - (int) (new Date().getTime() - startTime.getTime());
        // Same halt check and clear for the IN endpoint. The status buffer is reused and
        // overwritten.
        if (mConnection.controlTransfer(0x82, REQUEST_GET_STATUS, 0x0000,
                mInputEndpoint.getEndpointNumber() | INPUT_ENDPOINT_DIRECTION_MASK, buffer, 2, usbTimeout) >= 0) {
            if ((buffer[0] & 1) == 1) {
                usbTimeout = timeout == 0 ? 0 : timeout - (int) (new Date().getTime() - startTime.getTime());
                if (mConnection.controlTransfer(REQUEST_TYPE_ENDPOINT, REQUEST_CLEAR_FEATURE, 0x0000,
                        mInputEndpoint.getEndpointNumber() | INPUT_ENDPOINT_DIRECTION_MASK, null, 0, usbTimeout) >= 0) {
                    // Execution of the endpoint settings has been a success.
                } else {
                    log("MXUsbDeviceConnection.connect", "Input endpoint settings could not be executed.");
                    throw new IOException("Input endpoint settings could not be executed.");
                }
            } else {
                // No endpoint status is needed.
            }
        } else {
            // Unable to retrieve endpoint status.
        }

        usbTimeout = timeout == 0 ? 0 : timeout - (int) (new Date().getTime() - startTime.getTime());
        // 0x21 is a host-to-device class request to an interface. SET_CONTROL_LINE_STATE with
        // value 1 raises DTR on the communication interface. Failure aborts the connect.
        if (mConnection.controlTransfer(0x21, REQUEST_SET_CONTROL_LINE_STATE, 0x0001,
                mCommClassInterfaceIndex, null, 0, usbTimeout) >= 0) {
            // Execution of the interface settings has been a success.
        } else {
            log("MXUsbDeviceConnection.connect", "Interface settings could not be executed.");
            throw new IOException("Interface settings could not be executed.");

        }

        // Returns the milliseconds the whole setup took.
        Date endTime = new Date();
        return (int) (endTime.getTime() - startTime.getTime());
    }

    /**
     * The implementation of device disconnection.
     */
    @Override
    public void disconnectImpl() {
        // Runs under the base class's lockObject. DTR is dropped (value 0) with a fixed 5 s
        // timeout before the interface is released. The result of that transfer is ignored.
        synchronized (lockObject) {
            if (mConnection != null) {
                mConnection.controlTransfer(0x21, REQUEST_SET_CONTROL_LINE_STATE, 0x0000,
                        mCommClassInterfaceIndex, null, 0, 5000);
                mConnection.releaseInterface(mInterface);
                mConnection.close();
            }
        }
    }

    /**
     * The implementation of a read from device operation.
     *
     * @param buffer  data buffer
     * @param offset  data offset
     * @param count   data length
     * @param timeout operation timeout
     * @return number of bytes read
     */
    @Override
    public int readImpl(byte[] buffer, int offset, int count, int timeout) {
        // bulkTransfer fills its array from index 0, so data lands in a temporary array and is
        // then copied to offset. A negative result copies nothing and is returned as is.
        byte[] b = new byte[count];
        int read = mConnection.bulkTransfer(mInputEndpoint, b, count, timeout);
        for (int i = 0; i < read; i++) {
            buffer[offset + i] = b[i];
        }
        return read;
    }

    /**
     * The implementation of a write to device operation.
     *
     * @param array  data buffer
     * @param offset data offset
     * @param count  data length
     * @throws IOException if the USB transfer fails
     */
    @Override
    public void writeImpl(byte[] array, int offset, int count) throws IOException {
        // The slice is copied so the transfer starts at offset. Uses a fixed 5 s timeout; only a
        // negative result counts as failure.
        byte[] data = Arrays.copyOfRange(array, offset, offset + count);
        int ret = mConnection.bulkTransfer(mOutputEndpoint, data, count, 5000);
        if (ret < 0) {
            throw new IOException("USB transfer has failed");
        }
    }
}
