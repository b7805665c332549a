/*
 * Subclass of BaseResponse that adds no fields or methods of its own.
 */
package unnamed;

import com.priralor.mdm.iosagent.json.BaseResponse;

public class TransitScheduleResponse extends BaseResponse {

}
