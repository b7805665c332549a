/*
 * Groups a rider's payment details: payment and rider account strings, the available payment
 * modes, and a nested StripeKeyDetails object. Each setter stores its value as given, with no
 * checks.
 */
package com.priralor.mdm.iosagent.json;

public class RiderDetail {
	private String paymentAccount;
	private String paymentModeAvailable;
	private String riderAccount;
	/**
	 * Held by reference, not copied, so later changes to the object passed to setStripeKeys are
	 * visible through getStripeKeys.
	 */
	private StripeKeyDetails stripeKeys;

	public String getPaymentAccount() {
		return paymentAccount;
	}

	public String getPaymentModeAvailable() {
		return paymentModeAvailable;
	}

	public String getRiderAccount() {
		return riderAccount;
	}

	public StripeKeyDetails getStripeKeys() {
		return stripeKeys;
	}

	public void setPaymentAccount(String paymentAccount) {
		this.paymentAccount = paymentAccount;
	}

	public void setPaymentModeAvailable(String paymentModeAvailable) {
		this.paymentModeAvailable = paymentModeAvailable;
	}

	public void setRiderAccount(String riderAccount) {
		this.riderAccount = riderAccount;
	}

	public void setStripeKeys(StripeKeyDetails stripeKeys) {
		this.stripeKeys = stripeKeys;
	}

}
