/*
 * Same three optional string fields as Signatory, font size and x and y coordinates, mapped under
 * a Signdttm root; values stay raw text and a missing element leaves null.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Signdttm", strict = false)
public class Signdttm {
	@Element(name = "FontSize", required = false)
	private String fontSize;

	@Element(name = "XCoord", required = false)
	private String xCoord;

	@Element(name = "YCoord", required = false)
	private String yCoord;

	public String getFontSize() {
		return fontSize;
	}

	public String getxCoord() {
		return xCoord;
	}

	public String getyCoord() {
		return yCoord;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public void setxCoord(String xCoord) {
		this.xCoord = xCoord;
	}

	public void setyCoord(String yCoord) {
		this.yCoord = yCoord;
	}

}
