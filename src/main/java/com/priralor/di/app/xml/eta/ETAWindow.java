/*
 * Holds an ETA window bound to XML by Simple annotations: a type, an optional load id and a list
 * of stops. Reading fails when the Type element is missing.
 */
package com.priralor.di.app.xml.eta;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ETAWindow", strict = false)
public class ETAWindow {

	/*
		<Type>{ETA-WINDOW-TYPE}</Type>
		<LoadId>{STRING}</LoadId>
		<Stops>
			<Stop>...</Stop>
		</Stops>
    */

	@Element(name = "Type", required = true)
	private String type;

	@Element(name = "LoadId", required = false)
	private String loadId;

	/**
	 * Stops is a wrapper element whose children are read as ETAStop entries. When the wrapper is
	 * absent the list stays null rather than empty, so callers must check for null before
	 * iterating.
	 */
	@ElementList(name = "Stops", required = false)
	private List<ETAStop> stops;

	public String getLoadId() {
		return loadId;
	}

	public List<ETAStop> getStops() {
		return stops;
	}

	public String getType() {
		return type;
	}

	public void setLoadId(String loadId) {
		this.loadId = loadId;
	}

	public void setStops(List<ETAStop> stops) {
		this.stops = stops;
	}

	public void setType(String type) {
		this.type = type;
	}
}
