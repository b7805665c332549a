/*
 * Adds no members; it only gives BaseResponse a distinct type.
 */
package unnamed;

import com.priralor.mdm.iosagent.json.BaseResponse;

public class TransitScheduleListResponse extends BaseResponse
{

}
