/*
 * Runs a DMCC command session over an AbstractSystemConnector. Each command gets a fresh id and is
 * written through the connector; once the connector reports it written, it is registered as
 * pending, and it is later completed or failed by the response carrying the same id. Bytes read by
 * the connector arrive as READ messages on a Handler and are fed into one reused DmccParser. Each
 * finished message is routed to command completion, to an auto-response event (command id -1), or
 * to closing the connection. connect runs an ordered setup on a background thread and must reach
 * Connected before asynchronous sends do anything; disconnect and connector DISCONNECTED messages
 * both end in cleanupConnection, which fails pending commands and shuts the per-connection
 * executors.
 */
package com.solvilio.dataman.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.solvilio.dataman.sdk.exceptions.DataManException;
import com.solvilio.dataman.sdk.exceptions.IncorrectChecksumException;
import com.solvilio.dataman.sdk.exceptions.InvalidCommandException;
import com.solvilio.dataman.sdk.exceptions.InvalidParameterException;
import com.solvilio.dataman.sdk.exceptions.OperationCanceledException;
import com.solvilio.dataman.sdk.exceptions.ParameterRejectedException;
import com.solvilio.dataman.sdk.exceptions.SystemOfflineException;
import com.solvilio.dataman.sdk.exceptions.UnknownErrorException;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import unnamed.StringHelpers;

/**
 * Represents a connection to a DataMan system.
 * Provides methods for executing commands, for controlling live image transfer, for configuring result types
 * and character encoding, and for receiving the results coming from the system.
 * @see AbstractSystemConnector
 */
public class DataManSystem implements AbstractSystemConnector.CommandInfoWriterTaskListener {

    /**
     * Recommended timeout for sending DMCC commands (in milliseconds)
     */
    public static final int DEFAULT_DMCC_TIMEOUT = 5000;

    /**
     * Recommended interval for sending heartbeat commands (in milliseconds)
     */
    private static final int DEFAULT_HEARTBEAT_INTERVAL = 2000;

    /**
     * Within this class it only paces incoming progress events: while binary data is being parsed,
     * an event is raised whenever the buffer index is a multiple of 4096.
     */
    public static final int WRITE_CHUNK_SIZE = 4096;

    /**
     * Interval at which the battery state of the Android device is reported to the system (in milliseconds).
     */
    private static final int BATTERY_REPORTER_INTERVAL = 30 * 1000;

    /**
     * Interval at which the battery state of the system is retrieved (in milliseconds).
     */
    private static final int BATTERY_UPDATE_FREQUENCY_MILLIS = 60 * 1000;

    /**
     * Static, so ids are unique across every DataManSystem in the process; getNextCommandId wraps
     * it so ids stay positive.
     */
    private static final AtomicInteger internalCommandId = new AtomicInteger(0);

    /**
     * Guards the check-and-set of mConnectionState in connect and disconnect, so two concurrent
     * callers cannot both start a connect or both start a disconnect.
     */
    public final Object lockObject = new Object();

    /**
     * When true, connect failures and disconnect() close the connector through
     * tryDisconnectAndCleanupConnection, and a failed setup raises a connection error. When false,
     * only internal state is cleaned up, the connector is left open, and a failed setup just
     * returns to Disconnected without an event.
     */
    private final boolean handleConnectorDisconnect;
    private final AbstractSystemConnector mConnector;
    /**
     * Raises every listener event on mHandler, so listeners run on that handler's thread rather
     * than on the reading or worker threads.
     */
    private final EventDispatcher mEventDispatcher;

    /**
     * Created anew on each connect. Its state survives between READ messages, so a message split
     * across several reads is continued where the previous buffer stopped.
     */
    private DmccParser mParser;

    /**
     * When true, a READ_STRING header's payload is taken as a binary length and the string is
     * decoded from the binary part with mCharset; when false, the payload itself is the read
     * string.
     */
    private boolean mExpectReadStringAsResponse;

    /**
     * Additional data included in the header of requests.
     */
    private String mExtraHeaderData;

    /**
     * A message handler on which events are raised.
     * If this property's value is null, the main thread looper is used for events.
     */
    private final Handler mHandler;

    /**
     * Only controls whether heartbeats are restarted; the scheduling itself lives in
     * mHeartbeatFuture and mHeartbeatExecutor.
     */
    private boolean mHeartbeatEnabled;

    /**
     * Used both as the delay before a heartbeat is sent and as that heartbeat command's timeout.
     */
    private int mHeartbeatInterval;
    /**
     * The single outstanding heartbeat; each startHeartbeat replaces it without cancelling the
     * previous one, so callers cancel first where needed.
     */
    private ScheduledFuture<?> mHeartbeatFuture;
    /**
     * Created on each connect and shut down in cleanupConnection; it also runs the periodic
     * battery reporter.
     */
    private ScheduledExecutorService mHeartbeatExecutor;
    /**
     * Set from the connector type in the constructor; it stays null for connector types not
     * matched there.
     */
    private DataManDeviceClass mDeviceClass;

    /**
     * Read after every live image response to decide whether to request the next frame, so
     * clearing it stops the loop after the request in flight.
     */
    private boolean mLiveImageEnabled;

    /**
     * Null until setResultTypes is called. connect sends it with SET DATA.RESULT-TYPE and only
     * logs a failure there.
     */
    private EnumSet<ResultType> mResultTypes;

    /**
     * Default timeout for asynchronous commands and for opening the connector; connect's setup
     * commands use DEFAULT_DMCC_TIMEOUT instead.
     */
    private int mTimeout;

    /**
     * Runs each registered CommandInfo after its timeout. A new pool is made per connect because
     * cleanupConnection shuts the previous one down.
     */
    private ScheduledExecutorService mTimeoutExecutor;

    /**
     * Only created for MXConnectServiceConnector. It is built with the no-argument Handler
     * constructor, so it is bound to the looper of the thread running the constructor.
     */
    private Handler batteryUpdateHandler;

    /**
     * The Application Context to be able to retrieve the battery levels.
     */
    private Context applicationContext;

    /**
     * A list of commands to be executed in a batch.
     */
    private final List<String> batchDmccCommands = Collections
            .synchronizedList(new ArrayList<String>());

    /**
     * A battery reporter future to run a task to report the battery percentage.
     */
    private ScheduledFuture<?> mBatteryReporterFuture;

    /**
     * When enabled, reports battery state of an Android device to connected Data Manager System (only over MXConnect tether).
     */
    private boolean mBatteryReporterEnabled;

    /**
     * Runs every BATTERY_REPORTER_INTERVAL on the heartbeat executor once connect has finished
     * setup with a context available, and pushes the device's own battery percentage to the
     * system.
     */
    public class BatteryReporterTask implements Runnable {
        private BatteryReporterTask() {
        }

        @Override
        public void run() {
            final IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
            // without registering anything, so nothing has to be unregistered later.
            final Intent battery = applicationContext.registerReceiver(null, iFilter);
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Float division keeps the fraction before scaling, for example level 45 and scale 50
            // give 0.9 and then 90; integer division would give 0 for any level below scale.
            int percent = (int) (((float) level / (float) scale) * 100);

            sendCommand("SET MOBILE-DEVICE.BATTERY-STATE " + percent);

            log(getClass().getSimpleName(), "Reporting Battery Percent: " + percent);
        }
    }

    /**
     * One heartbeat: sends GET DEVICE.TYPE with the heartbeat interval as its timeout. A
     * successful reply schedules nothing here; the next heartbeat is scheduled when the READ
     * message carrying that reply restarts the timer.
     */
    public class HeartbeatTask implements Runnable {
        private HeartbeatTask() {
        }

        @Override
        public void run() {
            sendCommand("GET DEVICE.TYPE", null, mHeartbeatInterval, false, new OnResponseReceivedListener() {
                // Any status other than NO_ERROR counts as a missed heartbeat and is reported
                // before deciding whether to reschedule.
                @Override
                public void onResponseReceived(DataManSystem dms, DmccResponse response) {
                    // On a missed response, notify and reschedule if nothing else was sent in the meantime
                    if (response.getStatus() != DmccResponseStatusCode.NO_ERROR) {

                        mEventDispatcher.raiseHeartbeatResponseMissedEvent(dms);

                        // Milliseconds since the connector's last recorded operation. Rescheduling
                        // here only happens when that idle time exceeds the interval; otherwise
                        // other traffic is taken to restart the timer through READ handling.
                        long timeSinceLastOperationMillis = new Date().getTime() - mConnector.getLastOperationTime().getTime();

                        if (mHeartbeatEnabled && timeSinceLastOperationMillis > mHeartbeatInterval) {
                            startHeartbeat();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sits in front of the caller's Handler.Callback: READ messages are consumed here, while
     * DISCONNECTED and unknown messages are also passed on to the inner callback.
     */
    public class DataManSystemHandlerCallback implements Handler.Callback {

        private final Handler.Callback innerHandlerCallback;

        public DataManSystemHandlerCallback(Handler.Callback innerHandlerCallback) {
            this.innerHandlerCallback = innerHandlerCallback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            boolean result = false;
            // Codes that map to no message type give null and skip straight to the inner callback.
            SystemConnectorMessageType messageType = SystemConnectorMessageType.messageTypeFromCode(msg.what);

            if (messageType != null) {
                switch (messageType) {
                    case READ:
                        // Any incoming data pushes the next heartbeat back by a full interval, so
                        // heartbeats are only sent after a quiet period.
                        cancelHeartbeat();
                        if (mHeartbeatEnabled) {
                            startHeartbeat();
                        }
                        // The connector delivers the raw bytes of one read in msg.obj; they are
                        // parsed synchronously on this handler's thread.
                        byte[] readBuffer = (byte[]) msg.obj;
                        parseReadBuffer(readBuffer);
                        result = true;
                        break;
                    case DISCONNECTED:
                        // Skips the cleanup and the event when disconnect() or an earlier message
                        // already set Disconnected, so listeners get one disconnected event.
                        // result stays false, so the message still reaches the inner callback.
                        if (mConnectionState != ConnectionState.Disconnected) {
                            cleanupConnection();
                            mConnectionState = ConnectionState.Disconnected;
                            mEventDispatcher.raiseDisconnectedEvent(DataManSystem.this);
                        }
                        break;
                }
            }

            // Messages not consumed here, including DISCONNECTED, are offered to the caller's
            // callback, whose return value then becomes the result.
            if (!result && innerHandlerCallback != null) {
                return innerHandlerCallback.handleMessage(msg);
            }

            return result;
        }
    }

    /**
     * Command id to CommandInfo for commands written but not yet answered. Entries are added in
     * onCommandInfoHandled, removed in processCommandResponse, and dropped on cleanup and at
     * connect start. Iteration must hold the map's own lock, as cleanupConnection does.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer,CommandInfo> mPendingCommands = Collections.synchronizedMap(new HashMap<Integer,CommandInfo>());
    /**
     * Volatile because it is read and written on caller threads, the connect and disconnect worker
     * threads and the handler thread.
     */
    private volatile ConnectionState mConnectionState = ConnectionState.Disconnected;
    /**
     * Used for encoding commands through the connector and for decoding string results; defaults
     * to US-ASCII.
     */
    private Charset mCharset = StandardCharsets.US_ASCII;
    /**
     * When true, connect ends its setup with COM.BUFFER-START-SEND.
     */
    private boolean mFlushBufferEnabled = true;
    /**
     * A response with this command id closes the connection instead of completing a command. -1
     * means none; responses with id -1 are routed as auto-responses before this check, so -1 never
     * matches.
     */
    private int mDisconnectCommandId = -1;

    /**
     * A flag which indicates the preference to use either chunked writes or
     * all bytes write. Chunked writes are turned off for the phone camera connector.
     */
    private boolean writeBinaryDataInChunks = true;


    /**
     * Cancels all pending commands and shuts down the heartbeat and timeout executors.
     */
    private void cleanupConnection() {
        // Cancelling pending commands first lets anything waiting on a CommandInfo get an
        // OperationCanceledException instead of waiting for its timeout.
        log("cleanupConnection", "cleanup started");

        // Iterating a synchronizedMap needs its lock held; without it a concurrent put or remove
        // could throw ConcurrentModificationException.
        synchronized (mPendingCommands) {
            for (CommandInfo ci : mPendingCommands.values()) {
                ci.setError(new OperationCanceledException(ci.getCommand(), 0));
            }
            mPendingCommands.clear();
        }

        if (mHeartbeatExecutor != null) {
            // After shutdown, new schedules on these executors throw RejectedExecutionException,
            // which onCommandInfoHandled catches and logs. With the executors' default policies,
            // periodic tasks such as the battery reporter stop.
            mHeartbeatExecutor.shutdown();
        }
        if (mTimeoutExecutor != null) {
            mTimeoutExecutor.shutdown();
        }
    }

    private void cancelHeartbeat() {
        // Only cancels a heartbeat that is not yet due. One that is already running or overdue is
        // left to finish, and cancel(false) never interrupts it.
        if (mHeartbeatFuture != null && mHeartbeatFuture.getDelay(TimeUnit.MILLISECONDS) > 0) {
            mHeartbeatFuture.cancel(false);
        }
    }

    private int getNextCommandId() {
        // At MAX_VALUE the counter is reset to 0, so the next id is 1. Ids therefore stay positive
        // and never collide with the auto-response id -1.
        internalCommandId.compareAndSet(Integer.MAX_VALUE, 0);
        return internalCommandId.incrementAndGet();
    }

    private int getResultTypesValue(EnumSet<ResultType> listOfResultTypes) {
        // Each constant in an EnumSet appears once, so each value is added once. An empty set
        // gives 0.
        int result = 0;
        for (ResultType rt : listOfResultTypes) {
            result += rt.getValue();
        }
        return result;
    }

    private void log(String source, String msg) {
        // The logger belongs to the connector and may be null or disabled, in which case messages
        // are dropped.
        final Logger logger = mConnector != null ? mConnector.getLogger() : null;
        if (logger != null && logger.isEnabled()) {
            logger.log(source, msg);
        }
    }

    /**
     * Consumes one read buffer. Bytes that belong to a binary section are copied in bulk; all
     * other bytes go through the parser one at a time. Each completed message is processed and the
     * parser is reset so it can be reused. The loop ends when the index reaches the end of the
     * buffer, so a message cut off at the end resumes on the next call.
     */
    private void parseReadBuffer(byte[] buf) {
        int i = 0;

        while (true) {
            // A binary section can span several buffers, so this check runs at the top of every
            // pass, including the first pass on a new buffer.
            if (mParser.getState() == DmccParser.DmccParserState.BINARY_DATA) {
                // Since we reuse this DmccParser instance, we need to keep track how much bytes we already received for
                // the respective DmccMessage and cannot rely on the DmccMessage's BinaryData property as this gets reset.
                int bytesLeftToRetrieve = mParser.getTotalBinaryDataSize() - mParser.getLastDmccMessage().getBinaryData().size();
                // For example, with a total of 10000 bytes, 4000 already stored, an 8192-byte
                // buffer and i at 0, 6000 bytes are left to retrieve and 8192 are available, so
                // the else branch stores 6000 and continues at index 6000.
                int bytesLeftInBuffer = buf.length - i;

                log("ParserTask.run", StringHelpers.concatInt("Processing binary data chunk. Data left: ", bytesLeftToRetrieve));

                // The buffer ends inside the binary section, so everything left is stored, i
                // reaches the end, and the check below returns.
                if (bytesLeftInBuffer < bytesLeftToRetrieve) {
                    log("ParserTask.run", StringHelpers.concatIntBetween("We have less bytes than we need, storing ", bytesLeftInBuffer, " bytes."));

                    mParser.storeBinaryDataBytes(buf, i, bytesLeftInBuffer);
                    i += bytesLeftInBuffer;
                } else {
                    log("ParserTask.run", StringHelpers.concatIntBetween("We have more bytes than we need, storing ", bytesLeftToRetrieve, " bytes."));

                    mParser.storeBinaryDataBytes(buf, i, bytesLeftToRetrieve);
                    i += bytesLeftToRetrieve;

                    // A final progress event with both values equal to the total marks the
                    // incoming transfer as complete.
                    mEventDispatcher.raiseBinaryDataTransferProgressEvent(this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), mParser.getTotalBinaryDataSize());

                    processIncomingMessage(mParser.getLastDmccMessage());
                    // Resetting after processing is required because the next header may start in
                    // this same buffer right after the binary part.
                    mParser.reset();
                }
            }

            // Exits once the buffer is used up, including straight away for an empty buffer, and
            // after a bulk copy that ended exactly at the end.
            if (i >= buf.length) return;

            mParser.parseByte(buf[i]);

            // The byte is reported to the off-protocol listener; the loop keeps going and leaves
            // recovery to the parser.
            if (mParser.getState() == DmccParser.DmccParserState.ERROR) {
                mEventDispatcher.raiseOffProtocolByteReceivedEvent(this, buf[i]);
            }

            // The header line is complete. Here the payload is either taken as the length of a
            // following binary section or left as a plain value.
            if (mParser.getState() == DmccParser.DmccParserState.FOOTER_LF) {
                // Cleared first so a header without a binary part does not inherit the previous
                // message's length.
                mParser.setTotalBinaryDataSize(0);
                boolean doTotalBinaryParse = false;

                // Result-type statuses always carry a length in the payload. READ_STRING carries
                // one only when mExpectReadStringAsResponse is set, and other statuses fall
                // through to the pending-command check below.
                switch (mParser.getLastDmccMessage().getResponseStatusCode()) {
                    case READ_STRING:
                        doTotalBinaryParse = mExpectReadStringAsResponse;
                        break;
                    case XML_RESULT:
                    case XML_STATISTICS:
                    case IMAGE:
                    case IMAGE_GRAPHICS:
                    case CODE_QUALITY_DATA:
                    case STATUS_EVENT:
                        doTotalBinaryParse = true;
                        break;
                }

                if (doTotalBinaryParse) {
                    try {
                        // The payload is the decimal byte count, for example "1024" means 1024
                        // bytes follow. A non-numeric payload gives 0, which means no binary part.
                        mParser.setTotalBinaryDataSize(Integer.parseInt(mParser.getLastDmccMessage().getPayLoad()));
                    } catch (NumberFormatException x) {
                        mParser.setTotalBinaryDataSize(0);
                        log("ParserTask.run", "Response not being able to be parsed as a number");
                    }
                } else if (mParser.getLastDmccMessage().getResponseStatusCode() == DmccResponseStatusCode.NO_ERROR) {
                    // Looked up without removing, because the command is completed only when the
                    // whole message, binary part included, has arrived.
                    CommandInfo ci = mPendingCommands.get(mParser.getLastDmccMessage().getCommandId());
                    if (ci != null && ci.getExpectBinaryResponse()) {
                        try {
                            mParser.setTotalBinaryDataSize(Integer.parseInt(mParser.getLastDmccMessage().getPayLoad()));
                        } catch (NumberFormatException x) {
                            mParser.setTotalBinaryDataSize(0);
                            log("ParserTask.run", "Response not being able to be parsed as a number");
                        }
                    }
                }

                // The parser decides from this size whether to enter BINARY_DATA; if it does, a
                // progress event with 0 bytes done announces the start.
                mParser.setExpectedBinaryDataSize(mParser.getTotalBinaryDataSize());
                if (mParser.getState() == DmccParser.DmccParserState.BINARY_DATA) {
                    mEventDispatcher.raiseBinaryDataTransferProgressEvent(this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), 0);
                }
            }

            if (mParser.getState() == DmccParser.DmccParserState.BINARY_DATA) {
                // Paced by the buffer index rather than by the bytes received so far, so how often
                // events fire depends on how the data is split into reads.
                if (i % WRITE_CHUNK_SIZE == 0) {
                    mEventDispatcher.raiseBinaryDataTransferProgressEvent(this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), mParser.getLastDmccMessage().getBinaryData().size());
                }
            }

            // A message with no binary part, or one finished byte by byte, ends here. Messages
            // finished by the bulk copy are processed in that branch instead.
            if (mParser.getState() == DmccParser.DmccParserState.AT_MESSAGE_END) {
                if (mParser.getTotalBinaryDataSize() > 0) {
                    // All binary data of the message is transferred at this moment
                    mEventDispatcher.raiseBinaryDataTransferProgressEvent(this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), mParser.getTotalBinaryDataSize());
                }

                processIncomingMessage(mParser.getLastDmccMessage());
                mParser.reset();
            }

            // Moves past the byte just given to parseByte; bytes copied in bulk were already
            // skipped by advancing i there.
            ++i;
        }
    }

    /**
     * Handles messages the system sends without a matching command. Each status goes to its own
     * handler, and unknown statuses are dropped without an event.
     */
    private void processAutoResponse(DmccResponse response) {
        log("processAutoResponse", String.format("Processing auto-response - CommandID = %d, Status = %d", response.getCommandId(), response.getStatus().getValue()));

        switch (response.getStatus()) {
            case READ_STRING:
                processIncomingReadString(response);
                break;
            case CODE_QUALITY_DATA:
                processIncomingCodeQualityData(response);
                break;
            case STATUS_EVENT:
                processIncomingStatusEvent(response);
                break;
            case XML_RESULT:
                processIncomingXmlResult(response);
                break;
            case XML_STATISTICS:
                processIncomingXmlStatistics(response);
                break;
            case IMAGE:
                processIncomingImage(response);
                break;
            case IMAGE_GRAPHICS:
                processIncomingImageGraphics(response);
                break;
            case TRAINIG_RESULT:
                processIncomingTrainingResult(response);
                break;
            default:
                break;
        }
    }

    /**
     * Removing the entry means a response completes its command at most once. Ids that are no
     * longer pending (cancelled on cleanup, already answered or never registered) are logged and
     * ignored.
     */
    private void processCommandResponse(DmccResponse response) {
        // Take the pending command this response belongs to
        CommandInfo ci = mPendingCommands.remove(response.getCommandId());
        if (ci == null) {
            log("processCommandResponse", String.format("Response to command [#%d] arrived too late, ignoring response. Status: %s", response.getCommandId(), response.getStatus().toString()));
            return;
        }

        // Each error status becomes its own exception type carrying the command text and the
        // numeric status; any status not listed becomes UnknownErrorException.
        switch (response.getStatus()) {
            case NO_ERROR:
                log("processCommandResponse", String.format("Completing command [#%d]", response.getCommandId()));
                ci.setComplete(response);
                break;
            case INVALID_COMMAND:
                log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", response.getCommandId(), response.getStatus().getValue()));
                ci.setError(new InvalidCommandException(ci.getCommand(), response.getStatus().getValue()));
                break;
            case INVALID_PARAM_OR_MISSING_FEATURE:
                log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", response.getCommandId(), response.getStatus().getValue()));
                ci.setError(new InvalidParameterException(ci.getCommand(), response.getStatus().getValue()));
                break;
            case INCORRECT_CHECKSUM:
                log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", response.getCommandId(), response.getStatus().getValue()));
                ci.setError(new IncorrectChecksumException(ci.getCommand(), response.getStatus().getValue()));
                break;
            case PARAMETER_REJECTED:
                log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", response.getCommandId(), response.getStatus().getValue()));
                ci.setError(new ParameterRejectedException(ci.getCommand(), response.getStatus().getValue()));
                break;
            case READER_OFFLINE:
                log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", response.getCommandId(), response.getStatus().getValue()));
                ci.setError(new SystemOfflineException(ci.getCommand(), response.getStatus().getValue()));
                break;
            default:
                log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", response.getCommandId(), response.getStatus().getValue()));
                ci.setError(new UnknownErrorException(ci.getCommand(), response.getStatus().getValue()));
                break;
        }
    }

    private void processIncomingCodeQualityData(DmccResponse response) {
        mEventDispatcher.raiseCodeQualityDataArrivedEvent(this, response.getPayLoad());
    }

    private void processIncomingImage(DmccResponse response) {
        mEventDispatcher.raiseImageArrivedEvent(this, response.getResponseId(), response);
    }

    private void processIncomingImageGraphics(DmccResponse response) {
        try {
            // Decoding failures are swallowed, so no image graphics event is raised for that
            // message.
            String ig = DmccUtils.retrieveStringFromDmccResponse(response, mCharset);
            mEventDispatcher.raiseImageGraphicsArrivedEvent(this, response.getResponseId(), ig);
        } catch (Exception x) {
        }
    }

    /**
     * Turns a parsed message into a DmccResponse and routes it by command id. The binary data is
     * taken as a byte array here because the caller resets the parser right after this returns.
     */
    private void processIncomingMessage(DmccMessage msg) {
        final byte[] binData;
        if (msg.getBinaryData() != null) {
            binData = msg.getBinaryData().toByteArray();
        } else {
            binData = null;
        }

        DmccResponse response = new DmccResponse(
                msg.getCommandId(),
                msg.getResponseId(),
                msg.getResponseStatusCode(),
                msg.getPayLoad(),
                binData);


        // Auto-responses are checked first. Then comes the disconnect marker, and everything else
        // is treated as a command reply.
        if (response.getCommandId() == -1) {
            processAutoResponse(response);
        } else if (response.getCommandId() == mDisconnectCommandId) {
            mDisconnectCommandId = -1;
            // Closes the connector and cleans up, but raises no disconnected event from here.
            tryDisconnectAndCleanupConnection();
        } else {
            processCommandResponse(response);
        }
    }

    /**
     * The mode must match the one used in parseReadBuffer: when true, the string comes from the
     * binary part decoded with mCharset, and decode failures raise no event; when false, the
     * header payload is the string.
     */
    private void processIncomingReadString(DmccResponse response) {
        if (mExpectReadStringAsResponse) {
            try {
                String str = DmccUtils.retrieveStringFromDmccResponse(response, mCharset);
                mEventDispatcher.raiseReadStringArrivedEvent(this, response.getResponseId(), str);
            } catch (Exception x) {
            }
        } else {
            mEventDispatcher.raiseReadStringArrivedEvent(this, response.getResponseId(), response.getPayLoad());
        }
    }

    /**
     * Decodes the status event as XML and looks at event/connection/status. "online" and "offline"
     * in any case raise the dedicated events; anything else raises the general status event with
     * the raw XML.
     */
    private void processIncomingStatusEvent(DmccResponse response) {
        try {
            String statusEvent = DmccUtils.retrieveStringFromDmccResponse(response, mCharset);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // With this feature, a document that declares a DOCTYPE fails to parse, so no event is
            // raised for it.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(statusEvent)));

            XPathFactory xPathfactory = XPathFactory.newInstance();
            XPath xpath = xPathfactory.newXPath();
            Node statusNode = (Node) xpath.evaluate("event/connection/status", doc, XPathConstants.NODE);

            if (statusNode != null) {
                String status = statusNode.getTextContent();

                // Lowercasing with Locale.US keeps the comparison independent of the device
                // locale's case rules.
                if ("online".equals(status.toLowerCase(Locale.US))) {
                    mEventDispatcher.raiseSystemWentOnlineEvent(this);

                    return;
                }
                if ("offline".equals(statusNode.getTextContent().toLowerCase(Locale.US))) {
                    mEventDispatcher.raiseSystemWentOfflineEvent(this);
                    return;
                }
                // If the status event is not one of the online/offline ones, just raise a general status event.
            }

            // Reached when the status node is missing or holds some other value.
            mEventDispatcher.raiseStatusEventArrivedEvent(this, statusEvent);

        } catch (Exception x) {
            // Any decode, parse or XPath failure is only printed, and no event is raised.
            x.printStackTrace();
        }
    }

    private void processIncomingTrainingResult(DmccResponse response) {
        mEventDispatcher.raiseTrainingResultArrivedEvent(this, response.getPayLoad());
    }

    private void processIncomingXmlResult(DmccResponse response) {
        try {
            String xml = DmccUtils.retrieveStringFromDmccResponse(response, mCharset);
            mEventDispatcher.raiseXmlResultArrivedEvent(this, response.getResponseId(), xml);
        } catch (Exception x) {
        }
    }

    private void processIncomingXmlStatistics(DmccResponse response) {
        try {
            String stats = DmccUtils.retrieveStringFromDmccResponse(response, mCharset);
            mEventDispatcher.raiseXmlStatisticsArrivedEvent(this, stats);
        } catch (Exception x) {
        }
    }

    /**
     * Polls the system's battery charge and forwards it to an MXConnectServiceConnector, then
     * polls again after BATTERY_UPDATE_FREQUENCY_MILLIS. The loop ends once the system is no
     * longer connected, because this method then returns early without scheduling another poll.
     */
    private void retrieveBatteryStateFromDms() {
        if (!isConnected()) return;

        sendCommand("GET BATTERY.CHARGE", new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem dms, DmccResponse response) {
                if (response.getError() == null) {
                    String charge = response.getPayLoad();

                    if (charge != null) {
                        try {
                            // A payload that is not a decimal integer throws
                            // NumberFormatException, which the catch below swallows.
                            int batteryPercentage = Integer.valueOf(charge);

                            if (mConnector instanceof MXConnectServiceConnector) {
                                ((MXConnectServiceConnector) mConnector).sendBatteryStatusUpdateToMXConnect(batteryPercentage);
                            }
                        } catch (Exception x) {
                            // It might fail !
                        }
                    }
                }

                // Rescheduled whatever the outcome, so one failed reading does not end the
                // polling; disconnect removes this callback.
                batteryUpdateHandler.postDelayed(batteryStateUpdateRunnable, BATTERY_UPDATE_FREQUENCY_MILLIS);
            }
        });
    }

    private final Runnable batteryStateUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            retrieveBatteryStateFromDms();
        }
    };

    /**
     * Requests a live image and passes it to {@link OnLiveImageArrivedListener#onLiveImageArrived(DataManSystem, Bitmap)};
     * requests the next one as long as live image is enabled.
     * @param format
     * @param size
     * @param quality
     * @param liveImageListener
     */
    private void getLiveImage(final ImageFormat format, final ImageSize size, final ImageQuality quality, final OnLiveImageArrivedListener liveImageListener) {
        // Arguments go out in the order size, format, quality, with expectBinaryResponse set so
        // the reply's payload is read as the image length. At most one request is outstanding,
        // because the next one is sent only from this response.
        sendCommand(String.format("LIVEIMG.SEND %s %s %s", size.getValue(), format.getValue(), quality.getValue()), null, mTimeout, true, new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem dms, DmccResponse response) {
                Bitmap liveImage = null;

                if (response.getStatus() == DmccResponseStatusCode.NO_ERROR) {
                    // Only a NO_ERROR reply is decoded; any other status passes null to the
                    // listener.
                    liveImage = DmccUtils.retrieveImageFromDmccResponse(response);
                }

                if (liveImageListener != null) {
                    liveImageListener.onLiveImageArrived(dms, liveImage);
                }

                if (mLiveImageEnabled) {
                    getLiveImage(format, size, quality, liveImageListener);
                }
            }
        });
    }

    /**
     * Sends the list's first command and, on any response, success or error, removes it and
     * recurses. The completion listener runs once the list is empty. Commands therefore go out
     * strictly one after another, each waiting for the previous reply.
     */
    private void sendBatchCommandInternal(final OnBatchCommandsCompletedListener onBatchCommandsCompletedListener) {
        if (!batchDmccCommands.isEmpty()) {
            final String cmd = batchDmccCommands.get(0);
            sendCommand(cmd, new OnResponseReceivedListener() {
                @Override
                public void onResponseReceived(DataManSystem dms, DmccResponse response) {
                    log("sendBatchCommandInternal", StringHelpers.newBuilderOf("Batch command sent: ").append(cmd).toString());

                    // remove(Object) drops the first equal entry, which is the one just sent even
                    // if the same command appears more than once.
                    batchDmccCommands.remove(cmd);
                    sendBatchCommandInternal(onBatchCommandsCompletedListener);
                }
            });

        } else {
            if (onBatchCommandsCompletedListener != null) {
                onBatchCommandsCompletedListener.onBatchCommandsCompleted(this);
            }
        }
    }

    /**
     * Asynchronous send. When not Connected, it returns without sending and the listener is never
     * called. The command becomes pending only when the connector calls back onCommandInfoHandled.
     */
    private void sendCommandImpl(String cmd, byte[] data, int timeout, boolean expectBinaryResponse, OnResponseReceivedListener responseReceivedListener) {
        if (mConnectionState != ConnectionState.Connected) return;

        CommandInfo ci = new CommandInfo(this, getNextCommandId(), cmd, data, timeout, expectBinaryResponse, responseReceivedListener);
        log("sendCommandImpl", String.format("Queuing command (%d) for execution (%s)", Integer.valueOf(ci.getId()), cmd));
        if (mConnector != null) {
            mConnector.writeCommandInfo(ci, mExtraHeaderData, mCharset, writeBinaryDataInChunks, this);
        }
    }

    /**
     * Blocking send, also allowed while Connecting because connect's setup runs before the state
     * becomes Connected. It waits in ci.get for up to the timeout, throws the response's error if
     * there is one, and returns null in any other state.
     */
    private DmccResponse sendCommandInternalSync(String cmd, byte[] data, int timeout, boolean expectBinaryResponse) throws Exception {
        if (mConnectionState == ConnectionState.Connecting || mConnectionState == ConnectionState.Connected) {
            CommandInfo ci = new CommandInfo(this, getNextCommandId(), cmd, data, timeout, expectBinaryResponse, null);

            if (mConnector != null) {
                mConnector.writeCommandInfo(ci, mExtraHeaderData, mCharset, writeBinaryDataInChunks, this);
            }

            DmccResponse res = ci.get(timeout);

            if (res.getError() != null) {
                throw res.getError();
            }

            return res;
        }

        return null;
    }

    private void setResultTypesInternal(EnumSet<ResultType> resultTypes) throws Exception {
        // mResultTypes below is assigned only if this command succeeds, because a failure throws
        // past it.
        sendCommandInternalSync("SET DATA.RESULT-TYPE " + String.valueOf(getResultTypesValue(resultTypes)), null, DEFAULT_DMCC_TIMEOUT, false);
        // Any exception thrown from the method is handled by the caller (connect).
        mResultTypes = resultTypes;
    }


    /**
     * Schedules one heartbeat. Later ones come from READ handling or from the missed-response
     * path, not from a fixed rate.
     */
    private void startHeartbeat() {
        mHeartbeatFuture = mHeartbeatExecutor.schedule(new HeartbeatTask(), mHeartbeatInterval, TimeUnit.MILLISECONDS);
    }

    private void tryDisconnectAndCleanupConnection() {
        // The connector is closed and cleaned up only while it is open or opening. The state
        // becomes Disconnected in every case.
        if (mConnector.getState() == SystemConnectorState.Open || mConnector.getState() == SystemConnectorState.Opening) {

            try {
                mConnector.close();
            } catch (RuntimeException e) {
                // A runtime failure while closing is printed and cleanup still runs.
                e.printStackTrace();
            }
            cleanupConnection();
        }

        mConnectionState = ConnectionState.Disconnected;
    }

    /**
     * Instance of DataManSystem is used for communication over an {@link AbstractSystemConnector}.
     * @param connector {@link AbstractSystemConnector} instance which is used for communication.
     *
     * @see #DataManSystem(Context, AbstractSystemConnector, Handler)
     * @see AndroidSystemConnectorMessageHandler
     * @see EthernetConnector
     * @see MXConnectServiceConnector
     */
    public DataManSystem(AbstractSystemConnector connector) {
        // Uses no context, so battery reporting cannot start even for an
        // MXConnectServiceConnector, and events run on the main looper.
        this(null, connector, (Handler) null);
    }

    /**
     * @param connector {@link AbstractSystemConnector} instance which is used for communication.
     * @param loggerHandler {@link Handler} on which events are raised, or null to use the main looper.
     *
     * @see #DataManSystem(Context, AbstractSystemConnector, Handler)
     * @see AndroidSystemConnectorMessageHandler
     * @see EthernetConnector
     * @see MXConnectServiceConnector
     */
    public DataManSystem(AbstractSystemConnector connector, Handler loggerHandler) {
        this(null, connector, loggerHandler);
    }

    /**
     * @param applicationContext Context whose application context is used to read the battery state of the device.
     * @param connector An abstract layer which is implemented to provide communication between {@link DataManSystem} and physical connection technology.
     * @param loggerHandler {@link Handler} on which events are raised, or null to use the main looper.
     * @see AbstractSystemConnector
     * @see MXConnectServiceConnector
     */
    public DataManSystem(Context applicationContext, AbstractSystemConnector connector, Handler loggerHandler) {
        this(applicationContext, connector, true, loggerHandler, null);
    }

    /**
     * Installs this object's callback on the connector before anything else, so READ and
     * DISCONNECTED messages reach parseReadBuffer and cleanup. new Handler(callback) binds to the
     * calling thread's looper, so this must run on a thread with a looper.
     */
    public DataManSystem(Context applicationContext, AbstractSystemConnector connector, boolean handleConnectorDisconnect, Handler loggerHandler, Handler.Callback messageCallback) {
        // Handle Disconnected messages internally
        DataManSystemHandlerCallback innerHandlerCallback = new DataManSystemHandlerCallback(messageCallback);
        AndroidSystemConnectorMessageHandler connectionHandler = new AndroidSystemConnectorMessageHandler(new Handler(innerHandlerCallback));
        connector.setConnectionHandler(connectionHandler);

        if (applicationContext != null) {
            // Only the application context is kept, which outlives an Activity passed in.
            this.applicationContext = applicationContext.getApplicationContext();
        }

        mConnector = connector;
        this.handleConnectorDisconnect = handleConnectorDisconnect;

        // Events go to the given handler, or to the main looper when none is given.
        mHandler = (loggerHandler != null) ? loggerHandler : new Handler(Looper.getMainLooper());

        // Initialize the event dispatcher
        mEventDispatcher = new EventDispatcher(mHandler);

        // Initialize timeout value
        mTimeout = DEFAULT_DMCC_TIMEOUT;

        // Initialize heartbeat properties to default values
        mHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;

        // Battery polling and the battery reporter are enabled only for this connector type.
        if (connector instanceof MXConnectServiceConnector) {
            batteryUpdateHandler = new Handler();
            mBatteryReporterEnabled = true;
        }

        // Connector types not listed leave mDeviceClass null. Camera connectors also turn off
        // chunked binary writes.
        if (connector instanceof MXConnectServiceConnector ||
                connector instanceof UsbAccessorySystemConnector ||
                connector instanceof UsbDeviceSystemConnector) {
            this.mDeviceClass = DataManDeviceClass.MX;
        } else if (connector instanceof CameraConnector) {
            this.mDeviceClass = DataManDeviceClass.PhoneCamera;
            writeBinaryDataInChunks = false;
        } else if (connector instanceof EthernetConnector) {
            this.mDeviceClass = DataManDeviceClass.Network;
        }


    }

    /**
     * Like the other deprecated static creators below, this only delegates to
     * DataManSystemFactory.
     */
    @Deprecated
    public static DataManSystem createDataManSystemForMXDevice(Context context) {
        return DataManSystemFactory.createDataManSystemForMXDevice(context);
    }

    @Deprecated
    public static DataManSystem createDataManSystemForMXDevice(Context context, Handler handler) {
        return DataManSystemFactory.createDataManSystemForMXDevice(context, handler);
    }

    @Deprecated
    public static DataManSystem createDataManSystemOverCamera(Context context, int cameraMode, int previewOptions) {
        return DataManSystemFactory.createDataManSystemOverCamera(context, cameraMode, previewOptions);
    }

    @Deprecated
    public static DataManSystem createDataManSystemOverCamera(Context context, int cameraMode, int previewOptions, ViewGroup container) {
        return DataManSystemFactory.createDataManSystemOverCamera(context, cameraMode, previewOptions, container);
    }

    @Deprecated
    public static DataManSystem createDataManSystemOverCamera(Context context, int cameraMode, int previewOptions, ViewGroup container, String key) {
        return DataManSystemFactory.createDataManSystemOverCamera(context, cameraMode, previewOptions, container, key);
    }

    @Deprecated
    public static DataManSystem createDataManSystemOverCamera(Context context, int cameraMode, int previewOptions, ViewGroup container, String key,
            String id) {
        return DataManSystemFactory.createDataManSystemOverCamera(context, cameraMode, previewOptions, container, key, id);
    }

    /**
     * Casts the given connector, so an implementation that is not an AbstractSystemConnector
     * throws ClassCastException. The null handler means events run on the main looper.
     */
    @Deprecated
    public static DataManSystem createDataManSystemOverConnector(Context context, SystemConnector connector, boolean handleConnectorDisconnect,
            Handler.Callback callback) {
        return new DataManSystem(context, (AbstractSystemConnector) connector, handleConnectorDisconnect, null, callback);
    }

    @Deprecated
    public static DataManSystem createDataManSystemOverEthernet(InetAddress address) {
        return DataManSystemFactory.createDataManSystemOverEthernet(address);
    }

    @Deprecated
    public static DataManSystem createDataManSystemOverEthernet(InetAddress address, Handler handler) {
        return DataManSystemFactory.createDataManSystemOverEthernet(address, handler);
    }

    @Deprecated
    public static DataManSystem createDataManSystemOverEthernet(InetAddress address, int port) {
        return DataManSystemFactory.createDataManSystemOverEthernet(address, port);
    }

    @Deprecated
    public static DataManSystem createDataManSystemOverEthernet(InetAddress address, int port, Handler handler) {
        return DataManSystemFactory.createDataManSystemOverEthernet(address, port, handler);
    }

    /**
     * Retrieves the version string.
     * @return The SDK version string.
     */
    public static String getVersion() { return "2.6.1 (21)"; }

    /**
     * Starts connecting to the system with the user "admin" and an empty password.
     * @return true if the connection attempt was started, false if the system is not disconnected.
     */
    public boolean connect() {
        // Uses user "admin" with an empty password.
        return connect("admin", "");
    }

    /**
     * Starts connecting to the system in the background.
     * The result is reported through the connected or connection error listeners.
     * @return true if the connection attempt was started, false if the system is not disconnected.
     */
    public boolean connect(final String userName, final String password) {
        // The state check and the move to Connecting happen under the lock, so only one connect
        // can start. The actual open and setup run on a background thread.
        synchronized (lockObject) {
            if (mConnectionState != ConnectionState.Disconnected) {
                return false;
            }
            mConnectionState = ConnectionState.Connecting;
        }

        // Drops entries left from an earlier session before any new command can be registered.
        mPendingCommands.clear();

        // One-shot executor per attempt; shutdown right after submitting lets the task finish and
        // the thread end.
        final ExecutorService connectExecutor = Executors.newSingleThreadExecutor();
        connectExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // An already open connector is reused. Otherwise it is opened with mTimeout, and a
                // failure returns to Disconnected and raises a connection error whatever
                // handleConnectorDisconnect is set to.
                if (mConnector.getState() != SystemConnectorState.Open) {
                    try {
                        mConnector.open(userName, password, mTimeout);
                    } catch (Exception x) {
                        mConnectionState = ConnectionState.Disconnected;
                        mEventDispatcher.raiseConnectionErrorEvent(DataManSystem.this, x);
                        return;
                    }
                }

                // Fresh parser and executors are needed because cleanupConnection shut down the
                // previous ones, and parser state from an old stream must not leak into the new
                // one.
                mParser = new DmccParser(mConnector.getLogger());
                mTimeoutExecutor = Executors.newScheduledThreadPool(0);
                mHeartbeatExecutor = Executors.newSingleThreadScheduledExecutor();

                // Setup order: DMCC-RESPONSE and DMCC-HEADER are required and are rethrown so the
                // whole connect fails. Result types, events and buffer flush are best effort and
                // only logged.
                try {
                    try {
                        sendCommandInternalSync("SET COM.DMCC-RESPONSE 1", null, DEFAULT_DMCC_TIMEOUT, false);
                    } catch (Exception x) {
                        log("Connect", String.format("Command failed: SET COM.DMCC-RESPONSE 1 (%s)", x.getMessage()));
                        throw x;
                    }

                    try {
                        sendCommandInternalSync("SET COM.DMCC-HEADER 1", null, DEFAULT_DMCC_TIMEOUT, false);
                    } catch (Exception x) {
                        log("Connect", String.format("Command failed: SET COM.DMCC-HEADER 1 (%s)", x.getMessage()));
                        throw x;
                    }

                    try {
                        setResultTypesInternal(mResultTypes);
                    } catch (Exception x) {
                        log("Connect", String.format("Command failed: SetResultTypes (%s)", x.getMessage()));
                    }

                    try {
                        sendCommandInternalSync("SET COM.DMCC-EVENT 255", null, DEFAULT_DMCC_TIMEOUT, false);
                    } catch (Exception x) {
                        log("Connect", String.format("Command failed: SET COM.DMCC-EVENT 255 (%s)", x.getMessage()));
                    }

                    if (mFlushBufferEnabled) {
                        try {
                            sendCommandInternalSync("COM.BUFFER-START-SEND", null, DEFAULT_DMCC_TIMEOUT, false);
                        } catch (Exception x) {
                            log("Connect", String.format("Action failed: COM.BUFFER-START-SEND (%s)", x.getMessage()));
                        }
                    }

                    // Stop here if disconnect was called while connecting
                    if (mConnectionState == ConnectionState.Disconnecting || mConnectionState == ConnectionState.Disconnected) {
                        // Returns without raising connected when disconnect ran during setup;
                        // disconnect handles the cleanup and its own event.
                        return;
                    }

                    // Needs both the MXConnectServiceConnector flag and a context; the first
                    // report is sent one interval after setup.
                    if (mBatteryReporterEnabled && applicationContext != null) {
                        mBatteryReporterFuture = mHeartbeatExecutor.scheduleAtFixedRate(new BatteryReporterTask(),
                                BATTERY_REPORTER_INTERVAL, BATTERY_REPORTER_INTERVAL, TimeUnit.MILLISECONDS);
                    }
                } catch (Exception x) {
                    // On a required setup failure the state passes through Disconnecting, so a
                    // concurrent disconnect() returns early instead of cleaning up a second time.
                    mConnectionState = ConnectionState.Disconnecting;
                    if (handleConnectorDisconnect) {
                        tryDisconnectAndCleanupConnection();
                        mEventDispatcher.raiseConnectionErrorEvent(DataManSystem.this, x);
                    } else {
                        mConnectionState = ConnectionState.Disconnected;
                    }
                    return;
                }

                // Checked again under the lock because disconnect may have changed the state since
                // the earlier check.
                synchronized (lockObject) {
                    if (mConnectionState != ConnectionState.Connecting) {
                        return;
                    }
                    mConnectionState = ConnectionState.Connected;
                }
                mEventDispatcher.raiseConnectedEvent(DataManSystem.this);

                if (mConnector instanceof MXConnectServiceConnector) {
                    // Starts the battery polling loop; disconnect removes its pending callback.
                    retrieveBatteryStateFromDms();
                }
            }
        });
        connectExecutor.shutdown();

        return true;
    }

    /**
     * Disables the heartbeat.
     */
    public void disableHeartbeat() {
        // Stops the current timer and keeps READ handling from starting a new one.
        mHeartbeatEnabled = false;
        cancelHeartbeat();
    }

    /**
     * Disables live image transfer.
     * @see #isLiveImageEnabled()
     */
    public void disableLiveImage() {
        // The flag is cleared before the command, so the outstanding frame request does not
        // schedule another one.
        mLiveImageEnabled = false;
        sendCommand("SET LIVEIMG.MODE 0");
    }

    /**
     * Moves to Disconnecting under the lock, then closes or cleans up on a background thread and
     * always raises the disconnected event from there. A later DISCONNECTED message from the
     * connector finds the state already Disconnected and raises nothing.
     */
    public void disconnect() {
        log("disconnect", StringHelpers.newBuilderOf("Disconnect called state: ").append(mConnectionState).toString());

        synchronized (lockObject) {
            if (mConnectionState == ConnectionState.Disconnected || mConnectionState == ConnectionState.Disconnecting) {
                return;
            }
            mConnectionState = ConnectionState.Disconnecting;
        }

        log("disconnect", "Disconnecting...");
        // Empties the batch list, so no further batch commands are sent and the completion
        // listener is not called.
        batchDmccCommands.clear();

        final ExecutorService disconnectExecutor = Executors.newSingleThreadExecutor();
        disconnectExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Battery polling and reporting are stopped before cleanup so they do not try to
                // send on a closing connection.
                if (batteryUpdateHandler != null) {
                    batteryUpdateHandler.removeCallbacks(batteryStateUpdateRunnable);
                }
                if (mBatteryReporterEnabled && mBatteryReporterFuture != null) {
                    mBatteryReporterFuture.cancel(false);
                }
                if (handleConnectorDisconnect) {
                    tryDisconnectAndCleanupConnection();
                } else {
                    // The connector stays open for its owner; only pending commands and executors
                    // are cleaned up.
                    cleanupConnection();
                    mConnectionState = ConnectionState.Disconnected;
                }

                mEventDispatcher.raiseDisconnectedEvent(DataManSystem.this);
            }
        });
        disconnectExecutor.shutdown();
    }

    /**
     * Enables sending a heartbeat command to the connected DataMan System.
     * When a heartbeat response is missed, the OnHeartbeatResponseMissedListener is notified.
     * @param interval The milliseconds between sending heartbeat messages.
     */
    public void enableHeartbeat(int interval) {
        // When not connected, the interval is only stored. The heartbeat then starts with the
        // first READ message after connecting, because READ handling restarts it whenever the flag
        // is set.
        this.mHeartbeatEnabled = true;
        mHeartbeatInterval = interval;

        if (mConnectionState == ConnectionState.Connected) {
            cancelHeartbeat();
            startHeartbeat();
        }
    }

    /**
     * Switches the system to live image mode 2 and, once that succeeds, starts the frame request
     * loop in getLiveImage. If it fails, the listener gets one null image and no loop starts.
     */
    public void enableLiveImage(final ImageFormat imageFormat, final ImageSize imageSize, final ImageQuality imageQuality, final OnLiveImageArrivedListener liveImageListener) {
        mLiveImageEnabled = true;

        sendCommand("SET LIVEIMG.MODE 2", new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem dms, DmccResponse response) {
                if (response.getStatus() == DmccResponseStatusCode.NO_ERROR) {
                    getLiveImage(imageFormat, imageSize, imageQuality, liveImageListener);
                } else if (liveImageListener != null) {
                    liveImageListener.onLiveImageArrived(dms, null);
                }
            }
        });
    }

    /**
     * Only works with a camera connector; any other connector throws
     * UnsupportedOperationException.
     */
    public float[] getCameraExposureCompensationRange() {
        if (mConnector instanceof CameraConnector) {
            return ((CameraConnector) this.mConnector).solvilioCameraManager.getExposureCompensationRange();
        } else {
            throw new UnsupportedOperationException("Method is only supported for Phone Camera");
        }
    }

    public Charset getCharset() {
        return mCharset;
    }

    public ConnectionState getConnectionState() {
        return mConnectionState;
    }

    public DataManDeviceClass getDeviceClass() {
        return mDeviceClass;
    }

    public boolean getExpectReadStringAsResponse() {
        return mExpectReadStringAsResponse;
    }

    public String getExtraHeaderData() {
        return mExtraHeaderData;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public Logger getLogger() {
        return mConnector != null ? mConnector.getLogger() : null;
    }

    /**
     * Returns the live synchronized map, not a copy. Callers that iterate it must synchronize on
     * it.
     */
    public Map<Integer, CommandInfo> getPendingCommands() {
        return mPendingCommands;
    }

    public EnumSet<ResultType> getResultTypes() {
        return mResultTypes;
    }

    /**
     * Same value as getConnectionState.
     */
    @Deprecated
    public ConnectionState getState() { return mConnectionState; }

    public int getTimeout() {
        return mTimeout;
    }
    public boolean isConnected() {
        return mConnectionState == ConnectionState.Connected;
    }

    public boolean isFlushBufferEnabled() {
        return mFlushBufferEnabled;
    }

    public boolean isHeartbeatEnabled() {
        return mHeartbeatEnabled;
    }

    public boolean isLiveImageEnabled() {
        return mLiveImageEnabled;
    }

    /**
     * Sends the given commands one after another and notifies the listener once all of them were answered.
     */
    @Deprecated
    public void sendBatchCommands(List<String> dmccCommands, final OnBatchCommandsCompletedListener onBatchCommandsCompletedListener) {
        // Adds to the shared batch list and starts sending from its head; any commands already
        // queued are sent first.
        batchDmccCommands.addAll(dmccCommands);
        sendBatchCommandInternal(onBatchCommandsCompletedListener);
    }

    public void sendCommand(String cmd) {
        sendCommandImpl(cmd, null, mTimeout, false, null);
    }

    /**
     * Only sends when Connected and returns null otherwise. DataManException,
     * InterruptedException, TimeoutException and IOException are rethrown; any other failure gives
     * null.
     */
    public DmccResponse sendCommandSync(String cmd, byte[] data, int timeoutInMs, boolean expectBinaryResponse) throws DataManException, IOException, InterruptedException, TimeoutException {
        if (mConnectionState == ConnectionState.Connected) {
            try {
                return sendCommandInternalSync(cmd, data, timeoutInMs, expectBinaryResponse);
            } catch (DataManException x) {
                throw x;
            } catch (InterruptedException x) {
                throw x;
            } catch (TimeoutException x) {
                throw x;
            } catch(IOException x) {
                throw x;
            } catch (Exception x) {
                return null;
            }
        }

        return null;
    }

    public void sendCommand(String cmd, OnResponseReceivedListener onResponseReceivedListener) {
        sendCommandImpl(cmd, null, mTimeout, false, onResponseReceivedListener);
    }

    /**
     * A timeout of this length is scheduled per command once the connector reports it written.
     * expectBinaryResponse makes a NO_ERROR reply's payload be read as a binary length.
     */
    public void sendCommand(String cmd, byte[] data, int timeoutInMilliSec, boolean expectBinaryResponse, OnResponseReceivedListener onResponseReceivedListener) {
        sendCommandImpl(cmd, data, timeoutInMilliSec, expectBinaryResponse, onResponseReceivedListener);
    }


    /**
     * Only works with a camera connector; any other connector throws
     * UnsupportedOperationException.
     */
    public void setCameraExposureCompensation(float value) {
        if (mConnector instanceof CameraConnector) {
            ((CameraConnector) this.mConnector).solvilioCameraManager.setExposureCompensation(value);
        } else {
            throw new UnsupportedOperationException("Method is only supported for Phone Camera");
        }
    }

    public void setCameraPreviewContainer(ViewGroup container) {
        if (mConnector instanceof CameraConnector) {
            ((CameraConnector) this.mConnector).setCameraContainer(container);
        } else {
            throw new UnsupportedOperationException("Method is only supported for Phone Camera");
        }
    }
    /**
     * Affects commands written afterwards and results decoded afterwards; no command is sent to
     * the system.
     */
    public void setCharset(Charset charset) {
        mCharset = charset;
    }

    /**
     * Indicates whether a Read String response is returned via DMCC Data binary blob or via the DMCC payload.
     */
    public void setExpectReadStringAsResponse(boolean value) {
        mExpectReadStringAsResponse = value;
    }

    public void setExtraHeaderData(String mExtraHeaderData) {
        this.mExtraHeaderData = mExtraHeaderData;
    }

    public void setFlushBufferEnabled(boolean mFlushBufferEnabled) {
        this.mFlushBufferEnabled = mFlushBufferEnabled;
    }

    /**
     * The logger is stored on the connector; log() and the parser both get it from there, so a
     * parser created at connect uses the logger set at that time.
     */
    public void setLogger(Logger logger) {
        mConnector.setLogger(logger);
    }

    /**
     * Each listener setter replaces the single listener of that kind held by the event dispatcher.
     */
    public void setOnBinaryDataTransferProgressListener(OnBinaryDataTransferProgressListener l) {
        mEventDispatcher.setOnBinaryDataTransferProgressListener(l);
    }

    public void setOnCodeQualityDataArrivedListener(OnCodeQualityDataArrivedListener listener) {
        mEventDispatcher.setOnCodeQualityDataArrivedListener(listener);
    }

    public void setOnConnectedListener(OnConnectedListener l) {
        mEventDispatcher.setOnConnectedListener(l);
    }

    public void setOnConnectionErrorListener(OnConnectionErrorListener l) {
        mEventDispatcher.setOnConnectionErrorListener(l);
    }

    public void setOnDisconnectedListener(OnDisconnectedListener l) {
        mEventDispatcher.setOnDisconnectedListener(l);
    }

    public void setOnHeartbeatResponseMissedListener(OnHeartbeatResponseMissedListener l) {
        mEventDispatcher.setOnHeartbeatResponseMissedListener(l);
    }

    public void setOnImageArrivedListener(OnImageArrivedListener l) {
        mEventDispatcher.setOnImageArrivedListener(l);
    }

    public void setOnImageDataArrivedListener(OnImageDataArrivedListener l) {
        mEventDispatcher.setOnImageDataArrivedListener(l);
    }

    public void setOnImageGraphicsArrivedListener(OnImageGraphicsArrivedListener l) {
        mEventDispatcher.setOnImageGraphicsArrivedListener(l);
    }

    public void setOnOffProtocolByteReceivedListener(OnOffProtocolByteReceivedListener offProtocolByteReceivedListener) {
        mEventDispatcher.setOnOffProtocolByteReceivedListener(offProtocolByteReceivedListener);
    }

    public void setOnReadStringArrivedListener(OnReadStringArrivedListener l) {
        mEventDispatcher.setOnReadStringArrivedListener(l);
    }

    public void setOnStatusEventArrivedListener(OnStatusEventArrivedListener listener) {
        mEventDispatcher.setOnStatusEventArrivedListener(listener);
    }

    public void setOnSystemWentOfflineListener(OnSystemWentOfflineListener listener) {
        mEventDispatcher.setOnSystemWentOfflineListener(listener);
    }

    public void setOnSystemWentOnlineListener(OnSystemWentOnlineListener listener) {
        mEventDispatcher.setOnSystemWentOnlineListener(listener);
    }

    public void setOnTrainingResultArrivedListener(OnTrainingResultArrivedListener listener) {
        mEventDispatcher.setOnTrainingResultArrivedListener(listener);
    }

    public void setOnXmlResultArrivedListener(OnXmlResultArrivedListener l) {
        mEventDispatcher.setOnXmlResultArrivedListener(l);
    }

    public void setOnXmlStatisticsArrivedListener(OnXmlStatisticsArrivedListener l) {
        mEventDispatcher.setOnXmlStatisticsArrivedListener(l);
    }

    /**
     * When connected, the change is sent asynchronously and stored whether or not the system
     * accepts it; otherwise it is stored for the next connect.
     */
    public void setResultTypes(EnumSet<ResultType> resultTypes) {
        if (mConnectionState == ConnectionState.Connected) {
            sendCommand("SET DATA.RESULT-TYPE " + String.valueOf(getResultTypesValue(resultTypes)), null);
        }

        mResultTypes = resultTypes;
    }

    /**
     * Applies to asynchronous commands created afterwards and to the next connector open; commands
     * already pending keep their own timeout.
     */
    public void setTimeout(int milliseconds) {
        mTimeout = milliseconds;
    }

    /**
     * Called by the connector once it has finished with a command. If writing failed, the command
     * is not registered; otherwise it becomes pending, and its timeout is scheduled so it runs
     * after ci.getTimeout() milliseconds.
     */
    @Override
    public void onCommandInfoHandled(CommandInfo ci) {
        if (ci.getException() != null) return;

        mPendingCommands.put(ci.getId(), ci);

        try {
            mTimeoutExecutor.schedule(ci, ci.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (Exception x) {
            // Scheduling fails once cleanupConnection has shut the executor down; the command
            // stays in the map with no timeout scheduled.
            log("WriterTask.writeCommand", StringHelpers.appendException(x, StringHelpers.newBuilderOf("Failed to schedule command")));
        }
    }

    public interface OnBatchCommandsCompletedListener {

        /**
         * Occurs when the list of commands from {@link #sendBatchCommands(List, OnBatchCommandsCompletedListener)} has finished executing
         * @param dataManSystem The DataManSystem that ran the batch commands.
         */
        void onBatchCommandsCompleted(DataManSystem dataManSystem);
    }

    /**
     * Interface for listening for DMCC command completion.
     */
    public interface OnResponseReceivedListener {
        /**
         * Also called for error replies; check the response's status or error.
         */
        void onResponseReceived(DataManSystem dms, DmccResponse response);
    }

    /**
     * Interface for listening for the system going online.
     */
    public interface OnSystemWentOnlineListener {
        void onSystemWentOnline(DataManSystem dms);
    }

    /**
     * Interface for listening for the system going offline.
     */
    public interface OnSystemWentOfflineListener {
        /**
         * Occurs when the target DataMan System goes offline.
         */
        void onSystemWentOffline(DataManSystem dms);
    }

    public interface OnStatusEventArrivedListener {
        void onStatusEventArrived(DataManSystem dms, String statusEventXml);
    }

    public interface OnHeartbeatResponseMissedListener {
        /**
         * Occurs when a heartbeat command did not get a successful response.
         */
        void onHeartbeatResponseMissed(DataManSystem dms);
    }

    public interface OnCodeQualityDataArrivedListener {
        void onCodeQualityDataArrived(DataManSystem dms, String data);
    }

    /**
     * For incoming data the first event reports 0 done and the last reports the total as done.
     */
    public interface OnBinaryDataTransferProgressListener {
        /**
         * Occurs when the progress of a binary data transfer changes.
         * @param dms The DataManSystem object representing the reader from which an event comes.
         * @param transferDirection The direction of the transfer.
         * @param dataLength The total number of bytes to transfer.
         * @param dataLeft The number of bytes transferred so far.
         */
        void onBinaryDataTransferProgress(DataManSystem dms, TransferDirection transferDirection, int dataLength, int dataLeft);
    }

    /**
     * Called once per frame request while live image is enabled, and once with null if switching
     * into live image mode fails.
     */
    public interface OnLiveImageArrivedListener {
        /**
         * @param dms
         * @param liveImage The received image, or null if it could not be retrieved.
         */
        void onLiveImageArrived(DataManSystem dms, Bitmap liveImage);
    }

    public interface OnImageArrivedListener {
        void onImageArrived(DataManSystem dms, int resultId, Bitmap image);
    }

    public interface OnImageDataArrivedListener {
        void onImageDataArrived(DataManSystem dms, int resultId, byte[] imageData);
    }

    public interface OnImageGraphicsArrivedListener {
        void onImageGraphicsArrived(DataManSystem dms, int resultId, String imageGraphics);
    }

    public interface OnOffProtocolByteReceivedListener {
        void onOffProtocolByteReceived(DataManSystem dms, byte data);
    }

    /**
     * Which form is delivered depends on setExpectReadStringAsResponse.
     */
    public interface OnReadStringArrivedListener {
        /**
         * Depending on the configuration, the read string is delivered as DMCC response payload or as DMCC data.
         * @param dms
         * @param responseId
         * @param text
         */
        void onReadStringArrived(DataManSystem dms, int responseId, String text);
    }

    public interface OnTrainingResultArrivedListener {
        void onTrainingResultArrived(DataManSystem dms, String text);
    }

    public interface OnXmlResultArrivedListener {
        /**
         * Result from the system in the form of an XML document.
         * @param dms
         * @param responseId
         * @param xml
         */
        void onXmlResultArrived(DataManSystem dms, int responseId, String xml);
    }

    public interface OnXmlStatisticsArrivedListener {
        void onXmlStatisticsArrived(DataManSystem dms, String xml);
    }

    /**
     * Occurs when a {@link DataManSystem} connection has been established.
     */
    public interface OnConnectedListener {
        void onConnected(DataManSystem dms);
    }

    public interface OnConnectionErrorListener {
        /**
         * Occurs when connecting fails.
         * @param dms
         * @param e
         */
        void onConnectionError(DataManSystem dms, Exception e);
    }

    public interface OnDisconnectedListener {
        /**
         * Occurs when the connection to the system has been closed.
         * @param dms
         */
        void onDisconnected(DataManSystem dms);
    }

}
