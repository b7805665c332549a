/*
 * Wraps an optional Commands list of AppManagementCommand entries, each written under that class's
 * root name, Command.
 */
package com.priralor.mdm.iosagent.xml.info;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AppManagementRequest", strict = false)
public class AppManagementRequest {

	/**
	 * Null, not an empty list, when the Commands element is missing.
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
