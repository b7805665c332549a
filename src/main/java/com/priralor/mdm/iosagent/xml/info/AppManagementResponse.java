/*
 * Reply with the same shape as the request: an optional Commands list of AppManagementCommand
 * entries.
 */
package com.priralor.mdm.iosagent.xml.info;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AppManagementResponse", strict = false)
public class AppManagementResponse {

	/**
	 * Stays null when the reply has no Commands element, so callers must check it before
	 * iterating.
	 */
	@ElementList(name = "Commands", required = false)
	private List<AppManagementCommand> commands;

	public List<AppManagementCommand> getCommands() {
		return commands;
	}

	public void setCommands(List<AppManagementCommand> commands) {
		this.commands = commands;
	}

}
