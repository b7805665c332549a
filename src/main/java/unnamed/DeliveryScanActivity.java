/*
 * Base screen logic for scanning stop details: it saves an extra scanned item as a new detail row
 * unless the stop already has a matching one, closes a scan run by moving pickup stops on or
 * preparing delivery signatures, and counts confirmed details under several quantity rules. All
 * reads and writes go through the DAOs from getDatabaseHelper, and failures are logged rather than
 * thrown. The user gets feedback from an alert, a short vibration or a pallet dialog fragment.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Base activity for scanning of {@link Stop} and {@link StopDetail} records
 * during delivery.
 * </p>
 * 
 */
public abstract class DeliveryScanActivity extends AbstractDiStopActivity
        implements PalletDialogFragment.DialogActionListener {

    public static AppLogger logger = new AppLogger(DeliveryScanActivity.class);
    /**
     * completeDeliveryScan takes a parameter of the same name, which hides this field inside that
     * method.
     */
    public List<StopDetail> stopDetails = null;
    /**
     * Holds the guid of the last detail built by createStopDetail; it is set before the duplicate
     * check, so it can hold a guid that was never saved.
     */
    public String stopDetailGuid;

    /**
     * Only delegates to the parent; completeDeliveryScan calls it after changing pickup stop
     * statuses.
     */
    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();
    }

    /**
     * Create an stop detail object with line type '03'.
     */
    public void createStopDetail(String scancode, String stopId, int currentPosition,
            boolean isConfirm, String qualifier, String returnDestination, String productCategory) {
        // Only an unconfirmed scan at position 1 creates anything; every other call returns
        // without work. One new guid serves as both the detail guid and the detail id, and the
        // item starts with quantity and confirmed quantity of 1.
        if (!isConfirm && currentPosition == 1) {
            try {
                StopDetail stopDetail = null;
                stopDetail = new StopDetail();
                String guid = DIBaseActivity.generateUuid();
                stopDetailGuid = guid;
                stopDetail.setStopDetailGuid(guid);
                stopDetail.setStopDetailId(guid);
                Stop stop = null;
                // The stop is loaded by id and refreshed before the detail links to it and before
                // it is used for the maximum queries below.
                stop = getDatabaseHelper().getStopDao().queryForId(stopId);
                getDatabaseHelper().getStopDao().refresh(stop);
                stopDetail.setStopId(stop);
                stopDetail.setSourceType("03");
                stopDetail.setLineType("03");
                stopDetail.setProduct(scancode);
                stopDetail.setDlvType(qualifier);
                stopDetail.setExceptionComments(returnDestination);
                // The new line number is one past the stop's current maximum, e.g. a maximum of 4
                // gives 5; the sequence number below is derived the same way from its own maximum.
                stopDetail.setOriginalLineNumber(getDatabaseHelper().getStopDetailDao()
                        .getMaxOriginalLineNumberForStopId(stop).intValue() + 1);
                stopDetail.setProductIdentifier(scancode);
                stopDetail.setQuantity(1);
                stopDetail.setConfirmedQty(1);
                if (productCategory != null) {
                    stopDetail.setProductCategory(productCategory);
                }
                stopDetail.setStopDetailSeq(getDatabaseHelper().getStopDetailDao()
                        .getMaxSequenceNumberForStopId(stop).intValue() + 1);

                // The stop's details from this query are compared with the scan so an item already
                // on the stop isn't stored a second time.
                List<StopDetail> sopDetailList = getDatabaseHelper().getStopDetailDao()
                        .findDetailsForStopWithoutReturnType(stop);
                if (sopDetailList != null && sopDetailList.size() > 0) {
                    // create runs once after the loop, only if every existing detail passes the
                    // test below. The first detail that matches the scan shows an alert and ends the loop.
                    boolean isNewDetail = true;
                    for (StopDetail stopDetailTemp : sopDetailList) {
                        try {
                            // Passes if the existing detail has neither identifier nor product, or
                            // the qualifier is not "RA" and its type is null or "RT", or neither
                            // its identifier nor its product equals the scan, ignoring case.
                            // Example: qualifier "RA", existing identifier "X1", scan "x1" gives
                            // an alert. A null qualifier throws, is caught and stops the creation.
                            if ((stopDetailTemp.getProductIdentifier() == null
                                    && stopDetailTemp.getProduct() == null) || (
                                    !qualifier.equalsIgnoreCase("RA") && (
                                            stopDetailTemp.getDlvType() == null || stopDetailTemp
                                                    .getDlvType().equalsIgnoreCase("RT"))) || (
                                    (stopDetailTemp.getProductIdentifier() == null
                                            || !stopDetailTemp.getProductIdentifier().equalsIgnoreCase(scancode))
                                            && (stopDetailTemp.getProduct() == null
                                            || !stopDetailTemp.getProduct().equalsIgnoreCase(scancode)))) {
                                continue;
                            } else {
                                String errorMsg;
                                // A matched detail with no delivery type gets the
                                // delivery-specific text, a typed one the general text.
                                if (stopDetailTemp.getDlvType() == null) {
                                    errorMsg = getLocalizedString(
                                            com.priralor.di.android.R.string.item_exist_delivery);
                                } else {
                                    errorMsg = getLocalizedString(com.priralor.di.android.R.string.item_exist);
                                }
                                DialogUtils.showAlert(this, getSupportFragmentManager(),
                                        getString(com.solvilio.cmbsdk.R.string.app_name), errorMsg, true);
                                // Marks the scan as a duplicate, so the create after the loop is
                                // skipped.
                                isNewDetail = false;
                                break;
                            }
                        } catch (Exception ex) {
                            // Logs the exception text at error level; the scan is then handled
                            // like a duplicate, but without an alert.
                            String message = "Exception" + ex.toString();
                            logger.log.error(message);
                            isNewDetail = false;
                            break;
                        }
                    }
                    if (isNewDetail) {
                        getDatabaseHelper().getStopDetailDao().create(stopDetail);
                        String message = "StopDetail created : " + stopDetail.toString();
                        logger.log.info(message);
                    }
                } else {
                    getDatabaseHelper().getStopDetailDao().create(stopDetail);
                    String message = "StopDetail created : " + stopDetail.toString();
                    logger.log.info(message);
                }
            } catch (SQLException sqlEx) {
                // SQL errors are logged together with the exception, any other exception as one
                // built message; neither reaches the caller.
                String message = "Error while inserting stopdetail object in stopdetail for service.";
                logger.log.error(message, sqlEx);
            } catch (Exception ex) {
                String message = StringHelpers.concatException(
                        "Exception occured while creating stp detail", ex);
                logger.log.error(message);
            }
        }
    }

    /**
     * Ends a scan run. A return_item run returns at once, before any logging and without
     * finishing. Otherwise the stop delivery screen opens first unless manual delivery is on or
     * pending details may be updated, then lists of two or more entries get the status work below,
     * and the activity finishes.
     */
    @Deprecated
    public void completeDeliveryScan(String stopSubType, List stopDetails, String stopId, boolean canUpdatePendingDetails)
    {
        if (stopSubType.equalsIgnoreCase("return_item")) {
            return;
        }
        logger.log.info("DeliveryScan:Scanning confirmation done.");

        // Boolean.valueOf gives true only for "true" in any letter case, so any other preference
        // value, null included, counts as false.
        final boolean manualDeliver = Boolean.valueOf(getPreference("manualDelivery"));
        String message = StringHelpers.concatBoolean("DeliveryScan:doneScanning:manualDeliver:", manualDeliver);
        logger.log.info(message);
        message = StringHelpers.concatBoolean("DeliveryScan:doneScanning:isUpdateVinScan:", canUpdatePendingDetails);
        logger.log.info(message);
        if (!manualDeliver && !canUpdatePendingDetails) {
            openStopDelivery(stopId, false, false, null);
        }

        // An empty, single-entry or null list skips the status work and goes straight to finish.
        if (stopDetails != null && stopDetails.size() > 1) {
            try {
                if ("pickup".equalsIgnoreCase(stopSubType)) {
                    boolean isDirtyDb = false;
                    // Each element is cast to Stop as the loop reads it; an element of another
                    // type throws ClassCastException, which the catch below logs.
                    for (Stop stop : (List<Stop>) stopDetails) {
                        // for pending stop status 30
                        if (30 > Integer.parseInt(stop.getStatus())
                                && !"SKIP".equalsIgnoreCase(StopManager2.getInstance().getConfirmationType(
                                stop, CompanySettings.getInstance(this).isDisableCheckAllPickup(), CompanySettings.getInstance(
                                this).getDisableCheckAllStopDelivery()))) {
                            // A stop below status 30 whose confirmation type isn't SKIP is set to
                            // "30" with code "7068", e.g. status "20" qualifies and "30" does not;
                            // a non-numeric status throws and ends the loop through the catch.
                            updateStopStatus(stop, "30", "7068");
                            isDirtyDb = true;
                        }
                    }
                     // The load list refreshes once, and only if at least one stop changed.
                     if (isDirtyDb) {
                        onLoadListUpdated();
                    }

                } else if (!"return_to_origin_screen".equalsIgnoreCase(stopSubType)) {
                    // get the first stop from the list
                    Stop stop = null;
                    // Any subtype other than pickup and return_to_origin_screen lands here. Each
                    // stop below status 90 gets updatePendingSignature, e.g. "85" does and "90"
                    // does not, and the group screen then opens on the first entry's location.
                    for (Stop apiStop : (List<Stop>) stopDetails) {
                        if (stop == null) {
                            stop = apiStop;
                        }
                        if (90 > Integer.parseInt(apiStop.getStatus())) {
                        	this.updatePendingSignature(apiStop);
                      
                        }
                    }
                    openConsolidatedStopGroup(true, StopLoadUtils.getStopLatLng(stop), stop,
                            "delivery", false, false);
                }
            } catch (Exception e) {
                // Failures in the status work are logged at info level and the method still
                // finishes the activity.
                String errorMessage = StringHelpers.appendException(e,
                        StringHelpers.newBuilderOf("Database Exception in solvilio scanning : "));
                logger.log.info(errorMessage);
            }
            }

        finish();
    }

    /**
     * Takes the text of the first entry whose code equals the detail's pickup exception code
     * exactly, case included. A null or empty code, a null list, no match or a blank text all give
     * an empty string, so the result is never null.
     */
    public String getPickupExceptionReasonValue(StopDetail stp, List<ReasonCode> reasonCodeList) {
        String reasonCode = stp.getPickupExceptionReasonCode();
        if (reasonCode != null && reasonCode.length() > 0 && reasonCodeList != null) {
            String value = null;

            Iterator<ReasonCode> iterator = reasonCodeList.iterator();
            while (iterator.hasNext()) {
                ReasonCode reasonCodeData = iterator.next();
                if (reasonCodeData.getCode().equals(reasonCode)) {
                    value = reasonCodeData.getCodeValue();
                    break;
                }
            }
            if (AndroidUtility.isNotBlank(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Counts the details whose confirmed quantity equals their quantity.
     * @param stopType- "pickup" checks the pickup confirmed quantity, otherwise the confirmed quantity
     * @param stopDetails-details to check
     * @return-number of confirmed details
     */
    public int countQuantityConfirmed(String stopType, List<StopDetail> stopDetails) {
        int count = 0;
        // For pickup, equals compares the pickup confirmed quantity with the quantity turned into
        // a Double, so it counts only when the pickup value is itself a Double of equal value,
        // e.g. 2.0 against quantity 2. Details missing either value are skipped.
        if ("pickup".equalsIgnoreCase(stopType)) {
            for (StopDetail stopDetail : stopDetails) {
                if (stopDetail.getPickupConfirmQty() != null && stopDetail.getQuantity() != null) {
                    if (stopDetail.getPickupConfirmQty().equals(stopDetail.getQuantity()
                            .doubleValue())) {
                        count++;
                    }
                }
            }

        } else {
            // Other stop types compare confirmed quantity and quantity with equals directly, with
            // no numeric conversion.
            for (StopDetail stopDetail : stopDetails) {
                if (stopDetail.getConfirmedQty() != null && stopDetail.getQuantity() != null) {
                    if (stopDetail.getConfirmedQty().equals(stopDetail.getQuantity())) {
                        count++;
                    }
                }
            }
        }

        return count;
    }

    /**
     * Counts the details whose confirmed quantity equals their weight or volume.
     * @param isWeight- true compares with the weight, false with the volume
     * @param stopType- "pickup" checks the pickup confirmed quantity, otherwise the confirmed quantity
     * @param stopDetails-details to check
     * @return-number of counts where the scanning has been confirmed with weight or volume
     */
    public int countWeightOrVolumeConfirmed(boolean isWeight, String stopType,
            List<StopDetail> stopDetails) {
        int count = 0;
        // Pickup uses the pickup confirmed quantity, other types getConfirmedDQty; either is
        // compared by equals with weight or volume without conversion, and details missing either
        // value are skipped.
        if ("pickup".equalsIgnoreCase(stopType)) {
            for (StopDetail stopDetail : stopDetails) {
                if (isWeight) {
                    if (stopDetail.getPickupConfirmQty() != null && stopDetail.getWeight() != null) {
                        if (stopDetail.getPickupConfirmQty().equals(stopDetail.getWeight())) {

                            count++;
                        }
                    }
                } else {
                    if (stopDetail.getPickupConfirmQty() != null && stopDetail.getVolume() != null) {
                        if (stopDetail.getPickupConfirmQty().equals(stopDetail.getVolume())) {
                            count++;
                        }
                    }
                }
            }

        } else {
            for (StopDetail stopDetail : stopDetails) {
                if (isWeight) {
                    if (stopDetail.getConfirmedDQty() != null && stopDetail.getWeight() != null) {
                        if (stopDetail.getConfirmedDQty().equals(stopDetail.getWeight())) {

                            count++;
                        }
                    }
                } else {
                    if (stopDetail.getConfirmedDQty() != null && stopDetail.getVolume() != null) {
                        if (stopDetail.getConfirmedDQty().equals(stopDetail.getVolume())) {
                            count++;
                        }
                    }
                }
            }
        }

        return count;
    }

    /**
     * Get the confirmation details for pickup of the product
     * @param detailList-to check for which confirmation has been done
     * @return-number of counts where the scanning has been confirmed for pickup product
     */
    public int countPickupConfirmed(List<StopDetail> detailList) {
        int count = 0;
        // A null list counts zero. A detail with both values set counts when the pickup confirmed
        // quantity as a double equals the quantity as an int, e.g. 3.0 and 3, or when it has any
        // non-null pickup exception reason code, even an empty one.
        if (detailList != null) {
            for (StopDetail detail : detailList) {

                if (detail.getPickupConfirmQty() != null && detail.getQuantity() != null) {
                    if (detail.getPickupConfirmQty().doubleValue() == detail.getQuantity()
                            .intValue() || detail.getPickupExceptionReasonCode() != null) {
                        count++;
                    }

                }

            }
        }
        return count;
    }

    /**
     * To get the quantity or number of count confirmed which are part of the return product list
     * @param detailList- To get the detail info for which confirmation has been done
     * @return-number of counts where the scanning has been confirmed for product
     */
    public int countReturnConfirmed(List<StopDetail> detailList) {
        int count = 0;
        if (detailList != null) {
            for (StopDetail detail : detailList) {

                // Line type "02" is skipped in any letter case, while a null line type is not.
                // Other details count when return confirmed and return total quantities are both
                // set and equal by equals.
                if (!"02".equalsIgnoreCase(detail.getLineType())) {
                    if (detail.getReturnConfirmQty() != null && detail.getReturnTotalQty() != null) {

                        if (detail.getReturnConfirmQty().equals(detail.getReturnTotalQty())) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }


    /**
     * <p>
     * Vibrates the Device to give user information.
     * </p>
     */
    public void vibrateDevice() {
        // Vibrates once for 400 milliseconds through the system vibrator service.
        final Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(400L);
    }

    @SuppressLint("StringFormatMatches")
    public void showPalletDialog(String palletData, int count) {
        try {

            Fragment palletDialogFragment = new PalletDialogFragment();
            FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft;
            // The same tag, leading quote included, is used for lookup, add and back stack; the
            // add happens only when no fragment with that tag exists, so a second scan does not
            // stack another dialog.
            Fragment prev = fm.findFragmentByTag("'PalletDialog");
            Bundle arguments = new Bundle();
            // Msg is the found-pallet text with the scan data appended directly; Error formats
            // count into the confirm text through String.format.
            arguments.putString("Msg",
                    getResources().getString(com.priralor.di.android.R.string.pallet_found) + palletData);
            arguments.putString("Error", String.format(
                    getResources().getString(com.priralor.di.android.R.string.confirm_pallet), count));
            arguments.putBoolean("Blue", false);
            arguments.putString("SCANCODE", palletData);
            palletDialogFragment.setArguments(arguments);
            palletDialogFragment.setTargetFragment(null, 1);

            ft = fm.beginTransaction();
            // Added into the container view and pushed on the back stack under the tag, so Back
            // removes it.
            if (fm.findFragmentByTag("'PalletDialog") == null) {
                ft.add(com.priralor.di.android.R.id.container_rel, palletDialogFragment, "'PalletDialog");
                ft.addToBackStack("'PalletDialog");
                ft.commit();
            }

        } catch (Exception ex) {
            String message = StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Pallet Dialog"));
            logger.log.error(message);
        }
    }

}
