/*
 * Maps a Pay element with optional FromPay and ToPay amounts and a PayUOM string, and any element
 * that is absent stays null. BigDecimal keeps each amount as an exact decimal, so a value such as
 * 12.50 reads and writes back unchanged, without binary floating-point error.
 */
package com.priralor.mdm.iosagent.xml;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Pay", strict = false)
public class PayInfo
{
	@Element(name = "FromPay", required = false)
	private BigDecimal fromPay;
	
	
	@Element(name = "ToPay", required = false)
	private BigDecimal toPay;
	
	
	@Element(name = "PayUOM", required = false)
	private String payUOM;


	public BigDecimal getFromPay() {
		return fromPay;
	}


	public String getPayUOM() {
		return payUOM;
	}


	public BigDecimal getToPay() {
		return toPay;
	}


	public void setFromPay(BigDecimal fromPay) {
		this.fromPay = fromPay;
	}


	public void setPayUOM(String payUOM) {
		this.payUOM = payUOM;
	}


	public void setToPay(BigDecimal toPay) {
		this.toPay = toPay;
	}
	
	
	
}
