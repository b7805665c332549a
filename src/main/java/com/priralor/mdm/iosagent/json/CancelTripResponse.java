/*
 * Declares no members of its own; all its content comes from AbstractPdResponse.
 */
package com.priralor.mdm.iosagent.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

public class CancelTripResponse extends AbstractPdResponse {

}
