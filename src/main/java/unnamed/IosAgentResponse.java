/*
 * Declares no members of its own, so it behaves exactly like BaseResponse.
 */
package unnamed;

import com.priralor.mdm.iosagent.json.BaseResponse;

public class IosAgentResponse extends BaseResponse {

}
