/*
 * Describes one app-management command in a Command element: its name, status and UUID, which are
 * required, plus an optional parameter list and an optional nested AppDocument.
 * AppManagementRequest and AppManagementResponse each carry a list of these.
 */
package com.priralor.mdm.iosagent.xml.info;

import com.priralor.mdm.iosagent.xml.AppMgmtCmdSyncDocument;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Command", strict = false)
public class AppManagementCommand {

	/**
	 * Left null when the XML has no AppDocument element.
	 */
	@Element(name = "AppDocument", required = false)
	private AppMgmtCmdSyncDocument appCommandSyncDocument;

	@Element(name = "Name", required = true)
	private String name;

	/**
	 * The Params wrapper may be absent, and then this stays null rather than empty.
	 */
	@ElementList(name = "Params", required = false)
	private List<AppManagementCommandParam> params;

	@Element(name = "Status", required = true)
	private String status;

	@Element(name = "UUID", required = true)
	private String uuid;

	public AppMgmtCmdSyncDocument getAppCommandSyncDocument() {
		return appCommandSyncDocument;
	}

	public String getName() {
		return name;
	}

	public List<AppManagementCommandParam> getParams() {
		return params;
	}

	public String getStatus() {
		return status;
	}

	public String getUuid() {
		return uuid;
	}

	public void setAppCommandSyncDocument(AppMgmtCmdSyncDocument appCommandSyncDocument) {
		this.appCommandSyncDocument = appCommandSyncDocument;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParams(List<AppManagementCommandParam> params) {
		this.params = params;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
