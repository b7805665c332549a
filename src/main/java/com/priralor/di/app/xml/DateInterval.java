/*
 * Maps a DateInterval XML element with optional start and end times.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

 @Root(name = "DateInterval", strict = false)
 public class DateInterval {

     /**
      * Both ends are kept as raw strings, so no date parsing or start-before-end check happens
      * here; either may be null.
      */
     @Element(name = "EndDTTM", required = false)
     private String endDTTM;

     @Element(name = "StartDTTM", required = false)
     private String startDTTM;

	public String getEndDTTM() {
		return endDTTM;
	}

	public String getStartDTTM() {
		return startDTTM;
	}

	public void setEndDTTM(String endDTTM) {
		this.endDTTM = endDTTM;
	}

	public void setStartDTTM(String startDTTM) {
		this.startDTTM = startDTTM;
	}
     
     
 }
