/*
 * Abstract base for a barcode reader that drives a DataManSystem with text commands and hands
 * parsed results to a ReaderDeviceListener. initDMS must run first, because nearly every method
 * goes through dms; it registers this object for connection events and builds a ResultCollector.
 * Results reach onComplexResultArrived, where they are parsed with the current parser and
 * encoding, then posted through a Handler. connect stores a one-shot completion listener, which
 * onConnected (once the device type reply arrives) or onConnectionError calls and then clears.
 */
package com.solvilio.mobile.barcode.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.solvilio.dataman.sdk.ConnectionState;
import com.solvilio.dataman.sdk.DataManDeviceClass;
import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.DmccResponse;
import com.solvilio.dataman.sdk.ResultType;
import com.solvilio.mobile.barcode.sdk.resultcollector.ComplexResult;
import com.solvilio.mobile.barcode.sdk.resultcollector.ResultCollector;
import com.solvilio.mobile.barcode.sdk.resultcollector.SimpleResult;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.StringHelpers;

public abstract class ReaderDevice implements DataManSystem.OnConnectedListener, DataManSystem.OnDisconnectedListener, DataManSystem.OnConnectionErrorListener, ResultCollector.ResultCollectorListener
{
    /**
     * Builds light command strings and interprets the reply to the get command. getLightCommand
     * supplies the instance used by isLightsOn and setLightsOn.
     */
    public interface LightCommand {
        String setAll(boolean on);
        String set(boolean[] on);
        boolean isOn(DmccResponse response);
        String get();
    }

    public static class DefaultLightCommand implements LightCommand {
        @Override
        public boolean isOn(DmccResponse response) {
            // Only an exact ON payload counts as on, and a null payload gives false.
            return "ON".equals(response.getPayLoad());
        }

        @Override
        public String setAll(boolean on) {
            // For on set to true, the command becomes SET LIGHT.INTERNAL-ENABLE ON.
            StringBuilder sb = StringHelpers.newBuilderOf("SET LIGHT.INTERNAL-ENABLE ");
            if (on)
                return sb.append("ON").toString();
            return sb.append("OFF").toString();
        }

        @Override
        public String get() {
            return "GET LIGHT.INTERNAL-ENABLE";
        }

        @Override
        public String set(boolean[] on) {
            return null;
        }
    }

    /**
     * Adds or removes one type from the reader's current result types, then rebuilds the collector
     * through setDMSResultTypes. Enabling a type that is already present does nothing. Disabling
     * always rebuilds, even when the type was absent.
     */
    private void enableResultType(ResultType resultType, boolean enable) {
        EnumSet<ResultType> resultTypes = dms.getResultTypes();
        if (enable) {
            if (!resultTypes.contains(resultType)) {
                resultTypes.add(resultType);
                setDMSResultTypes(resultTypes);
            }
        }
        else {
            resultTypes.remove(resultType);
            setDMSResultTypes(resultTypes);
        }
    }

    /**
     * Parser choices passed to ReadResults.parse. Each constant carries a display label, which
     * toString returns, and a note on which symbologies it needs.
     */
    public enum ResultParser
    {
        NONE("None", ""),
        AUTO("Automatically detect and parse", ""),
        AAMVA("AAMVA", ""),
        GS1("GS1", "Requires QR, 128, Data Matrix or Databar to be enabled"),
        HIBC("HIBC", "Requires Data Matrix to be enabled"),
        ISBT128("ISBT 128","Requires 128 and Data matrix to be enabled, No FIN remote look-up"),
        IUID("IUID", "Requires Data Matrix to be enabled"),
        SCM("Structured Carrier Message (SCM)", "Used predominantly by UPS. Requires MaxiCode to be enabled.");

        private String name;
        private String description;

        ResultParser(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    //Availability describes an internal state of the reader and
    //is used to describe, in a nutshell, reachability of the reader.
    public enum Availability {
        UNKNOWN,
        AVAILABLE,
        UNAVAILABLE
    }

    /**
     * Connection state callbacks are called directly from connect, disconnect and the
     * DataManSystem event methods. Read results are delivered later through the Handler.
     */
    public interface ReaderDeviceListener {
        void onConnectionStateChanged(ReaderDevice sender);
        void onReadResultReceived(ReaderDevice sender, ReadResults readResults);
        void onAvailabilityChanged(ReaderDevice sender);
    }

    public interface OnSymbologyListener {
        void onSymbologyEnabled(ReaderDevice sender, Symbology symbology, Boolean enabled, Throwable error);
    }

    public interface OnLightsListener {
        void onLightsOnCompleted(ReaderDevice sender, Boolean enabled, Throwable error);
    }

    public interface OnDeviceBatteryLevelListener {
        void onDeviceBatteryLevelReceived(ReaderDevice sender, int batteryLevel, Throwable error);
    }

    public interface OnConnectionCompletedListener {
        void onConnectionCompleted(ReaderDevice sender, Throwable error);
    }

    public interface OnResetConfigListener {
        void onResetConfigCompleted(ReaderDevice sender, Throwable error);
    }

    /**
     * Read by onComplexResultArrived for each result, so a change applies only to results that
     * arrive afterwards.
     */
    private ResultParser parserType = ResultParser.NONE;
    public DataManSystem dms;
    /**
     * Whenever the result types change, the previous collector is released and this one is
     * replaced.
     */
    private ResultCollector resultCollector;
    /**
     * Created with the looper of the thread that constructs the device, so read-result callbacks
     * run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * A single worker thread, handed to each ResultCollector this device creates.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * One-shot: it is cleared after onConnected or onConnectionError calls it.
     */
    private OnConnectionCompletedListener connectionCompletedListener;
    public ReaderDeviceListener readerDeviceListener;

    /**
     * Passed to ReadResults.parse for every result.
     */
    private ReadStringEncoding readStringEncoding = ReadResultsParser.DEFAULT_READ_STRING_ENCODING;

    /**
     * Payload of the GET DEVICE.TYPE reply, stored in onConnected before the completion callback
     * runs.
     */
    public String deviceType;

    public static ReaderDevice getPhoneCameraDevice(Context context, int dpi, int density) {
        return new PhoneCameraReaderDevice(context, dpi, density);
    }

    public static ReaderDevice getPhoneCameraDevice(Context context, int dpi, int density, ViewGroup cameraPreviewContainer) {
        return new PhoneCameraReaderDevice(context, dpi, density, cameraPreviewContainer);
    }

    public static ReaderDevice getPhoneCameraDevice(Context context, int dpi, int density, ViewGroup cameraPreviewContainer, String overlayLabel) {
        return new PhoneCameraReaderDevice(context, dpi, density, cameraPreviewContainer, overlayLabel);
    }

    public static ReaderDevice getPhoneCameraDevice(Context context, int dpi, int density, ViewGroup cameraPreviewContainer, String overlayLabel, String userAgent) {
        return new PhoneCameraReaderDevice(context, dpi, density, cameraPreviewContainer, overlayLabel, userAgent);
    }

    public static ReaderDevice getMXDevice(Context context) {
        return new MXReaderDevice(context);
    }

    public abstract Availability getAvailability();
    public abstract boolean startAvailabilityListening();
    public abstract void stopAvailabilityListening();
    /**
     * Subclass-specific start of the connection, called by connect.
     */
    public abstract void connectImpl();

    /**
     * The trigger and beep commands are sent without a response listener, so neither a result nor
     * an error is reported back.
     */
    public void stopScanning() {
        dms.sendCommand("TRIGGER OFF");
    }

    public void startScanning() {
        dms.sendCommand("TRIGGER ON");
    }

    public void beep() {
        dms.sendCommand("BEEP 1 1");
    }

    /**
     * A state change is reported here only if connectImpl changed the state synchronously. Later
     * changes arrive through onConnected or onConnectionError, which also call the stored
     * completion listener.
     */
    public void connect(OnConnectionCompletedListener completedListener) {
        connectionCompletedListener = completedListener;
        ConnectionState initialConnectionState = getConnectionState();
        connectImpl();
        if (getConnectionState() != initialConnectionState) {
            if (readerDeviceListener != null)
                readerDeviceListener.onConnectionStateChanged(this);
        }
    }

    /**
     * Uses the same before-and-after state comparison as connect, wrapped around dms.disconnect.
     */
    public void disconnect() {
        ConnectionState initialConnectionState = getConnectionState();
        dms.disconnect();
        if (getConnectionState() != initialConnectionState) {
            if (readerDeviceListener != null) readerDeviceListener.onConnectionStateChanged(this);
        }
    }

    /**
     * Registers the listeners before storing dms. Sets the initial result types to READ_XML and
     * XML_CONTENT, which also creates the first ResultCollector.
     */
    public void initDMS(DataManSystem dms) {
        dms.setOnConnectedListener(this);
        dms.setOnDisconnectedListener(this);
        dms.setOnConnectionErrorListener(this);
        this.dms = dms;
        setDMSResultTypes(EnumSet.of(ResultType.READ_XML, ResultType.XML_CONTENT));
    }

    public void setParser(ResultParser parser) {
        parserType = parser;
    }
    public ResultParser getParser() { return parserType; }

    public DataManSystem getDataManSystem() {
        return dms;
    }

    public void enableImage(boolean enable) {
        enableResultType(ResultType.IMAGE, enable);
    }

    public void enableImageGraphics(boolean enable) {
        enableResultType(ResultType.IMAGE_GRAPHICS, enable);
    }

    public void setReaderDeviceListener(ReaderDeviceListener readerDeviceListener) {
        this.readerDeviceListener = readerDeviceListener;
    }

    public ConnectionState getConnectionState() {
        return dms.getConnectionState();
    }

    public DataManDeviceClass getDeviceClass() {
        return dms.getDeviceClass();
    }

    /**
     * The old collector is released before the types are pushed to the reader. A new collector is
     * then built for the same types and the shared executor, and this object is set as its
     * listener.
     */
    private void setDMSResultTypes(EnumSet<ResultType> resultTypes) {
        if (resultCollector != null)
            resultCollector.release();
        dms.setResultTypes(resultTypes);
        resultCollector = new ResultCollector(dms, resultTypes, executor);
        resultCollector.setResultCollectorListener(this);
    }

    @Override
    public void onComplexResultArrived(ComplexResult complexResult) {
        ReadResults readResults;
        try {
            // Any parse failure yields an empty ReadResults, so the listener still receives one
            // callback for each result.
            readResults = ReadResults.parse(complexResult, parserType, readStringEncoding, getDeviceClass());
        } catch (Exception e) {
            readResults = new ReadResults();
        }
        if (readerDeviceListener != null) {
            final ReadResults finalReadResults = readResults;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the listener may have been cleared between posting and
                    // running.
                    if (readerDeviceListener != null)
                        readerDeviceListener.onReadResultReceived(ReaderDevice.this, finalReadResults);
                }
            });
        }
    }

    @Override
    public void onSimpleResultDropped(SimpleResult simpleResult) {}

    @Override
    public void onConnected(DataManSystem dms) {
        // The weak reference lets the device be collected while the command is pending; in that
        // case the callbacks receive null as the sender.
        final WeakReference<ReaderDevice> self = new WeakReference<>(this);
        dms.sendCommand("GET DEVICE.TYPE", new DataManSystem.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem dms, DmccResponse response) {
                deviceType = response.getPayLoad();
                if (connectionCompletedListener != null) {
                    connectionCompletedListener.onConnectionCompleted(self.get(), null);
                    connectionCompletedListener = null;
                }
                if (readerDeviceListener != null) readerDeviceListener.onConnectionStateChanged(self.get());
            }
        });
    }

    @Override
    public void onDisconnected(DataManSystem dms) {
        if (readerDeviceListener != null) readerDeviceListener.onConnectionStateChanged(this);
    }

    @Override
    public void onConnectionError(DataManSystem dms, Exception e) {
        // A connection error completes a pending connect with the exception and clears the
        // listener, then reports the state change.
        if (connectionCompletedListener != null) {
            connectionCompletedListener.onConnectionCompleted(this, e);
            connectionCompletedListener = null;
        }
        if (readerDeviceListener != null) readerDeviceListener.onConnectionStateChanged(this);
    }

    public void isLightsOn(final OnLightsListener listener) {
        final WeakReference<ReaderDevice> self = new WeakReference<>(this);
        final LightCommand lightCommand = getLightCommand();
        dms.sendCommand(lightCommand.get(), new DataManSystem.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem dms, DmccResponse response) {
                if (listener != null) {
                    // isOn stays null when the response carries an error.
                    Boolean isOn = null;
                    if (response.getError() == null)
                        isOn = lightCommand.isOn(response);
                    listener.onLightsOnCompleted(self.get(), isOn, response.getError());
                }
            }
        });
    }

    public void setLightsOn(final boolean on, final OnLightsListener listener) {
        final WeakReference<ReaderDevice> self = new WeakReference<>(this);
        final LightCommand lightCommand = getLightCommand();
        dms.sendCommand(lightCommand.setAll(on), new DataManSystem.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem dms, DmccResponse response) {
                // Reports the requested state, not a value read back from the reader.
                if (listener != null) listener.onLightsOnCompleted(self.get(), on, response.getError());
            }
        });
    }

    public void setSymbologyEnabled(final Symbology symbology, final boolean enable, final OnSymbologyListener listener) {
        StringBuilder sb = new StringBuilder();
        // For example, enable set to true produces SET, then the symbology's DMCC name, then ON.
        sb.append("SET ")
                .append(symbology.getDMCC())
                .append(enable ? " ON" : " OFF");
        final WeakReference<ReaderDevice> self = new WeakReference<>(this);
        dms.sendCommand(sb.toString(), new DataManSystem.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem dms, DmccResponse response) {
                if (listener != null) listener.onSymbologyEnabled(self.get(), symbology, enable, response.getError());
            }
        });
    }
    public void isSymbologyEnabled(final Symbology symbology, final OnSymbologyListener listener) {
        final WeakReference<ReaderDevice> self = new WeakReference<>(this);
        dms.sendCommand(StringHelpers.newBuilderOf("GET ").append(symbology.getDMCC()).toString(), new DataManSystem.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem dms, DmccResponse response) {
                if (listener != null) {
                    // An error or a missing payload gives false, since only an exact ON payload
                    // counts.
                    boolean isOn = "ON".equals(response.getPayLoad());
                    listener.onSymbologyEnabled(self.get(), symbology, isOn, response.getError());
                }
            }
        });
    }

    public void getDeviceBatteryLevel(final OnDeviceBatteryLevelListener listener) {
        dms.sendCommand("GET BATTERY.CHARGE", new DataManSystem.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem dms, DmccResponse response) {
                if (listener != null) {
                    // Stays 0 when the payload is null or not an integer. Parse exceptions are
                    // swallowed, and only the response error is passed on.
                    int batteryLevel = 0;
                    try {
                        if (response.getPayLoad() != null)
                            batteryLevel = Integer.valueOf(response.getPayLoad());
                    }catch (Exception e) {}
                    listener.onDeviceBatteryLevelReceived(ReaderDevice.this, batteryLevel, response.getError());
                }
            }
        });
    }

    public void resetConfig(final OnResetConfigListener listener) {
        final WeakReference<ReaderDevice> self = new WeakReference<>(this);
        // Restores the reader's default configuration and reports only the response error.
        dms.sendCommand("CONFIG.DEFAULT", new DataManSystem.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem dms, DmccResponse response) {
                if (listener != null) listener.onResetConfigCompleted(self.get(), response.getError());
            }
        });
    }

    public float[] getCameraExposureCompensationRange()
    {
        return dms.getCameraExposureCompensationRange();
    }

    public void setCameraExposureCompensation(float exposureCompensation)
    {
        dms.setCameraExposureCompensation(exposureCompensation);
    }

    /**
     * Returns a new DefaultLightCommand on every call. Subclasses may override this to supply a
     * different command set.
     */
    public LightCommand getLightCommand() {
        return new DefaultLightCommand();
    }

    public ReadStringEncoding getReadStringEncoding() {
        return readStringEncoding;
    }

    /**
     * Takes effect for results parsed after this call.
     */
    public void setReadStringEncoding(ReadStringEncoding readStringEncoding) {
        this.readStringEncoding = readStringEncoding;
    }

    public void setCameraPreviewContainer(ViewGroup viewGroup)
    {
        dms.setCameraPreviewContainer(viewGroup);
    }
}
