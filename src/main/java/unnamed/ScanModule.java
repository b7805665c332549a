/*
 * Applies a scanned code to a list of stops in one of five modes chosen by validateScanCode. Mode
 * 3 hands the code back to the calling activity, and modes 0 (pickup) and 1 (delivery) run
 * findAndApploy on each stop in turn. Mode 2 counts return quantities, and mode 4 creates or
 * reports a return detail. findAndApploy looks the code up by pallet, tote or product identifier
 * through the stop-detail DAO, raises a count with incrementConfirmedQty, saves it, and tells the
 * CaptureScanActivity. validateScanCode sets view, database, appContext and found before any
 * search; if found is still false at the end, it searches the other stops.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.solvilio.cmbsdk.R;
import com.priralor.android.lib.dicoredb.db.StopDetailDao;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.CaptureScanActivity;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

/**
 * Processes scanned codes against the stop details of the given stops.
 */

public class ScanModule {
    public static AppLogger logger = new AppLogger(StopDetailDao.class);
    public static ScanModule instance;
    public ScanHost view;
    /**
     * Set true in mode 1 and false in mode 0; it picks which quantity and exception-reason fields
     * are read and written. Modes 2 to 4 leave it unchanged.
     */
    public boolean deliveryMode = false;
    public AbstractDiStopActivity appContext;
    public DeliveryDatabaseHelper database;
    /**
     * Reset at the start of each validateScanCode call and set by any match. If it is still false
     * at the end, the code is looked up in other stops, and then it is cleared again.
     */
    public boolean found = false;

    /**
     * Used to Increment the processed quantity based mode
     *
     * @param detail: stopdetail to scan
     */
    public final Integer incrementConfirmedQty(StopDetail detail) {
        // Starts at 1 and adds the current count, so a null count acts as 0: delivery count 4
        // becomes 5, and null becomes 1. The new value is stored on the detail and also returned.
        int confirmedQty = 1;
        if (deliveryMode) {
            if (detail.getConfirmedQty() != null) {
                confirmedQty = confirmedQty + detail.getConfirmedQty().intValue();
            }
            detail.setConfirmedQty(confirmedQty);
        } else {
            if (detail.getPickupConfirmQty() != null) {
                // The pickup count is a Double, so adding and casting truncates: 2.7 gives
                // 1+2.7=3.7, which becomes 3, and the field is rewritten as 3.0.
                confirmedQty = (int) (confirmedQty + detail.getPickupConfirmQty().doubleValue());
            }
            detail.setPickupConfirmQty((double) confirmedQty);
        }
        return confirmedQty;
    }

    /**
     * Looks up the scanned code in the given stop and updates the matching detail.
     *
     * @param scannedValue   scanned code
     * @param syncDatabase flag passed on to the detail update
     * @return 1 if a matching detail was handled, else 0
     */
    public final int findAndApploy(String scannedValue, Stop stop, boolean syncDatabase) {
        // Stays 0 unless a tote or product match is handled below. A pallet match returns 1
        // directly, and an empty lookup or SQL failure leaves it 0.
        int match = 0;

        try {
            System.currentTimeMillis();
            // The result is keyed by match kind, and the keys are tried in the order "PalletId",
            // "toteId", "ProductIdentifier". A pallet hit therefore wins over a tote, and a tote
            // over a product.
            ConcurrentMap<String, List<StopDetail>> stopDetails = database.getStopDetailDao().findDetailsForPalletIdOrToteIdOrPalletId(scannedValue, stop);

            if (stopDetails.size() > 0) {
                // A pallet hit only opens the pallet dialog with the number of matching details;
                // no quantity is changed.
                if (stopDetails.get("PalletId") != null && stopDetails.get("PalletId").size() > 0) {
                    int palletCount = stopDetails.get("PalletId").size();
                    ((CaptureScanActivity) this.view).showPalletDialog(scannedValue, palletCount);
                    this.found = true;
                    return 1;
                } else if (stopDetails.get("toteId") != null && stopDetails.get("toteId").size() > 0) // we found the tote
                {

                    // Only the first tote detail is used, and it is refreshed through the DAO
                    // before its quantities are read.
                    StopDetail detail = stopDetails.get("toteId").get(0);
                    database.getStopDetailDao().refresh(detail);
                    boolean complete;

                    // The tote is counted only if the active mode has no exception reason and its
                    // count (confirmed for delivery, pickup for pickup) is null or below the
                    // quantity. Otherwise it is reported complete with no update.
                    if ((deliveryMode && ((detail.getExceptionReasonCode() == null)) && (detail.getConfirmedQty() == null || detail.getConfirmedQty().intValue() < detail.getQuantity().intValue())) || (deliveryMode == false && (detail.getPickupExceptionReasonCode() == null && (detail.getPickupConfirmQty() == null || detail.getPickupConfirmQty() < detail.getQuantity().intValue())))) {
                        // complete is computed before the increment. Because the entry test needs
                        // the count below the quantity, it comes out false on this path; quantity
                        // 3 with 2 confirmed gives false, even though this scan brings the count
                        // to 3.
                        complete = (deliveryMode && detail.getQuantity().equals(detail.getConfirmedQty())) || (deliveryMode == false && detail.getPickupConfirmQty() != null && detail.getPickupConfirmQty().intValue() == detail.getQuantity().intValue());
                        // incrementConfirmedQty runs as an argument, so the detail in memory is
                        // raised before the DAO receives the new total.
                        database.getStopDetailDao().updateDetailListForPalletIdOrToteIdOrProductId("toteId", deliveryMode, scannedValue, stop, this.incrementConfirmedQty(detail), syncDatabase);
                    } else {
                        complete = true;
                    }
                    // match and found are set whether or not a count was changed, and the view is
                    // told in both cases.
                    match = 1;
                    this.found = true;
                    ((CaptureScanActivity) this.view).handleDetailScan(detail, false, complete);
                } else if (stopDetails.get("ProductIdentifier") != null && stopDetails.get("ProductIdentifier").size() > 0) // we found the ProductIdentifier
                {
                    // Only the first product detail is used, and it is refreshed before the three
                    // flags below read it.
                    StopDetail detail = stopDetails.get("ProductIdentifier").get(0); // detailList of items defined for the current Stop

                    database.getStopDetailDao().refresh(detail);
                    // True in delivery mode when there is no exception reason, a positive
                    // quantity, and a confirmed count that is null or below that quantity.
                    boolean isDeliveryException = deliveryMode && detail.getExceptionReasonCode() == null && detail.getQuantity() != null && detail.getQuantity().intValue() > 0 && (detail.getConfirmedQty() == null || detail.getConfirmedQty().intValue() < detail.getQuantity().intValue());
                    // True in delivery mode for line type "03" (ignoring case) when the pickup
                    // count is null or below the quantity.
                    boolean isBrokenPackageException = deliveryMode && detail.getLineType() != null && "03".equalsIgnoreCase(detail.getLineType()) && (detail.getPickupConfirmQty() == null || detail.getPickupConfirmQty().intValue() < detail.getQuantity().intValue());
                    // The pickup-mode counterpart of the delivery check, using the pickup
                    // exception reason and the pickup count.
                    boolean isPickUp = deliveryMode == false && detail.getPickupExceptionReasonCode() == null && detail.getQuantity() != null && detail.getQuantity().intValue() > 0 && (detail.getPickupConfirmQty() == null || detail.getPickupConfirmQty() < detail.getQuantity().intValue());

                    boolean complete;
                    // If none of the three flags holds, the detail is reported complete without an
                    // update.
                    if (isDeliveryException ||
                            isBrokenPackageException ||
                            isPickUp) {
                        // When both source and line type are "03", the pickup count is raised in
                        // either mode and saved by line type. For quantity 2 and a pickup count of
                        // 1.0, this scan stores 2.0 with complete false; the next scan sees 2 == 2
                        // and reports complete.
                        if (("03".equals(detail.getSourceType()) && "03".equals(detail.getLineType()))) {
                            if (detail.getPickupConfirmQty() == null || detail.getPickupConfirmQty().intValue() != detail.getQuantity().intValue()) {

                                // source and line type "03": increment the pickup quantity by line type
                                StopDetailDao stopDetailDao = database.getStopDetailDao();
                                int inc = 1;
                                if (detail.getPickupConfirmQty() != null) {
                                    // Adds the current pickup count, truncated: 1.0 gives inc 2.
                                    inc = (int) (inc + detail.getPickupConfirmQty().doubleValue());
                                }
                                (detail).setPickupConfirmQty((double) inc);

                                stopDetailDao.updateStopDetailBasedOnLineType("ProductIdentifier", "03", scannedValue, stop, inc, syncDatabase);
                                complete = false;
                            } else {
                                complete = true;
                            }
                        } else if (("03".equals(detail.getSourceType()) && "02".equals(detail.getLineType()))) {
                            complete = (detail.getQuantity().equals(detail.getConfirmedQty()) && deliveryMode) || (deliveryMode == false && detail.getPickupConfirmQty() != null && detail.getPickupConfirmQty().intValue() == detail.getQuantity().intValue());
                            database.getStopDetailDao().updateDetailListForPalletIdOrToteIdOrProductId("ProductIdentifier", deliveryMode, scannedValue, stop, this.incrementConfirmedQty(detail), syncDatabase);
                        } else if ("03".equals(detail.getSourceType()) && "02".equals(detail.getLineType()) && (detail.getPickupConfirmQty() != null)) {
                            // the product has already been scanned
                            this.found = false;
                            return (0);
                        } else {
                            // Every other source and line combination is handled like the tote
                            // path, keyed "ProductIdentifier".
                            complete = (detail.getQuantity().equals(detail.getConfirmedQty()) && deliveryMode) || (deliveryMode == false && detail.getPickupConfirmQty() != null && detail.getPickupConfirmQty().intValue() == detail.getQuantity().intValue());
                            database.getStopDetailDao().updateDetailListForPalletIdOrToteIdOrProductId("ProductIdentifier", deliveryMode, scannedValue, stop, this.incrementConfirmedQty(detail), syncDatabase);
                        }
                    } else {
                        complete = true;
                    }
                    // Reached by every product outcome except the early return, including the
                    // complete-without-update case.
                    this.found = true;
                    match = 1;
                    ((CaptureScanActivity) this.view).handleDetailScan(detail, false, complete);
                }
            } else {
                // Nothing matched in this stop, so found is cleared and match stays 0.
                this.found = false;
            }
        } catch (SQLException e) {
            // Only SQLException is caught here. It is logged, and the current match value is
            // returned.
            logger.logger.error(StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("SQL Exception In ScanModule")));
        }
        return match;
    }

    /**
     * Used to validate the scancode
     *
     * @param view:            current view to apply changes
     * @param stops:           List of stops defined
     * @param scannedVinValue: String which is scanned
     */
    public void validateScanCode(CaptureScanActivity view, DeliveryDatabaseHelper database, List<Stop> stops, List<Stop> availableStops, String scannedVinValue, int mode, String dlvType, String scannedOutSRNumber, String itemIdentifier, String soNumber, boolean syncDatabase) throws SQLException {
        logger.logger.info(StringHelpers.concat("Scan unit Test: validateScanCode ", scannedVinValue));
        // findAndApploy and the fallback lookup read these fields, so they must be set before any
        // search runs. The view also serves as appContext.
        this.database = database;
        this.view = view;
        this.appContext = view;
        this.found = false;
        // Only stops the view treats as actionable are searched. availableStops is not filtered
        // and is used only for the other-stop fallback.
        stops = view.filterActionableStops(stops);
        // Mode 3 never searches. A code longer than 30 characters gets an alert whose button only
        // dismisses it. Otherwise the code is returned as the "scannedVinValue" extra with
        // RESULT_OK, and the activity finishes.
        if (mode == 3) {
            if (scannedVinValue.length() > 30) {
                DialogInterface.OnClickListener positiveLsr = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                DialogUtils.showAlertDialog(view, view.getSupportFragmentManager(), (view.getLocalizedString(R.string.app_name)), view.getString(com.priralor.di.android.R.string.stopdelivery_scan_item_length_exceeds_30char), false, positiveLsr, null);
            } else {
                logger.logger.info(StringHelpers.concat("DeliveryScan:sendScannedVin:", scannedVinValue));
                Intent scanIntent = new Intent();
                scanIntent.putExtra("scannedVinValue", scannedVinValue);
                view.setResult(Activity.RESULT_OK, scanIntent);
                view.finish();
            }
            // Returning here also skips the other-stop fallback.
            return;

        } else if (mode == 0) {
            // Pickup mode tries stops in order and stops at the first one where findAndApploy
            // returns 1.
            deliveryMode = false; // pickup mode
            Iterator<Stop> stopIter = stops.iterator();
            while (stopIter.hasNext()) {
                Stop stop = stopIter.next();
                if (1 == findAndApploy(scannedVinValue, stop, syncDatabase)) {
                    break;
                }
            }
        } else if (mode == 1) {
            // Delivery mode uses the same loop as pickup, but with the delivery fields.
            deliveryMode = true;
            Iterator<Stop> stopIter = stops.iterator();
            while (stopIter.hasNext()) {
                Stop stop = stopIter.next();
                if (1 == findAndApploy(scannedVinValue, stop, syncDatabase)) {
                    break;
                }
            }
        } else if (mode == 2) {
            // Return mode looks up only tote and product identifiers and works on return counts;
            // deliveryMode is not used. The first stop with a hit ends the loop.
            Iterator<Stop> stopIter = stops.iterator();
            while (stopIter.hasNext()) {
                Stop stop = stopIter.next();
                try {
                    ConcurrentMap<String, List<StopDetail>> stopDetails = this.database.getStopDetailDao().findDetailsForToteIdOrProductId(scannedVinValue, stop);

                    if (stopDetails.size() > 0) {
                        if (stopDetails.get("toteId") != null && stopDetails.get("toteId").size() > 0) // we found the tote
                        {
                            StopDetail detail = stopDetails.get("toteId").get(0);
                            // The return count rises only while it is below the return total, e.g.
                            // 1 of 3 becomes 2 while 3 of 3 stays. The detail is still reported
                            // and the loop still ends.
                            if (detail.getReturnConfirmQty() == null || detail.getReturnConfirmQty().intValue() < detail.getReturnTotalQty().intValue()) {
                                int incCount = 1;
                                if (detail.getReturnConfirmQty() != null) {
                                    incCount = incCount + detail.getReturnConfirmQty().intValue();
                                }
                                detail.setReturnConfirmQty(incCount);
                                this.database.getStopDetailDao().updateDetailListForPalletIdOrToteIdOrProductIdForReturnToOrigin("toteId", scannedVinValue, stop, incCount);
                            }

                            this.found = true;
                            ((CaptureScanActivity) this.view).handleDetailScan(detail, false, false);

                            break;
                        } else if (stopDetails.get("ProductIdentifier") != null && stopDetails.get("ProductIdentifier").size() > 0) // we found the ProductIdentifier
                        {
                            StopDetail detail = stopDetails.get("ProductIdentifier").get(0);

                            if (detail.getReturnConfirmQty() == null || detail.getReturnConfirmQty().intValue() < detail.getReturnTotalQty().intValue()) {
                                int incCount = 1;
                                if (detail.getReturnConfirmQty() != null) {
                                    incCount = incCount + detail.getReturnConfirmQty().intValue();
                                }
                                detail.setReturnConfirmQty(incCount);
                                this.database.getStopDetailDao().updateDetailListForPalletIdOrToteIdOrProductIdForReturnToOrigin("ProductIdentifier", scannedVinValue, stop, incCount);
                            }
                            this.found = true;
                            ((CaptureScanActivity) this.view).handleDetailScan(detail, false, false);

                            break;
                        }
                    } else {
                        // This stop had no match; the loop goes on to the next stop.
                        this.found = false;
                    }
                } catch (Exception e) {
                    // An exception for one stop is logged, and the search moves on to the next
                    // stop.
                    logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("ItemBaseUpdate Exception")));
                }
            }
        } else if (mode == 4) {
            // Return-item mode visits every stop with no early exit. Both outcomes set found, so
            // the fallback runs only if there are no stops. DAO errors here are not caught and
            // propagate as SQLException.
            for (Stop stop : stops) {
                StopDetail stopDetail = database.getStopDetailDao().findReturnItemBasedOnStopAndScanCode(scannedVinValue, stop);
                // No return detail exists for this code in this stop, so a new one is built and
                // saved.
                if (stopDetail == null) {
                    found = true;
                    //create stopdetail
                    stopDetail = new StopDetail();
                    // One generated id serves as both the detail id and its guid.
                    String uuidString = DIBaseActivity.generateUuid();
                    stopDetail.setStopDetailId(uuidString);
                    stopDetail.setStopDetailGuid(uuidString);
                    stopDetail.setStopId(stop);
                    // New details get source and line type "03", the combination findAndApploy
                    // counts by pickup quantity.
                    stopDetail.setSourceType("03");
                    stopDetail.setLineType("03");
                    stopDetail.setProduct(scannedVinValue);
                    stopDetail.setDlvType(dlvType);
                    stopDetail.setExceptionComments(null);
                    // The line number and the sequence both continue past the stop's current
                    // maximum: a maximum of 7 gives 8.
                    stopDetail.setOriginalLineNumber(database.getStopDetailDao().getMaxOriginalLineNumberForStopId(stop) + 1);
                    stopDetail.setProductIdentifier(scannedVinValue);
                    if (itemIdentifier != null) {
                        stopDetail.setProductCategory(itemIdentifier);
                    }

                    // Quantity, pickup confirm and pickup scanned all start at 1, so the new item
                    // already counts as picked once.
                    stopDetail.setQuantity(1);
                    stopDetail.setPickupConfirmQty(1.0);
                    stopDetail.setPickupScannedQty(1);
                    int maxstopDetailSeq = database.getStopDetailDao().getMaxSequenceNumberForStopId(stop).intValue();
                    stopDetail.setStopDetailSeq((maxstopDetailSeq + 1));

                    //create
                    database.getStopDetailDao().create(stopDetail);

                    CaptureScanActivity capturescanView = ((CaptureScanActivity) this.view);
                    // The true flag marks a newly created detail; every other call passes false.
                    capturescanView.handleDetailScan(stopDetail, true, false);

                } else {
                    found = true;
                    // An existing detail triggers a double beep and vibration before the dialog.
                    view.doubleBeepPlayer.start();
                    view.vibrateDevice();    //vibrate the device on adding barcode.
                    StringBuilder msg = new StringBuilder();
                    // The message is item_exist if the existing detail has a dlvType and
                    // item_exist_delivery if it has none.
                    if (stopDetail.getDlvType() != null) {
                        msg.append(view.getLocalizedString(com.priralor.di.android.R.string.item_exist));
                    } else {
                        msg.append(view.getLocalizedString(com.priralor.di.android.R.string.item_exist_delivery));
                    }
                    DialogUtils.showSimpleDialog(view, view.getSupportFragmentManager(), view.getString(R.string.app_name), msg.toString(), true, new DialogListener(view));
                }
            }
        }

        //stop eventhough item is not found in selected stop, then search for Item in other stops also.
        if (!found) {
            // Runs when nothing matched in modes 0 to 2, in mode 4 with no stops, or for any other
            // mode value. It looks the code up among availableStops.
            StopDetail stopDetail = null;
            try {
                // A failed lookup is logged and treated as not found.
                stopDetail = this.database.getStopDetailDao().isStopDetailExistForDifferentStop(availableStops, scannedVinValue);
            } catch (Exception e) {
                logger.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("ScanModule: Exception error while fetching stopdetails for other stops: ")));
            }

            if (stopDetail != null) {
                try {
                    // The owning stop is loaded by id through appContext's stop DAO. If that
                    // fails, the item-not-found message is shown instead.
                    Stop stop = appContext.getDatabaseHelper().getStopDao().queryForId(stopDetail.getStopId().getStopId());
                    ((CaptureScanActivity) this.view).showExistsInDifferentStopDialog(stop);
                } catch (Exception e) {
                    logger.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Scan Module:Exception in validateScanCode onItemAlreadyPresentInDifferentStop ")));
                    ((CaptureScanActivity) this.view).showItemNotFound(scannedVinValue);
                }

            } else {
                ((CaptureScanActivity) this.view).showItemNotFound(scannedVinValue);
            }

            // found ends false on this path even when the item was located in another stop.
            this.found = false;
        }
    }

    /**
     * Empty interface used only as the view's type; calls into the view cast it to
     * CaptureScanActivity.
     */
    public interface ScanHost {
    }
}
