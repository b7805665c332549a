/*
 * Turns text entered in a StopDeliveryActivity's external-scanner field into one scan action once
 * a newline arrives. The code is cleaned and looked up for the current stop by pallet, tote or
 * product identifier. A pallet match opens a dialog and no match runs validation. A tote or
 * product match raises a capped scanned count, writes it through the stop-detail DAO, and
 * refreshes the card, list and totals. All state sits on the activity, and the field is cleared
 * with this watcher detached so the clear does not re-enter afterTextChanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.StopDeliveryActivity;

import java.util.List;
import java.util.concurrent.ConcurrentMap;

public class BarcodeScanWatcher implements TextWatcher {

    /**
     * Screen whose switch, views, flags, maps, adapters and DAO every step below reads or writes.
     */
    public final StopDeliveryActivity activity;

    public BarcodeScanWatcher(StopDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Edits are ignored while the external-scanner switch is off, and the input's visibility
        // is left alone.
        if (activity.externalScannerSwitch.isChecked()) {
            activity.externalScanInput.setVisibility(View.VISIBLE);


            // A scanner ends each code with a newline, so partial input just accumulates until one
            // appears anywhere in the text, not only at the end.
            if (editable.toString().contains("\n")) {

                StopDeliveryActivity.logger.log.info("Editor Value Scanned Barcode : " + editable + " inside condition");

                // Drops the last character, trims, then removes every single quote: "AB'12 \n"
                // gives "AB'12 " and then "AB12". If the newline is not last, as in "AB\nC", the C
                // is dropped and the trim removes the newline, giving "AB".
                String scanned = editable.subSequence(0, editable.length() - 1).toString().trim().replace("'", "");
                // The shown text is set before stripLeadingI runs, so on assignment-type-two stops
                // it can differ from the code used for lookup.
                activity.externalScanResultText.setText(scanned);

                if (activity.isAssignmentTypeTwo(activity.currentStop)) {
                    scanned = activity.stripLeadingI(scanned);
                    StopDeliveryActivity.logger.log.info(StringHelpers.concat("Surpressed_i Scan result: ", scanned));
                }
                // pendingBarcode carries the code used by the lookup, the updates and the
                // validation below.
                activity.pendingBarcode = scanned;
                try {

                    // Results are grouped by key, and the branches below test "PalletId", then
                    // "toteId", then "ProductIdentifier", so a pallet match wins over the other
                    // two.
                    ConcurrentMap<String, List<StopDetail>> palletMap = activity.getDatabaseHelper().getStopDetailDao()
                            .findDetailsForPalletIdOrToteIdOrPalletId(activity.pendingBarcode, activity.getTargetStop(activity.currentStop, false));
                    // With no match at all only validateScanCode runs; totals and tab counts are
                    // not reloaded on this path.
                    if (palletMap == null || palletMap.size() <= 0) {

                        activity.validateScanCode(activity.pendingBarcode);
                    } else {
                        if (palletMap.get("PalletId") != null && palletMap.get("PalletId").size() > 0) {
                            // Passes the number of details under the pallet key as the count shown
                            // in the dialog.
                            activity.showPalletDialog(activity.pendingBarcode, palletMap.get("PalletId").size());
                        } else if (palletMap.get("toteId") != null && palletMap.get("toteId").size() > 0) {
                            // Only the first tote match is counted and written; any further
                            // details in the list are left as they are.
                            StopDetail stopDetail = palletMap.get("toteId").get(0);

                            // A line carrying an exception reason is shown but not counted. The
                            // pickup reason is checked only on pickup stops, and the delivery
                            // reason is checked on every stop.
                            if ((activity.isPickupStop(activity.currentStop, false)
                                    && AndroidUtility.isNotBlank(stopDetail.getPickupExceptionReasonCode()))
                                    || AndroidUtility.isNotBlank(stopDetail.getExceptionReasonCode())) {
                                activity.showStopDetailCard(activity, stopDetail);
                            } else {

                                // Check how many we have scanned and cap
                                int qty = stopDetail.getQuantity();
                                // Line type "03" always counts into the pickup scanned quantity,
                                // whatever the stop type, with null taken as 0. The count rises
                                // only while below quantity: with quantity 3 and 2 scanned it
                                // becomes 3, and a further scan leaves it at 3.
                                if ("03".equalsIgnoreCase(stopDetail.getLineType())) {
                                    if (stopDetail.getPickupScannedQty() == null) {
                                        stopDetail.setPickupScannedQty(0);
                                    }
                                    if (qty > stopDetail.getPickupScannedQty()) {
                                        stopDetail.setPickupScannedQty(stopDetail.getPickupScannedQty() + 1);
                                    }
                                } else { // On Pick up stop, Scanned qty is in Pickup scanned qty.
                                    // Other line types count into the pickup field on pickup stops
                                    // and into the scanned quantity elsewhere, capped at quantity
                                    // in the same way.
                                    Integer scannedQty =
                                            activity.isPickupStop(activity.currentStop, false) ? stopDetail.getPickupScannedQty()
                                                    : stopDetail.getScannedQuantity();
                                    if (scannedQty == null) {
                                        scannedQty = 0;
                                    }
                                    if (qty > scannedQty) {
                                        if (activity.isPickupStop(activity.currentStop, false)) {
                                            stopDetail.setPickupScannedQty(scannedQty + 1);
                                        } else {
                                            stopDetail.setScannedQuantity(scannedQty + 1);
                                        }
                                    }
                                }

                                // The new count is written keyed by "toteId" and the scanned code.
                                // Type "03" passes currentStop, while other types pass "01" and
                                // getTargetStop, with the count field chosen by the same pickup
                                // test as above.
                                if ("03".equalsIgnoreCase(stopDetail.getLineType())) {
                                    activity.getDatabaseHelper().getStopDetailDao()
                                            .updateStopDetailBasedOnLineType("toteId", "03", activity.pendingBarcode, activity.currentStop,
                                                    stopDetail.getPickupScannedQty(), activity.isPickupStop(activity.currentStop, false));
                                } else {

                                    activity.getDatabaseHelper().getStopDetailDao()
                                            .updateStopDetailBasedOnLineType("toteId", "01", activity.pendingBarcode, activity.getTargetStop(activity.currentStop, false),
                                                    activity.isPickupStop(activity.currentStop, false) ? stopDetail.getPickupScannedQty() : stopDetail.getScannedQuantity(),
                                                    activity.isPickupStop(activity.currentStop, false));
                                }

                                // The card is shown with the in-memory detail already incremented.
                                activity.showStopDetailCard(activity, stopDetail);
                                // The list is refreshed only when detailsByProductId holds the
                                // product. That cached entry is reloaded from the database so the
                                // list shows the stored count.
                                if (activity.detailsByProductId != null && activity.detailsByProductId.get(stopDetail.getProductIdentifier()) != null) {
                                    activity.getDatabaseHelper().getStopDetailDao().refresh(activity.detailsByProductId.get(stopDetail.getProductIdentifier()));
                                    if (activity.groupedAdapter != null) {
                                        // detailsByCategory is emptied before populateGroupedItems
                                        // rebuilds it with an empty filter string and the current
                                        // show flags.
                                        if (activity.detailsByCategory != null) {
                                            activity.detailsByCategory.clear();
                                        }
                                        activity.populateGroupedItems("", activity.showPartialItems, activity.showUnconfirmedItems, activity.showConfirmedItems, activity.isPickupStop(activity.currentStop, false));
                                    } else if (activity.stopItemAdapter != null) {
                                        // Without a grouped adapter, the plain adapter is told its
                                        // data changed so the refreshed entry redraws.
                                        activity.stopItemAdapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        } else if (palletMap.get("ProductIdentifier") != null && palletMap.get("ProductIdentifier").size() > 0) {
                            // Product-identifier matches follow the same reason check, cap and
                            // refresh as the tote path, but the update is keyed by
                            // "ProductIdentifier".
                            StopDetail stopDetail = palletMap.get("ProductIdentifier").get(0);
                            if ((activity.isPickupStop(activity.currentStop, false)
                                    && AndroidUtility.isNotBlank(stopDetail.getPickupExceptionReasonCode()))
                                    || AndroidUtility.isNotBlank(stopDetail.getExceptionReasonCode())) {
                                activity.showStopDetailCard(activity, stopDetail);
                            } else {

                                // Check how many we have scanned and cap
                                int qty = stopDetail.getQuantity();
                                if ("03".equalsIgnoreCase(stopDetail.getLineType())) {
                                    if (stopDetail.getPickupScannedQty() == null) {
                                        stopDetail.setPickupScannedQty(0);
                                    }
                                    if (qty > stopDetail.getPickupScannedQty()) {
                                        stopDetail.setPickupScannedQty(stopDetail.getPickupScannedQty() + 1);
                                    }
                                } else { // On Pick up stop, Scanned qty is in Pickup scanned qty.
                                    Integer scannedQty =
                                            activity.isPickupStop(activity.currentStop, false) ? stopDetail.getPickupScannedQty()
                                                    : stopDetail.getScannedQuantity();
                                    if (scannedQty == null) {
                                        scannedQty = 0;
                                    }
                                    if (qty > scannedQty) {
                                        if (activity.isPickupStop(activity.currentStop, false)) {
                                            stopDetail.setPickupScannedQty(scannedQty + 1);
                                        } else {
                                            stopDetail.setScannedQuantity(scannedQty + 1);
                                        }
                                    }
                                }

                                if ("03".equalsIgnoreCase(stopDetail.getLineType())) {
                                    activity.getDatabaseHelper().getStopDetailDao()
                                            .updateStopDetailBasedOnLineType("ProductIdentifier", "03", activity.pendingBarcode, activity.currentStop,
                                                    stopDetail.getPickupScannedQty(), activity.isPickupStop(activity.currentStop, false));
                                } else if (activity.isPickupStop(activity.currentStop, false)) {
                                    activity.getDatabaseHelper().getStopDetailDao()
                                            .updateStopDetailBasedOnLineType("ProductIdentifier", "01", activity.pendingBarcode, activity.getTargetStop(activity.currentStop, false),
                                                    stopDetail.getPickupScannedQty(), activity.isPickupStop(activity.currentStop, false));
                                } else {
                                    activity.getDatabaseHelper().getStopDetailDao()
                                            .updateStopDetailBasedOnLineType("ProductIdentifier", "01", activity.pendingBarcode, activity.getTargetStop(activity.currentStop, false),
                                                    stopDetail.getScannedQuantity(), activity.isPickupStop(activity.currentStop, false));
                                }

                                activity.showStopDetailCard(activity, stopDetail);
                                if (activity.detailsByProductId != null && activity.detailsByProductId.get(stopDetail.getProductIdentifier()) != null) {
                                    activity.getDatabaseHelper().getStopDetailDao().refresh(activity.detailsByProductId.get(stopDetail.getProductIdentifier()));
                                    if (activity.groupedAdapter != null) {
                                        if (activity.detailsByCategory != null) {
                                            activity.detailsByCategory.clear();
                                        }
                                        activity.populateGroupedItems("", activity.showPartialItems, activity.showUnconfirmedItems, activity.showConfirmedItems, activity.isPickupStop(activity.currentStop, false));
                                    } else if (activity.stopItemAdapter != null) {
                                        activity.stopItemAdapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        } else {
                            // A non-empty result with none of the three keys populated also falls
                            // back to validation.
                            activity.validateScanCode(activity.pendingBarcode);
                        }
                        // Totals, tab counts and confirmed totals are recomputed after every
                        // non-empty lookup, including the pallet-dialog and validation paths.
                        activity.loadTotals();
                        activity.updateTabCounts();
                        activity.updateConfirmedTotals();
                    }
                    // Clear the scan input without re-triggering this watcher
                    activity.externalScanInput.removeTextChangedListener(activity.scanWatcher);
                    activity.externalScanInput.getText().clear();
                    activity.externalScanInput.addTextChangedListener(activity.scanWatcher);
                } catch (Exception ex) {
                    // Any exception is logged and swallowed. If it happens before the clear, the
                    // newline stays in the field, so the next edit processes the same text again.
                    StopDeliveryActivity.logger.log.error(StringHelpers.concatException("Exception after text changed ", ex));
                }
            }

        }
    }

    /**
     * Only afterTextChanged acts; this hook and onTextChanged do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
