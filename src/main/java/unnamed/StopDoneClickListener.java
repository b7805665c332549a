/*
 * Handles a tap on Done for the activity's current stop by running checks in order and then
 * routing onward. It first asks the stop detail DAO whether items are pending or whether a
 * decremental check with code 906 exists. If the stop requires an image, it then looks for a
 * matching captured document; each failed check shows a dialog code and stops. Once every check
 * passes, it either finishes the activity in the document flow, shows the update dialog, or
 * optionally sends the completion event and then opens a pallet dialog, a summary or a delivery
 * summary.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.StopDeliveryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class StopDoneClickListener implements View.OnClickListener {
  public final StopDeliveryActivity activity;

  public StopDoneClickListener(StopDeliveryActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View view) {
    LinkedHashMap<String, StopDetail> details = activity.detailsByProductId;
    // Logs the number of detail entries, or null when the map is null.
    StopDeliveryActivity.logger.logger.info(StringHelpers.newBuilderOf("StopDeliveryActivity: Done is clicked for stop: ")
        .append(details != null ? Integer.valueOf(details.size()) : null).toString());
    boolean itemsPending;
    boolean decrementalCheckFound;
    // Without detail entries both checks are skipped and the flow goes straight to the image
    // check.
    if (activity.detailsByProductId != null) {
      itemsPending = false;
      // If the pending query succeeds and the decremental lookup then throws, itemsPending keeps
      // its result and only decrementalCheckFound falls back to false.
      try {
        ArrayList<Stop> stops = new ArrayList<>();
        stops.add(activity.getTargetStop(activity.currentStop, false));
        itemsPending = activity.getDatabaseHelper().getStopDetailDao().hasStopsItemsPending(stops, activity.isPickupStop(activity.currentStop, false));
        decrementalCheckFound = activity.getDatabaseHelper().getStopDetailDao().findDecrementalCheck(activity.getTargetStop(activity.currentStop, false), "906", activity.isPickupStop(activity.currentStop, false)) != null;
      } catch (Exception e) {
        StopDeliveryActivity.logger.logger.error(StringHelpers.concatException("Exception occured in confirmdelivery : ", e));
        decrementalCheckFound = false;
      }
    } else {
      itemsPending = false;
      decrementalCheckFound = false;
    }

    // Pending items take priority over the decremental check. Example: with itemDetailCount 250
    // and display-products setting 01, the code also marks itemNotFound and repopulates the
    // grouped list; at 301 only the dialog shows.
    if (itemsPending) {
      activity.showDialogForCode(501);
      if (activity.itemDetailCount <= 300L && "01".equalsIgnoreCase(CompanySettings.getInstance(activity).getDisplayProducts())) {
        activity.groupedAdapter.itemNotFound = true;
        activity.populateGroupedItems("", false, true, false, activity.isPickupStop(activity.currentStop, false));
      }
    } else if (decrementalCheckFound) {
      activity.showDialogForCode(502);
    } else {
      StopManager2.getInstance();
      Stop stop = activity.currentStop;
      DICoreDBHelper helper = activity.getDatabaseHelper();
      // true when no image is required or a matching image/pdf document was captured
      boolean imageCaptured;
      // getImageRequired is a Boolean, so null counts as no image required.
      if (stop.getImageRequired() != null && stop.getImageRequired()) {
        try {
          List<Document> documents = helper.getDocumentDao().getStopDocumentByStopId(stop, stop.getLoadId());
          imageCaptured = false;
          // Stops at the first matching document; an empty list leaves imageCaptured false.
          for (int index = 0; index < documents.size() && !imageCaptured; index++) {
            Document document = documents.get(index);
            // Only disposition 11 documents with a non-empty capture type other than 02 are
            // considered.
            if ("11".equalsIgnoreCase(document.getDispositionType())
                && AndroidUtility.isNotEmpty(document.getDocumentCaptureType())
                && !document.getDocumentCaptureType().equalsIgnoreCase("02")) {
              String documentType = document.getDocumentType();
              // Type 02 matches a png or jpeg whose reference is the stop id; type 03 matches a
              // pdf whose reference is its own file GUID. A null type makes the string switch
              // throw, which the catch treats as captured.
              switch (documentType) {
                case "02":
                  if (document.getReference().equalsIgnoreCase(stop.getStopId())
                      && ("png".equalsIgnoreCase(document.getDocumentExtType())
                      || "jpeg".equalsIgnoreCase(document.getDocumentExtType()))) {
                    imageCaptured = true;
                  }
                  break;
                case "03":
                  if (document.getReference().equalsIgnoreCase(document.getFileGUID())
                      && "pdf".equalsIgnoreCase(document.getDocumentExtType())
                      && "03".equalsIgnoreCase(document.getDocumentType())) {
                    imageCaptured = true;
                  }
                  break;
                default:
                  break;
              }
            }
          }
        } catch (Exception e) {
          StopManager2.logger.logger.info(StringHelpers.newBuilderOf("Exception while checking image required for the stop with  stopid:  ")
              .append(stop.getStopId()).append(" stp nbr:  ").append(stop.getStopNbr()).append(" error:  ")
              .append(e.toString()).toString());
          // Any failure during the document check lets the stop proceed rather than blocking it.
          imageCaptured = true;
        }
      } else {
        imageCaptured = true;
      }

      // After the image check, the order is the document flow, then the update-in-progress check,
      // then completion.
      if (!imageCaptured) {
        activity.showDialogForCode(5101);
      } else if (activity.deliveryDocumentFlow) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
      } else if (activity.currentStop != null && activity.getAppSettings().isNewStopDetailCanAdd() && activity.currentStop.getLoadId().getUpdateInProgress() && AppFlags.loadUpdateCheck) {
        activity.showDialogForCode(200);
      } else {
        // POD type 01 sends the completion event here; a failure is only logged and routing still
        // continues.
        if ("01".equalsIgnoreCase(CompanySettings.getInstance(activity).getPodType())) {
          try {
            activity.completeStopAndSendEvent(activity.currentStop, true);
          } catch (Exception e) {
            StopDeliveryActivity.logger.logger.info(StringHelpers.concatException("While sending incremental event pod: ", e));
          }
        }

        if (activity.pickupEnabled && !activity.isPickupStop(activity.currentStop, false)) {
          // Returns setting 02 shows a pallet dialog with the capture_returns message; any other
          // value opens the stop summary.
          if (CompanySettings.getInstance(activity).getAcceptReturnsDuringDelivery().equalsIgnoreCase("02")) {
            try {
              Fragment fragment = new PalletDialogFragment();
              FragmentManager fragmentManager = activity.getSupportFragmentManager();
              fragmentManager.findFragmentByTag("'PalletDialog");
              Bundle arguments = new Bundle();
              arguments.putString("Error", activity.getLocalizedString(R.string.capture_returns));
              arguments.putBoolean("Blue", true);
              arguments.putString("ComingFrom", "Return");
              fragment.setArguments(arguments);
              fragment.setTargetFragment(null, 2);
              FragmentTransaction transaction = fragmentManager.beginTransaction();
              // The same tag is used for lookup, add and back stack, so a second tap won't add
              // another dialog while one is present.
              if (fragmentManager.findFragmentByTag("'PalletDialog") == null) {
                transaction.add(R.id.container_rel, fragment, "'PalletDialog");
                transaction.addToBackStack("'PalletDialog");
                transaction.commit();
              }
            } catch (Exception e) {
              StopDeliveryActivity.logger.logger.error(StringHelpers.concatException("Exception occured in Pallet Dialog: ", e));
            }
          } else {
            activity.openSummary(activity.currentStop);
          }
        } else if (activity.isPickupStop(activity.currentStop, false)) {
          // Pickup stops open the summary for the target stop rather than the current one.
          activity.openDeliverySummary(activity.getTargetStop(activity.currentStop, false), "pickup", activity.deliveryDocumentFlow, false, false, false, "pickup");
        } else {
          activity.openDeliverySummary(activity.currentStop, "Delivery", activity.deliveryDocumentFlow, false, false, false, "Delivery");
        }
      }
    }
  }
}
