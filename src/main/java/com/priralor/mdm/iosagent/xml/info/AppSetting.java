package com.priralor.mdm.iosagent.xml.info;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One company setting: a name and its value.
 */
@Root(name = "AppSetting", strict = false)
public class AppSetting {

	@Element(name = "ParamName", required = false)
	private String paramName;

	@Element(name = "ParamValue", required = false)
	private String paramValue;

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
