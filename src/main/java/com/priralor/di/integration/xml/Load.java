/*
 * Maps one Load element in the di Loads namespace: an optional LoadHeader and LoadAssignment, a
 * Stops list and an ExtendedEntities list of Entity groups, held by DeliverItLoad in its Loads
 * list. The @Validate hook uses the same session-map protocol as the other validated types. Errors
 * found for this load are merged into the DIValidationException under ERROR_KEY and put back, so
 * the root document throws them once for the whole read.
 */
package com.priralor.di.integration.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

@Root(name="Load")
@Namespace(prefix="di", reference="http://www.nuvizzards.com/schemas/deliverit/Loads")
public class Load implements DIConstants {
	@ElementList(required=false, name="ExtendedEntities")
	private List<Entity> extendedEntities;

	@Element(required=false, name="LoadAssignment")
	private LoadAssignment loadAssignment;

	@Element(required=false, name="LoadHeader")
	private LoadHeader loadHeader;

	@ElementList(required=false, name="Stops")
	private List<Stop> stops;

	public List<Entity> getExtendedEntities() {
		return extendedEntities;
	}

	
	public LoadAssignment getLoadAssignment() {
		return loadAssignment;
	}

	
	public LoadHeader getLoadHeader() {
		return loadHeader;
	}

	public List<Stop> getStops() {
		return stops;
	}

	
	public void setExtendedEntities(List<Entity> extendedEntities) {
		this.extendedEntities = extendedEntities;
	}

	
	public void setLoadAssignment(LoadAssignment loadAssignment) {
		this.loadAssignment = loadAssignment;
	}

	public void setLoadHeader(LoadHeader loadHeader) {
		this.loadHeader = loadHeader;
	}

	public void setStops(List<Stop> stops) {
		this.stops = stops;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Validate
	public void validate(Map results) {
		ArrayList<ErrorType> localErrors = new ArrayList<ErrorType>();

		DIValidationException validationException = null;
		// Only touches the map when there are local errors, so a load with none leaves any earlier
		// exception under ERROR_KEY as it was.
		if (localErrors.size() > 0) {
			if (results.containsKey("ERROR_KEY")) {
				validationException = (DIValidationException) results.get("ERROR_KEY");
			} else {
				validationException = new DIValidationException();
			}

			validationException.combineErrors(localErrors);
			results.put( "ERROR_KEY", validationException);
		}

	}
}
