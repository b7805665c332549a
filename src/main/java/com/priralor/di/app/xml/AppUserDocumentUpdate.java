/*
 * Binds an AppUserDocumentUpdate XML element carrying an optional list of documents, wrapped in a
 * Documents element, and an optional VIN element. The root is strict, so any unrecognized child
 * element makes the read fail.
 */
package com.priralor.di.app.xml;

import com.priralor.di.integration.DIConstants;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AppUserDocumentUpdate")
public class AppUserDocumentUpdate implements DIConstants {

	@ElementList(name = "Documents", required = false)
	private List<Document> document;

	@Element(name = "VIN", required = false)
	private Vin vin;

	public List<Document> getDocument() {
		return document;
	}

	public Vin getVin() {
		return vin;
	}

	public void setDocument(List<Document> document) {
		this.document = document;
	}

	public void setVin(Vin vin) {
		this.vin = vin;
	}

}
