package com.solvilio.dataman.sdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A command on its way to the reader and back. It ends once: with the reader's response, with an
 * error, or, when run as its own timeout task, with a TimeoutException. The listener then gets the
 * response on the system's handler; a synchronous caller waits in get.
 */
public class CommandInfo implements Runnable {
    private final DataManSystem dms;
    private final int id;
    private final String command;
    private final byte[] binaryData;
    private final int timeout;
    private final boolean expectBinaryResponse;
    private final DataManSystem.OnResponseReceivedListener listener;
    private final long startTime = System.currentTimeMillis();
    private final CountDownLatch done = new CountDownLatch(1);
    private DmccResponse response;
    private Exception exception;

    public CommandInfo(DataManSystem dms, int id, String command, byte[] binaryData, int timeout, boolean expectBinaryResponse,
                       DataManSystem.OnResponseReceivedListener listener) {
        this.dms = dms;
        this.id = id;
        this.command = command;
        this.binaryData = binaryData;
        this.timeout = timeout;
        this.expectBinaryResponse = expectBinaryResponse;
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public String getCommand() {
        return command;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean getExpectBinaryResponse() {
        return expectBinaryResponse;
    }

    public Exception getException() {
        return exception;
    }

    public void setComplete(DmccResponse response) {
        response.setCommandRoundtripTime(System.currentTimeMillis() - startTime);
        finish(response);
    }

    public void setError(Exception error) {
        exception = error;
        finish(new DmccResponse(error));
    }

    /** Waits up to timeout milliseconds for the response; a timeout gives an error response. */
    public DmccResponse get(int timeout) throws InterruptedException {
        if (!done.await(timeout, TimeUnit.MILLISECONDS)) {
            run();
        }
        return response;
    }

    /** The timeout task: the command ends with a TimeoutException unless it has ended already. */
    @Override
    public void run() {
        if (done.getCount() == 0) return;
        dms.getPendingCommands().remove(id);
        setError(new TimeoutException("Command [#" + id + "] timed out: " + command));
    }

    private synchronized void finish(final DmccResponse result) {
        if (done.getCount() == 0) return;
        response = result;
        done.countDown();
        if (listener != null) {
            dms.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponseReceived(dms, result);
                }
            });
        }
    }
}
