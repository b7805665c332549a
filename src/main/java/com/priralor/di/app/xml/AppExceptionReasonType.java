package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An exception or delay reason the driver can pick, in one locale.
 */
@Root(name = "ExceptionReason", strict = false)
public class AppExceptionReasonType {

	@Element(name = "Code", required = false)
	private String code;

	@Element(name = "Type", required = false)
	private String type;

	@Element(name = "Value", required = false)
	private String value;

	@Element(name = "Locale", required = false)
	private String locale;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
