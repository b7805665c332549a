/*
 * Converts between XML text and MdmXmlEnvelope objects with a single Simple XML Persister. It
 * reports failures by printing stack traces and never throws them to the caller.
 */
package com.priralor.mdm.iosagent.xml;

import java.io.StringWriter;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import unnamed.MdmXmlEnvelope;

public class AppRegisterXmlService {

	/**
	 * Created once in the constructor and shared by both methods.
	 */
	private Serializer serializer;

	public AppRegisterXmlService() {
		serializer = new Persister();
	}

	/**
	 * Returns null if the XML is malformed or does not match the envelope mapping, so callers must
	 * check for null.
	 */
	public MdmXmlEnvelope parseXml(String xml) {
		MdmXmlEnvelope result;
		try {
			result = serializer.read(MdmXmlEnvelope.class, xml);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * If writing fails, the method still returns whatever reached the writer, which may be partial
	 * or empty XML, not null.
	 */
	public String serializeXml(MdmXmlEnvelope envelope) {
		StringWriter sw = new StringWriter();
		try {
			serializer.write(envelope, sw);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sw.toString();
	}

}
