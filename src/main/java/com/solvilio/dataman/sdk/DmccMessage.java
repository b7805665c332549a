/*
 * Holds one command or response message in mutable fields filled through setters, from header
 * values (type, ids, status) to a text payload and a binary stream. Every field starts from a
 * placeholder default, so an unset message reads as ids -1, Unknown type and request type,
 * NO_ERROR, an empty payload and an empty stream.
 */
package com.solvilio.dataman.sdk;

import java.io.ByteArrayOutputStream;

/**
 * This class represents a message. A message can be either of type Command or Response.
 * It includes everything the header includes (type, command id, status code request type) and
 * the payload text and binary data.
 */
public class DmccMessage {
    /**
     * -1 marks a command id that has not been set yet.
     */
    private int mCommandId = -1;
    private DmccMessageType mType = DmccMessageType.Unknown;
    private DmccMessageStatusCodeRequestType mStatusCodeRequestType = DmccMessageStatusCodeRequestType.Unknown;
    private int mResponseId = -1;
    private DmccResponseStatusCode mResponseStatusCode = DmccResponseStatusCode.NO_ERROR;
    private String mPayLoad = "";
    /**
     * Each instance gets its own empty stream, so two new messages do not share binary data.
     */
    private ByteArrayOutputStream mBinaryData = new ByteArrayOutputStream();

    /**
     * Returns the stored stream itself, so writing to it changes this message's binary data.
     */
    public ByteArrayOutputStream getBinaryData() {
        return mBinaryData;
    }

    public int getCommandId() {
        return mCommandId;
    }

    public String getPayLoad() {
        return mPayLoad;
    }

    public int getResponseId() {
        return mResponseId;
    }

    public DmccResponseStatusCode getResponseStatusCode() {
        return mResponseStatusCode;
    }

    public DmccMessageStatusCodeRequestType getStatusCodeRequestType() {
        return mStatusCodeRequestType;
    }

    public DmccMessageType getType() {
        return mType;
    }

    public void setBinaryData(ByteArrayOutputStream binaryData) {
        this.mBinaryData = binaryData;
    }

    public void setCommandId(int commandId) {
        this.mCommandId = commandId;
    }

    public void setPayLoad(String payLoad) {
        this.mPayLoad = payLoad;
    }

    public void setResponseId(int responseId) {
        this.mResponseId = responseId;
    }

    public void setResponseStatusCode(DmccResponseStatusCode responseStatusCode) {
        this.mResponseStatusCode = responseStatusCode;
    }

    public void setStatusCodeRequestType(DmccMessageStatusCodeRequestType statusCodeRequestType) {
        this.mStatusCodeRequestType = statusCodeRequestType;
    }

    public void setType(DmccMessageType type) {
        this.mType = type;
    }

    /**
     * Maps a raw code by scanning the enum constants in declaration order and keeping the first
     * whose value matches. A code with no match becomes INVALID_STATUS_CODE rather than leaving
     * the previous status in place.
     */
    public void setResponseStatusCode(int statusCode) {
        for(DmccResponseStatusCode sc : DmccResponseStatusCode.values()) {
            if (sc.getValue() == statusCode) {
                mResponseStatusCode = sc;
                return;
            }
        }
        mResponseStatusCode = DmccResponseStatusCode.INVALID_STATUS_CODE;
    }
}
