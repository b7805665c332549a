/*
 * Declares no members of its own, so it holds only what AbstractPdResponse provides.
 */
package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

public class RemoveCardResponse   extends AbstractPdResponse{
    
}
