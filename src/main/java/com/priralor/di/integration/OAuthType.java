/*
 * Four OAuth types, each carrying its own name as a string; the field is public and settable, so
 * it can change at runtime.
 */
package com.priralor.di.integration;

public enum OAuthType {
	
	LOGCARE("LOGCARE"),
	MTM("MTM"),
	CIRC("CIRC"),
	KEYLOOP("KEYLOOP");

	public String oAuthType;

	OAuthType(String oAuthType) {
		this.oAuthType = oAuthType;
	}

	public String getoAuthType() {
		return oAuthType;
	}

	public void setoAuthType(String oAuthType) {
		this.oAuthType = oAuthType;
	}
	
	

}
