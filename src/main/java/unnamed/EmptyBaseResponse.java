package unnamed;

import com.priralor.mdm.iosagent.json.BaseResponse;

/**
 * An empty BaseResponse.
 */
public class EmptyBaseResponse extends BaseResponse {
}
