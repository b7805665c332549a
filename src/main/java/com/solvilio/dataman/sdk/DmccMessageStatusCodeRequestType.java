/*
 * Whether a status code is requested; DmccMessage starts at Unknown.
 */
package com.solvilio.dataman.sdk;

public enum DmccMessageStatusCodeRequestType {
    Unknown,
    DoNotSend,
    Send
}
