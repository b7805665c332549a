/*
 * Callbacks a pick-up map screen provides to show documents, messages, the micro app, stop lists
 * and stop markers, and to clear stops. PickUpMapController implements it and passes itself to the
 * OTP task.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.libs.appscoredb.domain.MicroApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface PickUpMapView {
    void showDocument(Context context, Document document, boolean flag, String text);

    void setMicroApp(MicroApp microApp);

    void showMessage(String message);

    void clearStops();

    void showStops(List<PickUpMapModel> models, boolean firstFlag, boolean secondFlag, ArrayList<String> values);

    void showStopMarkers(List<PickUpMapModel> models, boolean firstFlag, boolean secondFlag, boolean thirdFlag, HashMap<String, PriceRange> ranges, boolean fourthFlag);
}
