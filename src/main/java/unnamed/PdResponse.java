/*
 * Response type that adds nothing to AbstractPdResponse beyond a public constructor.
 */
package unnamed;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

public class PdResponse extends AbstractPdResponse {

    public PdResponse() {
    }

}
