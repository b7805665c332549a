/*
 * An empty subclass of BaseResponse that adds no fields or behavior of its own.
 */
package unnamed;

import com.priralor.mdm.iosagent.json.BaseResponse;

public class ServiceResponse extends BaseResponse {
}
