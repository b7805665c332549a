/*
 * Shows the return-to-origin screen for the current stop of a load. onCreate binds the views,
 * takes the stop from StopManager2's currentStop and asks EtaWindowTask for an ETA window; onStart
 * and onLoadListUpdated then recompute return quantities from the database and fill in the
 * address, ETA and detail rows. The fields targetStop and load are re-read from StopManager2 and
 * the load DAO in several methods, so they follow whichever stop is current at the latest call
 * rather than the one at creation. The action item's text (arrive or resume) comes from
 * updateRightMenuText, which needs stopMenuItem from onCreateOptionsMenu. Going back leads to the
 * load overview when a load was shown, and to assignments otherwise.
 */
package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractDiStopActivity;
import unnamed.ActivityListener;
import unnamed.AppLogger;
import unnamed.StopManager;
import unnamed.AndroidUtility;
import unnamed.CheckInTask;
import unnamed.CompanySettings;
import unnamed.DepartClickListener;
import unnamed.DialogUtils;
import unnamed.EtaWindowTask;
import unnamed.LoadSyncManager;
import unnamed.StopGroup;
import unnamed.StopLoadUtils;
import unnamed.StopManager2;
import unnamed.StringHelpers;
import unnamed.SyncConstants;

/**
 * Return details of current stop.
 */
public class ReturnToOriginActivity extends AbstractDiStopActivity implements View.OnClickListener, ActivityListener {

    /**
     * One logger for all instances; every message goes through its logger field.
     */
    public static final AppLogger LOG = new AppLogger(ReturnToOriginActivity.class);
    public TextView loadNbrLabel;
    public TextView loadDetailsHeader;
    public TextView itemsText;
    public TextView loadNbrText;
    /**
     * Stop shown by the screen. onCreate, updateReturnQuantities and updateRtoEta all reassign it
     * from StopManager2's currentStop, so the other methods read whichever stop was current at the
     * latest of those calls.
     */
    public Stop targetStop;
    public TextView shipToAddressText;
    public TextView originDatesHeader;
    public TextView weightText;
    public TextView etaValueText;
    public TextView etaTitleText;
    public TextView directionsButton;
    /**
     * Set only by onCreateOptionsMenu; onResume touches it only once it is non-null.
     */
    public MenuItem stopMenuItem;
    /**
     * Singleton from LoadSyncManager.getInstance; updateRightMenuText asks it whether the load's
     * return to origin is completed.
     */
    public LoadSyncManager rtoHelper;
    public TextView stopWeightLabel;
    public TextView returnAddressText;
    /**
     * Built in onCreate from a resource pattern; dialog 601 uses it to format the load's actual
     * start time.
     */
    public DateFormat dateFormat;
    /**
     * Taken from the launching intent's "stopId" extra and handed to takeUserToLoadOverview on
     * back.
     */
    public String stopId;
    /**
     * Set by populateStopDetails from targetStop. A non-null value makes onBackPressed open the
     * load overview, and dialog 601 reads its number, company, origin and start time.
     */
    public DILoad load;
    /**
     * Taken from the intent's "listView" extra, default false, and passed along on back.
     */
    public boolean fromListView = false;
    /**
     * Together with alternateStopSeq, filled by isAllStopsDoneBelowSeq with the first incomplete
     * stop it finds; the fields are left untouched when all stops are complete.
     */
    public String stopNbr;
    public String alternateStopSeq;
    public Toolbar toolbar;
    /**
     * Created in onCreate with this activity as both context and listener, just before the first
     * refreshEtaFromServer call that needs it.
     */
    public EtaWindowTask rtoPresenter;
    public ImageView refreshEtaButton;
    public LinearLayout stopDetailsLayout;

    @Override
    public void onLoadListUpdated() {
        // Runs when the load list changes: it re-reads and refreshes the stop, updates its
        // consolidation group, then either hides the action item or sets it up and recomputes the
        // return quantities.
        super.onLoadListUpdated();
        // Closes the loading dialog that refreshEtaFromServer or the home handling may have
        // opened.
        dismissLoadingDialog();

        try {
            // Falls back to the current stop only when none is held, so a stop already held is
            // kept and refreshed.
            if (targetStop == null) {
                targetStop = StopManager2.getInstance().currentStop;
            }

            if (targetStop != null) {
                // Refresh the current stop from the database.
                getDatabaseHelper().getStopDao().refresh(targetStop);

                // This only applies to location based consolidated stops
                if (getAppSettings().isStopConsolidationAllowed()) {

                    if (targetStop != null) {
                        LatLng stopLocation = StopLoadUtils.getStopLatLng(targetStop);

                        // Stops that carry a dispeq value are grouped by that sequence; the others
                        // are grouped by their coordinates from StopLoadUtils.
                        if (targetStop.getDispeq() != null) {
                            updateStopConsolidationGroupBasedOnDispSeq(targetStop.getLoadId()
                                    .getLoadId(), targetStop.getDispeq());
                        } else {
                            updateStopConsolidationGroup(targetStop.getLoadId()
                                    .getLoadId(), stopLocation);
                        }
                    }
                }
            }

            // With no stop found, the action item is hidden and the remaining steps are skipped.
            boolean finishActivity = false;

            if (null == targetStop) {
                stopMenuItem.setVisible(false);
                finishActivity = true;
            }

            if (!finishActivity) {
                // stopMenuItem must already exist here, so the menu has to have been built before
                // this callback fires.
                stopMenuItem.setEnabled(true);
                String enableExceptionBtn = getDatabaseHelper().getCompanySettingDao()
                        .getCompanySetting(getUserSession().getCompanyCode(),
                                "CAPTURE_STOP_EXCEPTIONS");
                // Boolean.parseBoolean is true only for "true" in any case, so a missing (null) or
                // other setting value hides the item.
                boolean stopExceptionEnabled = Boolean.parseBoolean(enableExceptionBtn);

                stopMenuItem.setVisible(stopExceptionEnabled);

                // updateReturnQuantities re-reads currentStop into targetStop before
                // removeStopFromLoad receives it.
                updateReturnQuantities();
                removeStopFromLoad(targetStop);
            }
        } catch (SQLException sqlEx) {
            // An SQLException from any of the DAO calls above ends the update here, leaving the
            // views as they were.
            LOG.logger.error("User removed this stop.");
        }
    }


    /**
     * Sends the origin arrival event for the load and marks its return to origin status.
     *
     * @param originLoad Load to perform operation on
     */
    public final void markArrivedAtOrigin(DILoad originLoad) {
        try {
            // Sends event "7085" through sendLoadDepartureEvent, then reloads the load before
            // setting its execution RTO status to "50" and saving it.
            sendLoadDepartureEvent(originLoad, "7085");
            // The refresh makes the status write start from the stored row rather than from the
            // in-memory copy passed in.
            getDatabaseHelper().getLoadDao().refresh(originLoad);
            originLoad.setExecutionRTOStatus("50");
            getDatabaseHelper().getLoadDao().update(originLoad);

        } catch (Exception ex) {
            // Failures are only logged; the load overview still opens and the activity still
            // finishes.
            LOG.logger.info(StringHelpers.appendException(ex,
                    StringHelpers.newBuilderOf("error while updating return to origin even 7085: ")));
        }
        openLoadOverview(originLoad.getLoadId());
        finish();
    }


    public final void refreshEtaFromServer() {
        // Nothing is requested without a stop. Otherwise a loading dialog appears until a callback
        // such as onLoadListUpdated dismisses it.
        if (targetStop != null) {
            showLoadingDialog();
            // Request the ETA window for the stop's load
            rtoPresenter.requestEtaWindow(targetStop.getLoadId().getLoadId(), null);
        }
    }


    /**
     * Computes the return quantities of the load's delivery stop details and shows the item count
     * in weightText.
     */
    public void updateReturnQuantities() {
        try {
            // Walks each delivery stop that findDeliveryStopsForLoadByStopExecutionSeq returns for
            // "99" and "02", sets every detail's returnTotalQty, sums those into rtoQty and sums
            // returnConfirmQty into totalQty, then writes the label and refreshes the rest of the
            // screen.
            targetStop = StopManager2.getInstance().currentStop;

            try {
                DILoad load =
                        getDatabaseHelper().getLoadDao().queryForId(targetStop.getLoadId().getLoadId());
                // The load is fetched by id and then refreshed, so its stops are read against
                // current data.
                getDatabaseHelper().getLoadDao().refresh(load);
                int rtoQty = 0;
                int totalQty = 0;

                List<String> sourceTypeList = new ArrayList<>();
                // The detail query is limited to source type "03", together with the "80" value
                // passed alongside.
                sourceTypeList.add("03");

                for (Stop stopOnLoad : getDatabaseHelper().getStopDao().findDeliveryStopsForLoadByStopExecutionSeq(load, "99", "02")) {
                    List<StopDetail> stopDetails =
                            getDatabaseHelper().getStopDetailDao().getListOfStopDetailsForStop(stopOnLoad, sourceTypeList
                                    , "80");
                    for (StopDetail stopDetail :
                            stopDetails) {
                        // Cleared first, so a detail that no branch below matches stays null and
                        // adds nothing to rtoQty.
                        stopDetail.setReturnTotalQty(null);
                        if (AndroidUtility.isNotBlank(stopOnLoad.getVizzonRef())) {
                            if ("80".equalsIgnoreCase(stopOnLoad.getStatus())) {
                                // When the stop has status "80", the linked stop of type "01" with
                                // the same vizzon reference decides. If none is found the stop
                                // stands in for itself; since it is "80", no quantity is set and
                                // the detail stays null.
                                Stop linkedStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stopOnLoad.getVizzonRef(), "01");
                                if (null == linkedStop) {
                                    linkedStop = stopOnLoad;
                                }
                                if (!"80".equalsIgnoreCase(linkedStop.getStatus())) {
                                    // With an exception reason the return is quantity minus
                                    // confirmed, e.g. 10 ordered and 7 confirmed gives 3; without
                                    // a confirmed quantity the full quantity is returned.
                                    if (stopDetail.getExceptionReasonCode() != null) {
                                        if (stopDetail.getConfirmedQty() != null) {
                                            stopDetail.setReturnTotalQty(stopDetail.getQuantity() - stopDetail.getConfirmedQty());
                                        } else {
                                            stopDetail.setReturnTotalQty(stopDetail.getQuantity());
                                        }
                                    } else {
                                        if (stopDetail.getPickupConfirmQty() != null) {
                                            // Without an exception reason the pickup confirm
                                            // quantity is rounded with Math.round, e.g. 4.5
                                            // becomes 5; if it is null the full quantity is used.
                                            stopDetail.setReturnTotalQty((int) Math.round(stopDetail.getPickupConfirmQty().doubleValue()));
                                        } else {
                                            stopDetail.setReturnTotalQty(stopDetail.getQuantity());
                                        }
                                    }
                                }
                            } else {
                                // A referenced stop not at "80" uses the same exception rule.
                                // Otherwise only source type "03" lines whose line type is neither
                                // "01" nor "02" get a value, and other lines stay null.
                                if (stopDetail.getExceptionReasonCode() != null) {
                                    if (stopDetail.getConfirmedQty() != null) {
                                        stopDetail.setReturnTotalQty(stopDetail.getQuantity() - stopDetail.getConfirmedQty());
                                    } else {
                                        stopDetail.setReturnTotalQty(stopDetail.getQuantity());
                                    }
                                } else {
                                    if ("03".equalsIgnoreCase(stopDetail.getSourceType())
                                            && !"02".equalsIgnoreCase(stopDetail.getLineType())
                                            && !"01".equalsIgnoreCase(stopDetail.getLineType())) {
                                        if (stopDetail.getConfirmedQty() != null) {
                                            stopDetail.setReturnTotalQty(stopDetail.getConfirmedQty());
                                        } else {
                                            if (stopDetail.getPickupConfirmQty() != null) {
                                                // Here intValue is used rather than rounding, unlike
                                                // the linked-stop branch above.
                                                stopDetail.setReturnTotalQty(stopDetail.getPickupConfirmQty().intValue());
                                            } else {
                                                stopDetail.setReturnTotalQty(stopDetail.getQuantity());
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without a vizzon reference, a stop at "80" returns every detail's
                            // full quantity; other stops follow the same rules as the referenced
                            // case.
                            if ("80".equalsIgnoreCase(stopOnLoad.getStatus())) {
                                stopDetail.setReturnTotalQty(stopDetail.getQuantity());
                            } else {
                                if (stopDetail.getExceptionReasonCode() != null) {
                                    if (stopDetail.getConfirmedQty() != null) {
                                        stopDetail.setReturnTotalQty(stopDetail.getQuantity() - stopDetail.getConfirmedQty());
                                    } else {
                                        stopDetail.setReturnTotalQty(stopDetail.getQuantity());
                                    }
                                } else {
                                    if ("03".equalsIgnoreCase(stopDetail.getSourceType())
                                            && !"02".equalsIgnoreCase(stopDetail.getLineType())
                                            && !"01".equalsIgnoreCase(stopDetail.getLineType())) {
                                        if (stopDetail.getConfirmedQty() != null) {
                                            stopDetail.setReturnTotalQty(stopDetail.getConfirmedQty());
                                        } else {
                                            if (stopDetail.getPickupConfirmQty() != null) {
                                                stopDetail.setReturnTotalQty(stopDetail.getPickupConfirmQty().intValue());
                                            } else {
                                                stopDetail.setReturnTotalQty(stopDetail.getQuantity());
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // Null returns are skipped. totalQty sums returnConfirmQty whether or not
                        // any branch set a return quantity.
                        if (stopDetail.getReturnTotalQty() != null) {
                            rtoQty += stopDetail.getReturnTotalQty();
                        }
                        if (stopDetail.getReturnConfirmQty() != null) {
                            totalQty += stopDetail.getReturnConfirmQty();
                        }
                    }


                }
                String itemCount = "";
                // In unit-only mode only rtoQty is shown with the units word. Otherwise the format
                // receives totalQty first and rtoQty second, e.g. 3 and 8 for three of eight
                // units.
                if (CompanySettings.getInstance(
                        ReturnToOriginActivity.this).isUnitCountOnly()) {
                    itemCount = rtoQty + " " + getLocalizedString(R.string.units);
                } else {

                    itemCount =
                            String.format(
                                    getLocalizedString(R.string.total_outof_units),
                                    totalQty,
                                    rtoQty);
                }
                weightText.setText(itemCount);

            } catch (SQLException e) {
                // A failure here skips only the quantity label; the title, details and navigation
                // setting below still run.
                LOG.logger.info("occur in fetching load table : " + e.toString());
            }


            if (targetStop != null) {
                getSupportActionBar().setTitle(getResources().getString(R.string.return_to_origin));
                populateStopDetails(
                        targetStop);
                // Rebuilding the menu runs onCreateOptionsMenu again, which reapplies
                // updateRightMenuText to the refreshed stop.
                invalidateOptionsMenu();
            }

            String disableNavStr =
                    getDatabaseHelper().getCompanySettingDao()
                            .getCompanySetting(
                                    getUserSession().getCompanyCode(),
                                    "DISABLE_NAVIGATION");
            boolean disableNav = Boolean.parseBoolean(disableNavStr);

            // Navigation is only ever hidden here, never shown again.
            if (disableNav) {
                directionsButton.setVisibility(View.GONE);
            }

        } catch (SQLException e) {
            LOG.logger.error("Exception fetching target stop!!", e);
        }
    }

    /**
     * Checks whether all stops of the load before the passed stop sequence are done.
     *
     * @param loadId     Load ID of the load being tested
     * @param stopSeq    Stop sequence (of current stop)
     * @param isInclusiv whether the stop with the passed sequence is included
     * @return True if all stops before the passed stopSeq are done.
     */
    public boolean isAllStopsDoneBelowSeq(String loadId, int stopSeq, boolean isInclusiv) {
        // Starts true, so the method returns true when no earlier stops exist.
        boolean stopExecutionAllowed = true;

        try {
            List<Stop> stops =
                    getDatabaseHelper().getStopDao().findStopsLessThanStopSeq(loadId, stopSeq, isInclusiv, "99");
            if (stops != null && stops.size() > 0) {
                // Stop at the first stop that is not complete
                for (Stop stop : stops) {
                    // Each stop is tested against its paired status, as in the other completion
                    // checks.
                    boolean isComppleteStop = StopManager2.getInstance().isStopComplete(stop,
                            StopManager2.getInstance().isPairedStop(stop,
                                    getDatabaseHelper()));
                    if (!isComppleteStop) {
                        stopExecutionAllowed = false;
                        stopNbr = stop.getStopNbr();
                        // The reported sequence is the stop's alternate sequence when
                        // CompanySettings allows showing it. Otherwise it is a count from
                        // countWithPostForm for stops with a dispeq, or else the plain stop
                        // sequence.
                        if (CompanySettings.getInstance(this).canDisplayAlternateSequence(stop.getAlternateStopSeq())) {
                            alternateStopSeq = stop.getAlternateStopSeq();
                        } else {
                            if (stop.getDispeq() != null) {
                                alternateStopSeq = String.valueOf(countWithPostForm(stop.getLoadId(),
                                        stop.getDispeq()));
                            } else {
                                alternateStopSeq = String.valueOf(stop.getStopSeq());
                            }
                        }
                        // Leaving at the first incomplete stop keeps stopNbr and alternateStopSeq
                        // pointing at it.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // On an exception the value reached so far is returned, true unless an incomplete stop
            // was already found.
            LOG.logger.error(StringHelpers.appendException(e,
                    StringHelpers.newBuilderOf("Exception occured while checking is current stop is allowed in stop secution")));
        }
        LOG.logger.info(
                StringHelpers.concatBoolean("isAllStopsDoneBelowSeq method : is stop execution allowed - ", stopExecutionAllowed));
        return stopExecutionAllowed;
    }

    /**
     * @param stop (Stop) the stop whom details to be populated
     */
    public final void populateStopDetails(Stop stop) {

        // load comes from targetStop while the rest reads the stop argument; the one call here
        // passes targetStop, so both are the same stop.
        load = targetStop.getLoadId();
        // An empty or null load number leaves the previous text in place.
        if (load.getLoadNbr() != null && !load.getLoadNbr().equalsIgnoreCase("")) {
            loadNbrText.setText(load.getLoadNbr());
        }

        shipToAddressText.setText(String.format(getString(R.string.stopdetail_deliverydts_shiptoaddr_fmt),
                StopManager2.getInstance().getFullAddressMultiLine(stop, true,
                        getString(R.string.us_country_code), getString(R.string.usa_country_code))));

        etaTitleText.setText(getLocalizedString(R.string.ui_stopdetail_eta_deliverby_text));

        // Either missing ETA bound shows "not available". Otherwise the date comes from the
        // earliest start, and the from and until times are converted from GMT to local time.
        if (stop.getFromETADTTM() == null || stop.getToETADTTM() == null) {
            etaValueText.setText(String.format(
                    getLocalizedString(
                            R.string.ui_stopdetail_deliverydts_deliverby),
                    getString(R.string.app_not_available)));
        } else {

            String pickupByDate = AndroidUtility.formatDate(
                    stop.getEarliestStartDttm(),
                    getString(R.string.dttm_load_card_format));
            String pickupByUntil = DIDateUtility.convertGMTDateToLocalFormatter(
                    stop.getToETADTTM(),
                    getString(R.string.dttm_time));
            String pickupByFrom = DIDateUtility.convertGMTDateToLocalFormatter(
                    stop.getFromETADTTM(),
                    getString(R.string.dttm_time));
            etaValueText.setText(String.format(
                    getLocalizedString(
                            R.string.ui_stopdetail_deliverydts_pickupbys),
                    pickupByDate, pickupByFrom, pickupByUntil));
        }
        // This replaces the stop ETA just written with the load's return-to-origin window.
        updateRtoEta();
        // Stop Details
        LayoutInflater li = getLayoutInflater();
        // Clearing first keeps repeated calls from onStart and load-list updates from stacking
        // duplicate rows.
        stopDetailsLayout.removeAllViews();
        List<StopDetail> details;
        try {
            details = getDatabaseHelper().getStopDetailDao().findDetailsForStop(stop);

            for (int i = 0; i < details.size(); i++) {
                StopDetail detail = details.get(i);

                // Inflated without a parent; addView at the end of the loop attaches it.
                LinearLayout listItem = (LinearLayout) li.inflate(R.layout.stop_dtl_row,
                        null);

                TextView itemText = (TextView) listItem
                        .findViewById(R.id.stopdetail_row_item);
                TextView qtyText = (TextView) listItem
                        .findViewById(R.id.stopdetail_row_qty);
                TextView statusText = (TextView) listItem
                        .findViewById(R.id.stopdetail_row_status);

                itemText.setText(String.format(getString(R.string.stopdetail_row_item),
                        detail.getProduct()));

                // Rows start as pending. A non-empty exception reason switches them to exception,
                // and that status then blocks the delivered status below.
                String stopStatus = getString(R.string.stopdetail_row_status_pending);

                if (detail.getExceptionReasonCode() != null
                        && !detail.getExceptionReasonCode().isEmpty()) {
                    stopStatus = getLocalizedString(R.string.stopdetail_row_status_exception);
                }

                // A null or "P" confirmation type shows the quantity with its UOM, or nothing for
                // a null UOM. The row is delivered when confirmedQty equals quantity, e.g. 5 of 5.
                if (detail.getConfirmationType() == null
                        || detail.getConfirmationType().equalsIgnoreCase("P")) {
                    qtyText.setText(String
                            .format(getString(R.string.stopdetail_row_qty),
                                    detail.getQuantity(), (null == detail
                                            .getQuantityUOM() ? "" : detail
                                            .getQuantityUOM())));

                    // If the detail is "done", update the stop status.
                    if (!stopStatus
                            .equalsIgnoreCase(getLocalizedString(R.string.stopdetail_row_status_exception))
                            && (detail.getConfirmedQty() != null && detail
                            .getConfirmedQty().equals(
                                    detail.getQuantity()))) {
                        stopStatus = getLocalizedString(R.string.stopdetail_row_status_delivered);
                    }
                } else if (detail.getConfirmationType() != null
                        && detail.getConfirmationType().equalsIgnoreCase("W")) {
                    // "W" shows the weight with the UOM from getConfirmationUom for syncOrderCode.
                    // The row is delivered when confirmedDQty equals the weight through equals.
                    qtyText.setText(String
                            .format(getString(R.string.stopdetail_row_dqty),
                                    detail.getWeight(), getConfirmationUom(detail, SyncConstants.syncOrderCode.intValue())));

                    // If the detail is "done", update the stop status.
                    if (!stopStatus
                            .equalsIgnoreCase(getLocalizedString(R.string.stopdetail_row_status_exception))
                            && (detail.getConfirmedDQty() != null && detail
                            .getConfirmedDQty().equals(
                                    detail.getWeight()))) {
                        stopStatus = getLocalizedString(R.string.stopdetail_row_status_delivered);
                    }

                } else if (detail.getConfirmationType() != null
                        && detail.getConfirmationType().equalsIgnoreCase("V")) {
                    // "V" shows the volume with the UOM for syncProfileCode, with the same
                    // equality rule for delivered. Other types leave the quantity text at its
                    // layout value.
                    qtyText.setText(String
                            .format(getString(R.string.stopdetail_row_dqty),
                                    detail.getVolume(), getConfirmationUom(detail, SyncConstants.syncProfileCode.intValue())));

                    // If the detail is "done", update the stop status.
                    if (!stopStatus
                            .equalsIgnoreCase(getLocalizedString(R.string.stopdetail_row_status_exception))
                            && (detail.getConfirmedDQty() != null && detail
                            .getConfirmedDQty().equals(
                                    detail.getVolume()))) {
                        stopStatus = getLocalizedString(R.string.stopdetail_row_status_delivered);
                    }
                }

                statusText.setText(String.format(getString(R.string.stopdetail_row_status),
                        stopStatus));
                stopDetailsLayout.addView(listItem);
            }

        } catch (Exception e) {
            // An exception stops adding rows; rows added before it stay on screen.
            LOG.logger
                    .error(StringHelpers.appendException(e,
                            StringHelpers.newBuilderOf("Exception populating stop details!!")));
        }

    }



    /**
     * Method to get the menu text for right menu option and set the visibility
     *
     * @param currentStop - current stop
     */
    public final void updateRightMenuText(Stop currentStop) {
        // Text is chosen only when the status parses below 50, the return to origin is not
        // completed and every stop in execution order (without skip, "99") is complete. With no
        // text the action item is hidden.
        String menuText = null;
        if (currentStop != null) {
            try {
                if (currentStop.getStatus() != null) {
                    // A non-numeric status throws NumberFormatException, which the outer catch
                    // logs, so the text stays null and the item is hidden.
                    int stopstatus = Integer.parseInt(currentStop.getStatus());
                    DILoad orgLoad = getDatabaseHelper().getLoadDao().queryForId(currentStop.getLoadId()
                            .getLoadId());
                    getDatabaseHelper().getLoadDao().refresh(orgLoad);

                    if (50 > stopstatus) {
                        if (!rtoHelper.isRtoCompleted(orgLoad, false)) {
                            try {
                                List<Stop> HISTORICALStopList = getDatabaseHelper().getStopDao().findStopsForLoadByStopExecutionSeqWOSkip(orgLoad, "99");

                                // The loop stops at the first incomplete stop with the flag false.
                                // An empty list also leaves it false, so no text is chosen.
                                boolean isComppleteStop = false;
                                for (Stop stop : HISTORICALStopList) {
                                    isComppleteStop = StopManager2.getInstance().isStopComplete(stop,
                                            StopManager2.getInstance().isPairedStop(stop,
                                                    getDatabaseHelper()));
                                    if (!isComppleteStop) {
                                        break;
                                    }
                                }
                                if (isComppleteStop) {

                                    boolean isOutdated = false;
                                    if (orgLoad != null) {
                                        // With a load, the default is "arrive". It becomes
                                        // "resume" only when returnToOrginiArrived is non-null and
                                        // non-zero and the execution RTO status is neither blank
                                        // nor "00".
                                        isOutdated = true;

                                        if (orgLoad.getReturnToOrginiArrived() != null) {

                                            if (orgLoad.getReturnToOrginiArrived() != 0) {
                                                if (!AndroidUtility.isNotBlank(orgLoad.getExecutionRTOStatus())
                                                        || "00".equalsIgnoreCase(orgLoad.getExecutionRTOStatus())) {
                                                    isOutdated = true;
                                                } else {
                                                    isOutdated = false;
                                                }
                                            }
                                        }
                                    }

                                    if (isOutdated) {
                                        menuText =
                                                getLocalizedString(R.string.menuitem_arrive);
                                    } else {
                                        menuText =
                                                getLocalizedString(R.string.loadsummary_resumebtn);
                                    }
                                }


                            } catch (Exception e) {
                                LOG.logger.error("exception occured while fetching right menu text: " + e.toString());
                            }
                        }
                        // The ETA refresh button is shown whenever the status is below 50, even
                        // when no menu text was chosen.
                        refreshEtaButton.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                LOG.logger.error(StringHelpers.appendException(ex,
                        StringHelpers.newBuilderOf("Exception while getRightMenuText.")));
            }
            if (menuText != null) {
                ((TextView) (stopMenuItem.getActionView()
                        .findViewById(R.id.action_depart))).setText(
                        menuText);
                stopMenuItem.setVisible(true);
            } else {
                stopMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Launch Google maps directions page for the target stop.
     */
    public void openDirections() {
        if (null != targetStop) {
            String mapUrl;
            Location currentLocation =
                    getLocationReporter().getCurrentLocation();
            // With a known current location the directions URL carries both origin and
            // destination; otherwise it carries only the stop's coordinates.
            if (currentLocation != null) {
                mapUrl =
                        String.format(
                                getString(R.string.google_directions_url),
                                currentLocation.getLatitude(),
                                currentLocation.getLongitude(),
                                targetStop.getLatitude(),
                                targetStop.getLongitude());
            } else {
                mapUrl =
                        String.format(
                                getString(R.string.google_directions_url_dest),
                                targetStop.getLatitude(),
                                targetStop.getLongitude());
            }

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
            startActivity(i);
        }
    }

    /**
     * @param loadId the load whose return to origin list is opened
     */
    public void openReturnToOriginList(String loadId) {

        LOG.logger.info(StringHelpers.concat("Opening return to origin screen for loadid - ", loadId));
        // The list screen receives the load id under the "loadId" extra.
        Intent intent = new Intent(this,
                ReturnToOriginListActivity.class);
        intent.putExtra("loadId", loadId);

        startActivity(intent);
    }

    @Override
    public void showDialogForCode(int dialogCode) {

        // Dialog 601 summarises the load and needs load from populateStopDetails and dateFormat
        // from onCreate; other codes go to the base class.
        if (dialogCode == 601) {
            String msg =
                    String.format(
                            getLocalizedString(R.string.stopdetail_load_btn_prompt),
                            load.getLoadNbr(),
                            load.getAssignedByCompanyName(),
                            load.getOrigin(),
                            dateFormat.format(load.getActualStartDttm()));
            DialogUtils.showMessageDialog(ReturnToOriginActivity.this, getSupportFragmentManager(), msg, true);
        } else {
            super.showDialogForCode(dialogCode);
        }
    }

    @Override
    public void onGeofenceEntered(Intent intent) {
        // Reacts only when the geofence's "stopId" extra matches the held stop, ignoring case, and
        // that stop is in progress or at status "40"; arrival capture then starts at once.
        String stopId = intent.getExtras()
                .getString("stopId");

        if (null != stopId) {
            if (targetStop != null) {

                // Make sure this stop is on the stop list.
                if (stopId.equalsIgnoreCase(targetStop.getStopId())) {
                    if (StopManager2.getInstance().isInProgress(targetStop,
                            StopManager2.getInstance().isPairedStop(targetStop,
                                    getDatabaseHelper()))
                            || targetStop.getStatus().equalsIgnoreCase("40")) {
                        // start capturing the event immediately
                        showArrivalDialog(targetStop, true);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A non-null load means populateStopDetails has run, so a load overview can be opened.
        if (load != null) {
            takeUserToLoadOverview(stopId,
                    fromListView);
        } else {
            openAssignmentsActivity(null);
        }
        // Finishing after navigating removes this screen from the back stack.
        finish();
    }

    @Override
    public void onClick(View view) {
        // The refresh icon is the only view given this listener in onCreate.
        if (view.getId() == R.id.iv_refresh_btn_eta) {
            refreshEtaFromServer();
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views are bound before use, setSupportActionBar comes before
        // getSupportActionBar, and rtoPresenter is created before the final refreshEtaFromServer
        // call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_return_details);

        loadNbrLabel = findViewById(R.id.loaddetails_nbr);

        loadDetailsHeader = findViewById(R.id.stopdetail_loaddetails_hdr);

        itemsText = findViewById(R.id.txt_items);
        loadNbrText = findViewById(R.id.stopdetail_loaddetails_nbr);

        shipToAddressText = findViewById(R.id.stopdetail_deliverydts_shiptoaddr_fmt);

        originDatesHeader = findViewById(R.id.stopdetail_deliverydts_hdr);

        weightText = findViewById(R.id.stopdetail_deliverydts_weight);
        etaValueText = findViewById(R.id.stopdetail_eta_txt_value);
        etaTitleText = findViewById(R.id.stopdetail_eta_txt_title);

        directionsButton = findViewById(R.id.stopdetail_directions_btn);
        toolbar = findViewById(R.id.toolbar);
        stopWeightLabel = findViewById(R.id.stop_weight_txv);
        refreshEtaButton = findViewById(R.id.iv_refresh_btn_eta);
        refreshEtaButton.setOnClickListener(this);

        returnAddressText = findViewById(R.id.stopdetail_deliverydts_shiptoaddr);
        stopDetailsLayout = findViewById(R.id.ll_stopdetail_stopdetails_list);

        setSupportActionBar(toolbar);
        // When the layout has no toolbar, the action bar is hidden instead.
        if (toolbar != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(ReturnToOriginActivity.this, R.color.White));
        } else {
            getSupportActionBar().hide();
        }

        rtoHelper = LoadSyncManager.getInstance(this);
        // Uses the device's default locale; the SuppressLint annotation covers this call.
        dateFormat =
                new SimpleDateFormat(
                        getString(R.string.dttm_stopdetail_date_fmt));

        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        stopId = getIntent().getExtras()
                .getString("stopId");
        LOG.logger.info(StringHelpers.newBuilderOf("StopId from SelectStopDeliver:").append(stopId).toString());
        fromListView = getIntent().getExtras()
                .getBoolean("listView", false);

        targetStop = (StopManager2.getInstance().currentStop);

        try {
            if (targetStop != null) {
                originDatesHeader.setText(getLocalizedString(R.string.stopdetail_origindts_hdr));
                loadDetailsHeader.setText(getLocalizedString(R.string.return_to_origin));
                itemsText.setText(getLocalizedString(R.string.item));

            } else {
                // With no current stop, assignments are opened, but the rest of onCreate still
                // runs.
                openAssignmentsActivity(null);
            }
        } catch (Exception e) {
            LOG.logger.error(StringHelpers.appendException(e,
                    StringHelpers.newBuilderOf("Exception fetching target stop!!")));
        }

        loadNbrLabel.setText(getLocalizedString(R.string.stopdetail_loaddetails_nbr));
        stopWeightLabel.setText(getLocalizedString(R.string.total_items));
        returnAddressText.setText(R.string.return_address);
        rtoPresenter = new EtaWindowTask(this,this);
        refreshEtaFromServer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        LOG.logger.info("onCreateOptionsMenu : called");
        MenuInflater inflater = this.getMenuInflater();
        // The shared stop-summary menu is reused. Its done view is hidden and its depart view is
        // shown and wired to DepartClickListener.
        inflater.inflate(R.menu.layout_menu_stop_summary, menu);
        stopMenuItem = menu.findItem(R.id.stop_action);
        stopMenuItem.getActionView().findViewById(R.id.action_done)
                .setVisibility(View.GONE);

        stopMenuItem.getActionView().findViewById(R.id.action_depart)
                .setVisibility(View.VISIBLE);

        stopMenuItem.getActionView().findViewById(R.id.action_depart)
                .setOnClickListener(
                        new DepartClickListener(
                                ReturnToOriginActivity.this));

        // Hides the item for a complete stop. updateRightMenuText then runs for any non-null stop
        // and sets visibility again, so its result decides.
        if (null != targetStop && StopManager2.getInstance().isStopComplete(targetStop,
                StopManager2.getInstance().isPairedStop(targetStop,
                        getDatabaseHelper()))) {
            stopMenuItem.setVisible(false);
        }
        updateRightMenuText(targetStop
        );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the only item handled here. The result of the base class call is returned in
        // every case.
        int itemId = item.getItemId();
        if (item.isVisible() && itemId == android.R.id.home) {

            // With consolidation, a group of more than one stop that contains this stop reopens
            // the group view. A stop at "50" with a pending signature shows the signature dialog;
            // anything else goes back.
            if (getAppSettings().isStopConsolidationAllowed() && targetStop != null) {
                LatLng stopLocation = StopLoadUtils.getStopLatLng(targetStop);

                StopGroup stopGroup;
                if (targetStop.getDispeq() != null) {
                    stopGroup = StopManager.getInstance(this).getStopsByDipSeq(targetStop.getDispeq());
                } else {
                    stopGroup = StopManager.getInstance(this).getStopsByLocation(stopLocation);
                }

                if (stopGroup != null && stopGroup.getStops().size() > 1 && stopGroup.getStopIds()
                        .contains(
                                String.valueOf(targetStop.getStopId()))) {
                    openConsolidatedStopGroup(true, stopLocation, targetStop,
                            "stopDetails", false, false);
                } else if (targetStop != null && targetStop.getPendingSignature()
                        && targetStop.getStatus().equalsIgnoreCase(
                        "50")) {
                    showPendingStopSignatureDialog();
                } else {
                    onBackPressed();
                }
            } else if (getAppSettings().isNewStopDetailCanAdd() && targetStop != null) {
                // While the load is updating and a check-in is running, only the loading dialog is
                // shown and the screen stays.
                if (targetStop.getLoadId() != null && targetStop.getLoadId()
                        .getUpdateInProgress()
                        && CheckInTask.checkInInProgress) {

                    showLoadingDialog();
                } else {
                    boolean readyToDepartOrNotArrived = false;
                    if (targetStop != null) {
                        try {
                            DILoad load = targetStop.getLoadId();
                            getDatabaseHelper().getLoadDao().refresh(load);
                            // A load at status "25" always goes straight back. Otherwise an
                            // incremental-delivery stop for which hasNoConfirmedDetails is false
                            // shows the pending-details dialog first.
                            if (load != null && "25".equalsIgnoreCase(load.getStatus())) {
                                readyToDepartOrNotArrived = true;
                            }
                        } catch (Exception e) {
                            LOG.logger.error(StringHelpers.appendStopId(targetStop,
                                    StringHelpers.newBuilderOf("Exception occur while refreshing load for StopId : ")));
                        }
                    }
                    if (!readyToDepartOrNotArrived && !hasNoConfirmedDetails(targetStop) &&
                            targetStop.getIncrementalDelivery()) {
                        showStopDetailPendingDialog();
                    } else {
                        onBackPressed();
                    }
                }
            } else {
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Menu text is re-evaluated on return, since stop and load statuses may have changed; this
        // is skipped until the menu exists.
        super.onResume();

        // Update the stop menu's text
        if (stopMenuItem != null && targetStop != null) {
            updateRightMenuText(targetStop);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Recomputes quantities and details each time the screen becomes visible, once a stop is
        // held.
        if (targetStop != null) {
            updateReturnQuantities();
        }
    }

    /**
     * Attempt to launch google maps at the stop's lat/lng.
     *
     * @param v the clicked view
     */
    public void showBillDirections(View v) {
        if (targetStop != null) {
            try {
                // The coordinates become a geo URI with a query, e.g. 40.1 and -75.2 give
                // "geo:0.0,0.0?q=40.1,-75.2".
                String stopLat = String.valueOf(targetStop.getLatitude());
                String stopLong = String.valueOf(targetStop.getLongitude());

                if (!TextUtils.isEmpty(stopLat) && !TextUtils.isEmpty(stopLong)) {
                    String geoInput = stopLat + "," + stopLong;
                    String uri = "geo:0.0,0.0?q=" + geoInput;
                    LOG.logger.info("ShowMap uri = " + uri);

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    // The new-task flag lets the map app start in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    LOG.logger.info(
                            "ShowMap Error stopLat = " + stopLat
                                    + ", stopLong = " + stopLong);
                }
            } catch (Exception e) {
                // Any exception, such as no app handling geo URIs, falls back to the directions
                // URL.
                LOG.logger.error(StringHelpers.appendException(e,
                        StringHelpers.newBuilderOf("ShowMap Exception = ")));

                // Fall back to the directions page.
                openDirections();
            }
        } else {
            LOG.logger.info("ShowMap targetStop == NULL");
        }
    }

    public void updateRtoEta() {
        // Re-reads the current stop and its load from the DAO, then shows the load's return
        // window: the date from RtoETADateFrom and the from and until times converted from GMT.
        // Either null bound shows "not available".
        DILoad load = null;
        try {
            targetStop = StopManager2.getInstance().currentStop;
            load = getDatabaseHelper().getLoadDao().queryForId(targetStop.getLoadId().getLoadId());
        } catch (Exception e) {
            // A failed query only prints the stack trace, and load stays null.
            e.printStackTrace();
        }
        if (load.getRtoETADateFrom() == null || load.getRtoETADateTo() == null) {

            etaValueText.setText(String.format(
                    getLocalizedString(
                            R.string.ui_stopdetail_deliverydts_deliverby),
                    getString(R.string.app_not_available)));

        } else {
            String pickupByDate = AndroidUtility.formatDate(load.getRtoETADateFrom()
                    , getString(R.string.dttm_load_card_format));
            String pickupByUntil = DIDateUtility.convertGMTDateToLocalFormatter(
                    load.getRtoETADateTo(),
                    getString(R.string.dttm_time));
            String pickupByFrom = DIDateUtility.convertGMTDateToLocalFormatter(
                    load.getRtoETADateFrom(),
                    getString(R.string.dttm_time));
            // This uses the pickupby format, while populateStopDetails uses pickupbys, with the
            // same three arguments.
            etaValueText.setText(String.format(
                    getLocalizedString(
                            R.string.ui_stopdetail_deliverydts_pickupby),
                    pickupByDate, pickupByFrom, pickupByUntil));
        }

    }

}
