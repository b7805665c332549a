/*
 * Adds no fields; it carries only the shared response fields from AbstractPdResponse.
 */
package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

public class GetOtpResponse extends AbstractPdResponse {

}
