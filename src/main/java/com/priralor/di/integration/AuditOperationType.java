/*
 * Audit operation kinds, each with a two-digit code returned by getValue.
 */
package com.priralor.di.integration;

public enum AuditOperationType {
	CREATE("00"), UPDATE("01"), DELETE("02");

	private String value;

	AuditOperationType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
