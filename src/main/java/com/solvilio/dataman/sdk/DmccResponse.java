/*
 * Holds the outcome of one DMCC command: either the parsed response fields or, through the
 * exception constructor, only the error, with ids of -1, INVALID_STATUS_CODE and null payload and
 * binary data. The round-trip time is the only field settable after construction, and it takes
 * part in equals and hashCode like the others.
 */
package com.solvilio.dataman.sdk;

import java.util.Arrays;
import java.util.Objects;

public class DmccResponse {
    private final int commandId;
    private final int responseId;
    private final DmccResponseStatusCode status;
    private final String payLoad;
    private final byte[] binaryData;
    private long mCommandRoundtripTime;
    private final Exception error;

    public DmccResponse(final int cmdId,
                 final int respId,
                 final DmccResponseStatusCode status,
                 String payload,
                 byte[] binaryData)
    {
        this.commandId = cmdId;
        this.responseId = respId;
        this.status = status;
        this.payLoad = payload;
        // The caller's array is kept as is, not copied, so later changes to it show through
        // getBinaryData.
        this.binaryData = binaryData;
        this.error = null;
    }

    public DmccResponse(final Exception ex) {
        this.error = ex;
        this.commandId = -1;
        this.responseId = -1;
        this.status = DmccResponseStatusCode.INVALID_STATUS_CODE;
        this.payLoad = null;
        this.binaryData = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        DmccResponse other = (DmccResponse)obj;

        // Binary data is compared by content; errors compare with Objects.equals, which for
        // Throwable means the same object unless a subclass overrides equals.
        return commandId == other.commandId &&
               responseId == other.responseId &&
               mCommandRoundtripTime == other.mCommandRoundtripTime &&
               status == other.status &&
               Objects.equals(payLoad, other.payLoad) &&
               Arrays.equals(binaryData, other.binaryData) &&
               Objects.equals(error, other.error);
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    public int getCommandId() {
        return commandId;
    }

    public long getCommandRoundtripTime() {
        return mCommandRoundtripTime;
    }

    public Exception getError() {
        return error;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public int getResponseId() { return responseId; }

    public DmccResponseStatusCode getStatus() {
        return status;
    }

    /**
     * A null status counts as NO_ERROR.
     */
    public int getStatusCode() {
        return (status == null
            ? DmccResponseStatusCode.NO_ERROR
            : status).getValue();
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode matches the content comparison in equals; since the round-trip time is
        // hashed, setting it after storing the object in a hash set or map changes its hash.
        return 31 * Objects.hash(commandId, responseId, status, payLoad, error, mCommandRoundtripTime) +
               Arrays.hashCode(binaryData);
    }

    public void setCommandRoundtripTime(long commandRoundtripTime) {
        mCommandRoundtripTime = commandRoundtripTime;
    }
}
