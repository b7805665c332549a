/*
 * Response that carries a list of AppCommand objects and inherits the session, error and expiry
 * fields of BaseResponse.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class AppCommandResponse extends BaseResponse {

	private List<AppCommand> commands;

	public List<AppCommand> getCommands() {
		return commands;
	}

	public void setCommands(List<AppCommand> commands) {
		this.commands = commands;
	}

}
