/*
 * Holds two key strings under snake_case field and accessor names; setters store values as given
 * and getters return them with no checks, so an unset key reads null.
 */
package com.priralor.mdm.iosagent.json;

public class StripeKeyDetails {
	private String stripe_private_key;
	private String stripe_secret_key;

	public String getStripe_private_key() {
		return stripe_private_key;
	}

	public String getStripe_secret_key() {
		return stripe_secret_key;
	}

	public void setStripe_private_key(String stripe_private_key) {
		this.stripe_private_key = stripe_private_key;
	}

	public void setStripe_secret_key(String stripe_secret_key) {
		this.stripe_secret_key = stripe_secret_key;
	}

}
