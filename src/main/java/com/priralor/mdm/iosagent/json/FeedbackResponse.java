/*
 * Extends AbstractPdResponse with one nullable Boolean tip flag, so null (never set) stays
 * distinct from false.
 */
package com.priralor.mdm.iosagent.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

public class FeedbackResponse extends AbstractPdResponse {

	private Boolean isTipReceived;

	public Boolean getIsTipReceived() {
		return isTipReceived;
	}

	public void setIsTipReceived(Boolean isTipReceived) {
		this.isTipReceived = isTipReceived;
	}
}
