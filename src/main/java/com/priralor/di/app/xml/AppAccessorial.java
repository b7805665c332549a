package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An accessorial service on a stop.
 */
@Root(name = "Accessorial", strict = false)
public class AppAccessorial {

	@Element(name = "AccRefId", required = false)
	private String accRefId;

	@Element(name = "Code", required = false)
	private String code;

	@Element(name = "Name", required = false)
	private String name;

	@Element(name = "Comment", required = false)
	private String comment;

	public String getAccRefId() {
		return accRefId;
	}

	public void setAccRefId(String accRefId) {
		this.accRefId = accRefId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
