/*
 * Callback contract for a load summary screen: loading state, errors and messages, arrival
 * success, pick-up markers on a map, marker clearing and map refresh.
 */
package unnamed;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;

import java.util.ArrayList;

public interface LoadSummaryView extends BaseCallback
   {
   void showLoading();
   void hideLoading();
   void showError(String title, String message);
   void loadArrivalSuccess();
   void showPickUpPoints(ArrayList<PickUpMapModel> pickUpPoints);
   void clearMarkers();
   void showMessage(String message);
   void refreshMap();
   }
