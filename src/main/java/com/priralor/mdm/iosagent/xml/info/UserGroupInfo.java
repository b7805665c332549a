package com.priralor.mdm.iosagent.xml.info;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A user group the user belongs to.
 */
@Root(name = "UserGroup", strict = false)
public class UserGroupInfo {

	@Element(name = "GroupId", required = false)
	private Integer groupId;

	@Element(name = "GroupName", required = false)
	private String groupName;

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
