package com.priralor.mdm.iosagent.json;

/**
 * Reply member of a JSON message (contact us response); no member of it is read here.
 */
public class ContactUsResponse {
}
