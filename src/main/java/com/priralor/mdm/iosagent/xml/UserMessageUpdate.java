/*
 * Maps a UserMessageUpdate XML element to a sync status string and the ids of the user messages it
 * covers. Unknown child elements are skipped on read because the root is not strict.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class to represent synchronization of changes made on user messages.
 */
@Root(name = "UserMessageUpdate", strict = false)
public class UserMessageUpdate {

	/**
	 * Required, so reading XML that has no SyncStatus element fails rather than leaving this null.
	 */
	@Element(name = "SyncStatus", required = true)
	private String syncStatus;

	//updated message id list
	@ElementList(name = "UserMessageIdList", entry = "UserMessageId", required = true)
	private List<Integer> userMessageIdList;

	public String getSyncStatus() {
		return syncStatus;
	}

	public List<Integer> getUserMessageIdList() {
		return userMessageIdList;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show up when this
	 * object is written.
	 */
	public void setUserMessageIdList(List<Integer> userMessageIdList) {
		this.userMessageIdList = userMessageIdList;
	}

}
