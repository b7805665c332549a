package com.priralor.mdm.iosagent.json;

/**
 * Message of a JSON envelope; no member of it is read here.
 */
public class Message {
}
