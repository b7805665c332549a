/*
 * Declares no members of its own; all of its state and behaviour come from BaseResponse.
 */
package com.priralor.mdm.iosagent.json;

public class EventSyncResponse extends BaseResponse {
}
