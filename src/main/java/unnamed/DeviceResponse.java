/*
 * Response type that adds nothing of its own to BaseResponse.
 */
package unnamed;

import com.priralor.mdm.iosagent.json.BaseResponse;

public class DeviceResponse extends BaseResponse {

}
