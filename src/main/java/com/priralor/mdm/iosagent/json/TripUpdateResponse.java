/*
 * Adds no members; everything comes from AbstractPdResponse under a distinct type.
 */
package com.priralor.mdm.iosagent.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

public class TripUpdateResponse extends AbstractPdResponse {

}
