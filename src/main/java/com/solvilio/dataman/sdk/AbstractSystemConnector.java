/*
 * Abstract base for a link to a reader system that handles login, a background reader, serialized
 * writes and teardown, leaving the transport to subclasses through connectImpl, readImpl,
 * writeImpl and disconnectImpl. open() calls connectImpl and then authenticate, which writes the
 * credentials and reads replies until a login result arrives. After that it creates a
 * single-thread writer executor and starts a reader thread that forwards each chunk of incoming
 * bytes to the message handler as READ. Writes queued as WriterTask or CommandInfoWriterTask go
 * through writeBytes, which logs the traffic and then calls writeImpl. close() sets the state to
 * Closing and queues a DisconnectTask, which calls disconnectImpl, stops the reader, sets Closed
 * and sends DISCONNECTED. lockObject guards these state changes, reader delivery and WriterTask
 * writes, while sessionClosing makes the reader and WriterTask stand down.
 */
package com.solvilio.dataman.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solvilio.dataman.sdk.exceptions.CameraPermissionException;
import com.solvilio.dataman.sdk.exceptions.LoginFailedException;
import com.solvilio.dataman.sdk.exceptions.MXConnectException;
import com.solvilio.dataman.sdk.exceptions.NoAccessoryDeviceException;
import com.solvilio.dataman.sdk.exceptions.UnsupportedCameraModeException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.StringHelpers;

public abstract class AbstractSystemConnector implements SystemConnector, Application.ActivityLifecycleCallbacks {

    /**
     * The lock object which is used for synchronization to make a system connector thread-safe.
     */
    public final Object lockObject = new Object();

    /**
     * The system connector logger.
     */
    public Logger logger;

    /**
     * The system connector writer executor.
     */
    public ExecutorService writerExecutor;

    /**
     * The system connector connection state.
     *
     * @see SystemConnectorState
     */
    public volatile SystemConnectorState connectionState = SystemConnectorState.Closed;

    /**
     * Size of the reader thread's reused buffer, so each READ message carries at most 16384 bytes.
     */
    private static final int READ_BUFFER_SIZE_BYTES = 16 * 1024;
    /**
     * Passed as the timeout to each read inside authenticate; the overall login deadline is only
     * checked between reads.
     */
    private static final int READ_TIMEOUT_MILLIS = 5 * 1000;
    /**
     * Upper bound of 4900 ms that close waits for the writer executor to run the DisconnectTask
     * and any earlier queued writes; after that close returns anyway.
     */
    private static final int DISCONNECT_TIMEOUT_MILLIS = 100 * 49;
    /**
     * When null, sendMessageToHandler drops every message.
     */
    private SystemConnectorMessageHandler<?> messageHandler;
    /**
     * Created and started by a successful open; DisconnectTask stops it and clears this field.
     */
    private ReaderTask readerTask;
    /**
     * Stays at the epoch until the first successful open; updated by open and by every read that
     * returns at least one byte, but not by writes.
     */
    private Date lastOperationTime = new Date(0);
    /**
     * Loop run on its own thread, started by open, that reads from the transport and hands each
     * chunk to the message handler until the stream ends, it is stopped, or the session starts
     * closing.
     */
    public class ReaderTask implements Runnable {
        /**
         * Volatile so that a forceStop call from the writer thread is seen by the loop on the
         * reader thread.
         */
        private volatile boolean running = false;

        private ReaderTask() {
        }

        /**
         * Only clears the flag; a read that is already waiting is not interrupted, so the loop
         * exits after that read returns.
         */
        public void forceStop() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            String methodName = "ReaderThread.run";
            running = true;
            log(methodName, "Starting main loop...");
            byte[] buffer = new byte[READ_BUFFER_SIZE_BYTES];
            // Thread.interrupted also clears the interrupt flag, so an interrupt ends the loop
            // once.
            while (running && !Thread.interrupted()) {
                // read returns -1 once the stream is closed
                int numBytesRead = read(buffer, 0, buffer.length);
                // End of stream triggers close(), which from Open or Opening queues a
                // DisconnectTask on the writer executor to finish the teardown.
                if (numBytesRead == -1) {
                    log(methodName, "Stream closed");
                    running = false;
                    close();
                    break;
                }
                // Zero bytes means nothing arrived; the loop retries without sending anything to
                // the handler.
                if (numBytesRead == 0) {
                    log(methodName, "0 bytes read");
                    continue;
                }
                // Delivery under lockObject keeps it from interleaving with WriterTask writes or
                // DisconnectTask teardown.
                synchronized (lockObject) {
                    if (!sessionClosing.get()) {
                        // Copied because the buffer is reused on the next pass; for 10 bytes read
                        // the handler receives a new 10-byte array.
                        byte[] data = Arrays.copyOf(buffer, numBytesRead);
                        sendMessageToHandler(SystemConnectorMessageType.READ, data);
                    } else {
                        // Once the session is closing the chunk is dropped and the loop ends.
                        running = false;
                    }
                }
            }
        }
    }

    /**
     * Authenticates user.
     *
     * @param username           The username.
     * @param password           The password.
     * @param timeoutMillis      The milliseconds integer to wait for authentication. If it is
     *                           {@code 0}, the operation will not timeout.
     * @return {@code True} if authentication succeeds.
     * @throws IOException If an I/O error occurs.
     *
     */
    public boolean authenticate(String username, String password, int timeoutMillis) throws IOException {
        // Replies are read in 1024-byte chunks and every byte is appended to response as a char,
        // so the text is treated as single-byte characters.
        byte[] buffer = new byte[1024];
        StringBuilder response = new StringBuilder();
        try {
            // Username, password and a DATA.RESULT-TYPE 0 command are each sent as a CRLF-ended
            // line before any reply is read.
            writeString(username + "\r\n");
        } catch (Exception e) {
            throw new IOException("Failed to write to stream", e);
        }
        // Failures writing the password or the result-type command also surface as IOException.
        try {
            writeString(password + "\r\n");
            writeString("||;1>SET DATA.RESULT-TYPE 0\r\n");
        } catch (Exception e) {
            throw new IOException("Failed to write to stream", e);
        }

        // With timeoutMillis 0, endTime is simply now and the loop continues only through the
        // timeoutMillis == 0 test, so it runs until a result is found or the stream ends.
        Date endTime = new Date(new Date().getTime() + timeoutMillis);
        while (timeoutMillis == 0 || (endTime.getTime() - new Date().getTime()) > 0) {
            // A zero count is retried and -1 (stream ended) leaves the loop and returns false.
            int count = read(buffer, 0, 1024, READ_TIMEOUT_MILLIS);
            if (count == 0) {
                continue;
            }
            if (count == -1) {
                break;
            }
            // Results are checked only when a newline arrives, and against the whole accumulated
            // response rather than just the latest line.
            for (int i = 0; i < count; i++) {
                response.append((char)buffer[i]);
                if (buffer[i] == '\n') {
                    // The failure text is tested first, so a response containing both phrases
                    // returns false.
                    if (response.toString().contains("Login failed")) {
                        return false;
                    }
                    if (response.toString().contains("Login succeeded")) {
                        // Since j starts at i, where buffer[i] is the newline just found, this
                        // returns true as soon as the line with the success text is complete.
                        for (int j = i; j < count; j++) {
                            if (buffer[j] == '\n') {
                                return true;
                            }
                        }
                        while (timeoutMillis == 0 || (endTime.getTime() - new Date().getTime()) > 0) {
                            count = read(buffer, 0, 1024, READ_TIMEOUT_MILLIS);
                            if (count == 0) {
                                continue;
                            } else if (count != 1) {
                                return false;
                            } else {
                                for (int j = 0; j < count; j++) {
                                    if (buffer[j] == '\n') {
                                        return true;
                                    }
                                }
                            }
                        }
                        continue;
                    }
                    // Any completed line with neither phrase also counts as success; for example a
                    // first reply of "Welcome\r\n" returns true.
                    return true;
                }
            }
        }
        // Reached when the deadline passes or the stream ends without a result.
        return false;
    }

    /**
     * {@inheritDoc}
     * @see SystemConnector#close()
     */
    @Override
    public void close() {
        // The old state decides below whether a teardown must be queued; the state itself becomes
        // Closing under the lock.
        SystemConnectorState oldState = connectionState;
        synchronized (lockObject) {
            connectionState = SystemConnectorState.Closing;
            log("Connector.disconnect", "Disconnecting...");
        }
        // From Open or Opening the DisconnectTask is queued behind any pending writes, the
        // executor is shut down, and that task later sets Closed.
        if (oldState == SystemConnectorState.Open || oldState == SystemConnectorState.Opening) {
            if (writerExecutor != null && !writerExecutor.isShutdown()) {
                try {
                    // Rejection is ignored because the executor may have been shut down after the
                    // isShutdown check.
                    writerExecutor.execute(new DisconnectTask());
                } catch (RejectedExecutionException ignored) {
                }
                writerExecutor.shutdown();
                try {
                    writerExecutor.awaitTermination(DISCONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        } else if (oldState != SystemConnectorState.Closing) {
            // Only reached from Closed; a Closing state left by an earlier close stays as it is.
            connectionState = SystemConnectorState.Closed;
        }
        log("Connector.disconnect", "Disconnection succeeded.");
    }

    /**
     * {@inheritDoc}
     * @see SystemConnector#getLastOperationTime()
     */
    @Override
    public Date getLastOperationTime() {
        return lastOperationTime;
    }

    /**
     * {@inheritDoc}
     * @see SystemConnector#getLogger()
     */
    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * {@inheritDoc}
     * @see SystemConnector#getState()
     */
    @Override
    public SystemConnectorState getState() {
        return connectionState;
    }

    /**
     * Messages are dropped when no logger is set or it is disabled.
     */
    public void log(String method, String msg) {
        if (logger == null || !logger.isEnabled()) {
            return;
        }

        logger.log(method, msg);
    }

    public void logTraffic(boolean directionRead, byte[] data, int offset, int length) {
        if (logger == null || !logger.isEnabled()) {
            return;
        }

        // Traffic is tagged with the sessionId assigned by open.
        logger.logTraffic(sessionId, directionRead, data, offset, length);
    }

    /**
     * Opens the connection with the system.
     *
     * @param user           The username.
     * @param password       The password.
     * @throws CameraPermissionException If a camera access permission is not granted.
     * @throws LoginFailedException If login has failed.
     * @throws MXConnectException If an error occurs while opening the MX connection.
     * @throws NoAccessoryDeviceException If no reader device is attached.
     * @throws UnsupportedCameraModeException If the camera mode is not supported.
     * @throws IOException If an I/O error occurs.
     */
    @Override
    public void open(String user, String password) throws CameraPermissionException, LoginFailedException, MXConnectException, NoAccessoryDeviceException, UnsupportedCameraModeException, IOException {
        // A timeout of 0 means neither connectImpl nor authenticate is limited by open's budget.
        open(user, password, 0);
    }

    /**
     * {@inheritDoc}
     * @see SystemConnector#read(byte[], int, int)
     */
    @Override
    public int read(byte[] buffer, int offset, int length) {
        return read(buffer, offset, length, 0);
    }

    /**
     * Silently does nothing when no executor exists or it is shut down; a rejected task is logged
     * and reported as WRITE_ERROR with the exception as payload.
     */
    public void runOnWriterExecutor(Runnable runnable) {
        if (writerExecutor != null && !writerExecutor.isShutdown()) {
            try {
                writerExecutor.execute(runnable);
            } catch (Exception e) {
                log("Connector.runOnWriterExecutor", "runOnWriterExecutor "+e.toString());
                sendMessageToHandler(SystemConnectorMessageType.WRITE_ERROR, e);
            }
        }
    }

    /**
     * {@inheritDoc}
     * @see SystemConnector#sendMessageToHandler(SystemConnectorMessageType)
     */
    @Override
    public void sendMessageToHandler(SystemConnectorMessageType messageType) {
        sendMessageToHandler(messageType, null);
    }

    /**
     * {@inheritDoc}
     * @see SystemConnector#setConnectionHandler(SystemConnectorMessageHandler)
     */
    @Override
    public void setConnectionHandler(SystemConnectorMessageHandler<?> messageHandler) {
        this.messageHandler = messageHandler;
    }

    /**
     * {@inheritDoc}
     * @see SystemConnector#setLogger(Logger)
     */
    @Override
    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Runs on the caller's thread without taking lockObject; traffic is logged before writeImpl,
     * so a failed write still appears in the log, and the exception is rethrown after logging.
     */
    public void writeBytes(byte[] buffer, int offset, int length) throws IOException, InterruptedException {
        try {
            logTraffic(false, buffer, offset, length);
            writeImpl(buffer, offset, length);
        } catch (Exception e) {
            log("Connector.write", "Exception occured: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Writer-executor task that frames a CommandInfo as one header line, writes it and then any
     * binary data, records a failure on the CommandInfo, and then notifies the listener.
     */
    public class CommandInfoWriterTask implements Runnable {
        private final CommandInfo commandInfo;
        private final String extraHeaderData;
        private final Charset charset;
        private final boolean writeBinaryDataInChunks;
        /**
         * Held weakly so a queued task does not keep the listener alive; if it has been collected,
         * the notification is skipped.
         */
        private final WeakReference<CommandInfoWriterTaskListener> listenerReference;

        private CommandInfoWriterTask(CommandInfo commandInfo, String extraHeaderData, Charset charset, boolean writeBinaryDataInChunks, CommandInfoWriterTaskListener listener) {
            this.commandInfo = commandInfo;
            this.extraHeaderData = extraHeaderData;
            this.charset = charset;
            this.writeBinaryDataInChunks = writeBinaryDataInChunks;
            this.listenerReference = new WeakReference<>(listener);
        }

        private void writeBinaryData(byte[] binaryData) throws IOException {
            if (binaryData == null) {
                return;
            }
            if (writeBinaryDataInChunks) {
                // Sends the data in 4096-byte pieces; 10000 bytes go out as writes of 4096, 4096
                // and 1808.
                byte[] buffer = new byte[4096];
                try (ByteArrayInputStream bais = new ByteArrayInputStream(binaryData);) {
                    int length;
                    while ((length = bais.read(buffer)) > 0) {
                        writeBytes(buffer, 0, length);
                    }
                } catch (Exception e) {
                    throw new IOException("Command binary data write has failed", e);
                }
            } else {
                // Without chunking the whole array goes out in a single writeBytes call.
                try {
                    writeBytes(binaryData, 0, binaryData.length);
                } catch (Exception e) {
                    throw new IOException("Command binary data write has failed", e);
                }
            }
        }

        private void writeCommand() throws IOException {
            // Non-empty extra header data is prefixed with ';' so it extends the header's field
            // list.
            String extraData =
                extraHeaderData != null && !extraHeaderData.isEmpty() ?
                    StringHelpers.newBuilderOf(";").append(extraHeaderData).toString() :
                "";
            // With id 7, command "GET X" and no extra data this gives "||0:7;1>GET X\r\n"; with
            // extra data "a" it gives "||0:7;1;a>GET X\r\n".
            String commandStr = String.format("||%s:%s;%s%s>%s\r\n", 0, commandInfo.getId(), 1, extraData, commandInfo.getCommand());
            // The CRLF is stripped only for the log line; the wire string keeps it.
            log("WriterTask.writeCommand", String.format(Locale.getDefault(), "Sending command [#%d] to wire: ", commandInfo.getId()) + commandStr.replace("\r\n", ""));
            writeCommandString(commandStr);
            // Binary data, if present, follows the header line directly on the same writer thread.
            writeBinaryData(commandInfo.getBinaryData());
        }

        private void writeCommandString(String commandStr) throws IOException {
            // Encoded with the task's charset, unlike writeString, which always uses US-ASCII.
            byte[] buffer = commandStr.getBytes(charset);
            try {
                writeBytes(buffer, 0, buffer.length);
            } catch (Exception e) {
                throw new IOException("Command write has failed");
            }
        }

        @Override
        public void run() {
            try {
                writeCommand();
            } catch (Exception e){
                log("WriterTask.run", String.format(Locale.getDefault(), "Command \"%s\" [#%d] could not be sent.", commandInfo.getCommand(), commandInfo.getId()));
                // Failures are stored on the CommandInfo instead of being thrown, and the listener
                // below is called whether the write succeeded or not.
                commandInfo.setError(e);
            }
            CommandInfoWriterTaskListener listener = listenerReference.get();
            if (listener != null) {
                listener.onCommandInfoHandled(commandInfo);
            }
        }
    }

    public interface CommandInfoWriterTaskListener {
        void onCommandInfoHandled(CommandInfo commandInfo);
    }

    /**
     * Assigned by open from the logger's next unique session id when a logger is set, otherwise
     * incremented.
     */
    public int sessionId = 0;
    /**
     * While true, ReaderTask stops delivering data and WriterTask skips its write; open resets it
     * to false.
     */
    public volatile AtomicBoolean sessionClosing = new AtomicBoolean(false);

    /**
     * Teardown queued by close on the writer executor, so it runs after writes already queued.
     */
    public class DisconnectTask implements Runnable {
        @Override
        public void run() {
            String methodName = "Connection.disconnect";
            synchronized (lockObject) {
                // Skips the teardown if the state is no longer Closing when the task runs, for
                // example after open has moved it on.
                if (connectionState != SystemConnectorState.Closing) {
                    return;
                }
                log(methodName, "Disconnecting...");
                try {
                    // Transport errors are only logged, so the state still reaches Closed.
                    disconnectImpl();
                }
                catch (Exception e) {
                    log(methodName,"Exception occurred: " + e.getMessage());
                }

                // The reader thread is only flagged to stop; it exits after its current read
                // returns.
                if (readerTask != null && readerTask.isRunning()) {
                    readerTask.forceStop();
                    readerTask = null;
                }

                connectionState = SystemConnectorState.Closed;
                // DISCONNECTED is sent while lockObject is still held.
                sendMessageToHandler(SystemConnectorMessageType.DISCONNECTED);
            }
            log(methodName, "Disconnection succeeded.");
        }
    }

    @Override
    public void open(String user, String password, int timeout) throws CameraPermissionException, LoginFailedException, MXConnectException, NoAccessoryDeviceException, UnsupportedCameraModeException, IOException {
        sessionClosing.set(false);
        String methodName = "Connector.connect";
        synchronized (lockObject) {
            // A repeated open while Open or Opening returns at once, ignoring the new credentials.
            if (connectionState == SystemConnectorState.Open || connectionState == SystemConnectorState.Opening) {
                return;
            }
            connectionState = SystemConnectorState.Opening;
            if (logger != null) {
                sessionId = logger.getNextUniqueSessionId();
            } else {
                sessionId++;
            }
            log(methodName, String.format("Connecting, timeout = %s...", timeout > 0 ? (timeout + "ms") : "infinite"));

            try {
                // connectImpl returns the time it spent, which is taken from the login budget: a
                // 10000 ms timeout with 3000 ms spent connecting leaves 7000 ms. If connecting
                // took longer, the negative budget makes authenticate return false at once, which
                // raises LoginFailedException.
                int connStartTime = connectImpl(timeout);
                boolean login = timeout == 0 ? authenticate(user, password, 0) : authenticate(user, password, timeout - connStartTime);
                if (!login) {
                    throw new LoginFailedException();
                }
                lastOperationTime = new Date();
                // Executor and reader thread are created only after login, so authenticate's reads
                // run on the caller's thread with no competing reader.
                writerExecutor = Executors.newSingleThreadExecutor();
                readerTask = new ReaderTask();
                new Thread(readerTask).start();
                // Open is set only after the reader thread has been started.
                connectionState = SystemConnectorState.Open;
                log("Connection.connect", "Connection succeeded.");
            } catch (Exception ex) {
                // On any failure the state returns to Closed, the transport is released and the
                // exception propagates to the caller.
                connectionState = SystemConnectorState.Closed;
                disconnectImpl();
                log(methodName, "Failed to connect.");
                throw ex;
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length, int timeout) {
        // Only positive counts refresh lastOperationTime and the traffic log; 0 and -1 are passed
        // back unchanged.
        int bytesRead = readImpl(buffer, offset, length, timeout);
        if (bytesRead <= 0) {
            return bytesRead;
        }
        lastOperationTime = new Date();
        logTraffic(true, buffer, offset, bytesRead);
        return bytesRead;
    }

    @Override
    public void sendMessageToHandler(SystemConnectorMessageType messageType, Object payload) {
        if (messageHandler == null) {
            return;
        }
        // A null payload uses the one-argument form, so passing null behaves like
        // sendMessageToHandler(messageType).
        if (payload != null) {
            messageHandler.sendMessageToHandler(messageType, payload);
        } else {
            messageHandler.sendMessageToHandler(messageType);
        }
    }

    /**
     * Queues the whole array as a WriterTask without copying it, so changes the caller makes
     * before the task runs are what gets sent; nothing happens without a running executor, and a
     * rejection is reported as WRITE_ERROR.
     */
    @Override
    public void writeBytesOnExecutor(byte[] data) {
        if (writerExecutor == null || writerExecutor.isShutdown()) {
            return;
        }
        try {
            writerExecutor.execute(new WriterTask(data, 0, data.length));
        } catch (Exception e) {
            sendMessageToHandler(SystemConnectorMessageType.WRITE_ERROR, e);
        }
    }

    /**
     * If there is no running executor the task is never queued and the listener is not called.
     */
    public void writeCommandInfo(CommandInfo commandInfo, String extraHeaderData, Charset charset, boolean writeBinaryDataInChunks, CommandInfoWriterTaskListener listener) {
        runOnWriterExecutor(new CommandInfoWriterTask(commandInfo, extraHeaderData, charset, writeBinaryDataInChunks, listener));
    }

    /**
     * US-ASCII encoding replaces characters outside that set with '?' before writing.
     */
    public void writeString(String data) throws IOException, InterruptedException {
        byte[] buffer = data.getBytes(StandardCharsets.US_ASCII);
        writeBytes(buffer, 0, buffer.length);
    }

    /**
     * Writer-executor task that writes one byte range under lockObject, so it cannot interleave
     * with reader delivery or teardown; it skips the write once sessionClosing is set and reports
     * failures as WRITE_ERROR.
     */
    public class WriterTask implements Runnable {
        private final byte[] data;
        private final int offset;
        private final int length;

        public WriterTask(byte[] bytes, int offset, int length) {
            data = bytes;
            this.offset = offset;
            this.length = length;
        }

        @Override
        public void run() {
            synchronized (lockObject) {
                if (sessionClosing.get()) {
                    return;
                }
                try {
                    writeBytes(data, offset, length);
                } catch (Exception e) {
                    sendMessageToHandler(SystemConnectorMessageType.WRITE_ERROR, e);
                }
            }
        }
    }

    /**
     * Opens the underlying transport.
     *
     * @return The time spent connecting, subtracted from the authentication timeout.
     */
    public abstract int connectImpl(int timeout) throws CameraPermissionException,NoAccessoryDeviceException,UnsupportedCameraModeException, IOException;

    /**
     * Called by open when connecting or login fails, and by DisconnectTask during close.
     */
    public abstract void disconnectImpl() throws MXConnectException, IOException;

    /**
     * The reader loop and authenticate treat a positive result as bytes read, 0 as nothing yet and
     * -1 as end of stream.
     */
    public abstract int readImpl(byte[] buffer, int offset, int length, int timeout);

    /**
     * Reached only through writeBytes, which logs the traffic first.
     */
    public abstract void writeImpl(byte[] buffer, int offset, int length) throws IOException, InterruptedException;

    /**
     * All seven activity lifecycle callbacks are empty here, so subclasses override only the ones
     * they need.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
