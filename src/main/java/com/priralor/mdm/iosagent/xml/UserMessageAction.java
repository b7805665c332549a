/*
 * One action attached to a user message: display text and a URI. Both are required and written as
 * CDATA sections, so characters such as < and & pass through unescaped.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Action", strict = false)
public class UserMessageAction {

	@Element(name="ActionText", required=true, data=true)
	private String actionText;

	@Element(name="ActionUri", required=true, data=true)
	private String actionUri;

	public String getActionText() {
		return actionText;
	}

	public String getActionUri() {
		return actionUri;
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	public void setActionUri(String actionUri) {
		this.actionUri = actionUri;
	}
	
	
	
}
