package com.priralor.di.integration;

/**
 * XmlService class specific to DeliverIt integration
 * 
 */
public class DIXmlServiceImpl extends AbstractXmlService{
	/**
	 * The quoted separators stay literal, giving yyyy-MM-ddTHH:mm:ss with no zone or fractional
	 * seconds.
	 */
	public DIXmlServiceImpl() {
		super("yyyy'-'MM'-'dd'T'HH':'mm':'ss");
	}

	
}
