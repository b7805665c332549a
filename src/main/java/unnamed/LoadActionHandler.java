package unnamed;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the load assignment map asks of its presenter: check in to the given loads, and the answer.
 */
public interface LoadActionHandler {

    void reloadWithParams(List<PickUpMapModel> pickUpList, boolean allOrLoadable, boolean ignoreVicinity, boolean isAssignmentList,
                          HashMap<String, PriceRange> priceRanges, String filterText);

    void onMultiLoadCheckInSuccess(List<PickUpMapModel> pickUpList, boolean allOrLoadable, boolean ignoreVicinity, ArrayList<String> manifestGuids);
}
