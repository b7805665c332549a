/*
 * Serializable value object describing one surcharge by sequence, id, code and type, all held as
 * strings in public fields with matching accessors. Because sequence is a String, sorting by it
 * with String comparison is lexical: "10" comes before "2". toString prints all four fields.
 */
package com.priralor.di.integration.billing;

import java.io.Serializable;

public class SurchargeVO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String sequence;
	public String surchargeId;
	public String surchargeCode;
	public String surchargeType;
	public String getSequence() {
		return sequence;
	}
	public String getSurchargeId() {
		return surchargeId;
	}
	public String getSurchargeCode() {
		return surchargeCode;
	}
	public String getSurchargeType() {
		return surchargeType;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	public void setSurchargeId(String surchargeId) {
		this.surchargeId = surchargeId;
	}
	public void setSurchargeCode(String surchargeCode) {
		this.surchargeCode = surchargeCode;
	}
	public void setSurchargeType(String surchargeType) {
		this.surchargeType = surchargeType;
	}
	@Override
	public String toString() {
		return "SurchargeVO [sequence=" + sequence + ", surchargeId="
				+ surchargeId + ", surchargeCode=" + surchargeCode
				+ ", surchargeType=" + surchargeType + "]";
	}
}
