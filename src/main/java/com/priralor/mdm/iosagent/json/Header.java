package com.priralor.mdm.iosagent.json;

/**
 * Header of a JSON envelope; no member of it is read here.
 */
public class Header {
}
