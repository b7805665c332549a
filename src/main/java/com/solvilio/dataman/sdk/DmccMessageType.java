/*
 * Marks a message as command or response; DmccMessage starts at Unknown.
 */
package com.solvilio.dataman.sdk;

public enum DmccMessageType {
    Unknown,
    Command,
    Response
}
