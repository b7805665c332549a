package com.priralor.mdm.iosagent.xml;

/**
 * All agent codes that can be used for all agent xml messages
 *
 */
public interface AgentCodeDetails {

    //User Message Sync Status and Message Type
    public static final String USER_MESSAGE_TYPE_PLAIN_TEXT = "01";
    /**
     * Codes are zero-padded Strings, so "1" would not equal "01".
     */
    public static final String USER_MESSAGE_TYPE_RICH_TEXT = "02";
    /**
     * AgentResponseCodeList extends this interface, and several of its codes have the same values,
     * e.g. "10" and "90".
     */
    public static final String USER_MESSAGE_SYNC_STATUS_CREATED = "10";
    public static final String USER_MESSAGE_SYNC_STATUS_RECEIVED = "50";
    public static final String USER_MESSAGE_SYNC_STATUS_READ = "90";
    public static final String USER_MESSAGE_SYNC_STATUS_UNREAD = "91";
    public static final String USER_MESSAGE_SYNC_STATUS_DELETED = "99";
}
