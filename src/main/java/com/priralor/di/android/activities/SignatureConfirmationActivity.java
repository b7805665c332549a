/*
 * Captures a handwritten signature with a recipient name and a second text field, saves the
 * drawing as a PNG in the app's "captureddocs" storage, and records it against a stop, a load or
 * several loads. Launch extras, or saved state after recreation, choose the flow: a plain capture
 * that only returns file details to the caller, an inline stop signature that writes StopDocument,
 * Document and event rows and completes the stop or every consolidated stop, a load-level
 * confirmation, or a copy to each load of a list. The done button, the back button and system back
 * all go through handleDoneOrBack, which saves only once a stroke is drawn and a name is typed;
 * validateAndSaveSignature then writes the bitmap and picks the branch. The strokes live in one
 * Path inside the inner SignatureView, and a static cached view plus a static captured flag carry
 * them across recreation and restarts.
 */
package com.priralor.di.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.priralor.android.businessmodule.viewmodule.view.DITextView;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.di.android.R;
import com.priralor.di.android.utility.KeyboardUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

import unnamed.AbstractDiStopActivity;
import unnamed.AndroidUtility;
import unnamed.DIBaseActivity;
import unnamed.AppLogger;
import unnamed.CompanySettings;
import unnamed.EventConverter;
import unnamed.SentinelValues;
import unnamed.StopLoadUtils;
import unnamed.StopManager2;
import unnamed.StringHelpers;

public class SignatureConfirmationActivity extends AbstractDiStopActivity {

    public DITextView doneButton;
    public ImageView backButton;
    /**
     * Static, so it outlives any one activity instance: onCreate copies its path into a fresh pad
     * after recreation, and onResume reattaches it after a restart.
     */
    public static SignatureConfirmationActivity.SignatureView cachedSignatureView = null;
    public static AppLogger logger = new AppLogger(SignatureConfirmationActivity.class);
    public SignatureConfirmationActivity.SignatureView signatureView;
    public String stopId;
    /**
     * Set by onRestart and consumed once by onResume, which swaps the cached pad back into
     * signLayout.
     */
    public boolean restarted;
    public boolean deliveryDocument;
    public boolean inlineDocument = true;
    public String captureType;
    public RelativeLayout signLayout;
    public TextInputLayout recipientNameLayout;
    public String annotateSignInfo = null;
    public boolean loadSignConfReq = false;
    public boolean loadCorruptDocSign = false;
    public boolean loadSignCaptOption = false;
    public String loadId;
    /**
     * Width-to-height divisor read by SignatureView.onMeasure. It is only taken from extras for
     * delivery or non-inline documents; otherwise it stays 3.0 and the pad keeps the height it is
     * offered.
     */
    public double signRatio = 3.0;
    public EditText documentIdField;
    public EditText documentNameField;
    public String signaturePath;
    /**
     * Static flag shared by every instance: set by any move or up touch on the pad, cleared by
     * reset and after a successful save. Being static, it survives recreation along with the
     * cached strokes, so a restored pad still counts as signed.
     */
    public static boolean signatureCaptured;
    public String from;
    /**
     * SentinelValues.MINUS_ONE means no reference document. Any other value becomes refDocumentId
     * on new StopDocument rows and, in corrupt-document flows, is passed to markDocumentCorrupt; a
     * value above zero also loads referenceDocument in onCreate.
     */
    public int documentId = SentinelValues.MINUS_ONE;
    public Stop stop;
    public Document referenceDocument;
    public ArrayList<String> loadIdList;
    public String driverName;
    /**
     * Copied from referenceDocument in onCreate and set on each new Document row when not null.
     */
    public String reference=null;
    /**
     * Consolidated stop ids. When non-empty, the first entry replaces stopId in onCreate, and with
     * consolidation allowed every entry gets its own saved signature.
     */
    public ArrayList<String> stopIds;

    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();
        logger.log.info("updateUIFromLatestLoadListData method invoked from SignatureConfirmationActivity");
        // Re-resolves the stop against the refreshed load list; when stopId is null, stop keeps
        // whatever value it already had.
        if(stopId != null)
        {
            stop = checkStopAvailable(stopId,loadId);
        }
        if(null != stop) {
            // sessionParams maps a load id to ids of stops added to that load. Example: the list
            // is [S1, S2] and stopId is S1, so the dialog shows S1's stop number, S1 is removed,
            // and [S2] is stored back; a list left empty removes the whole entry.
            if (getAppSettings().isNewStopDetailCanAdd()) {
                if (sessionManager.sessionParams.containsKey(stop.getLoadId().getLoadId())) {
                    ArrayList<String> list = sessionManager.sessionParams.get(stop.getLoadId().getLoadId());
                    if (null != list && list.contains(stopId)) {
                        showStopAddedDialog(stop.getStopNbr());
                    }
                    list.remove(stopId);
                    if (list.size() <= 0) {
                        sessionManager.sessionParams.remove(stop.getLoadId().getLoadId());
                    } else {
                        sessionManager.sessionParams.put(stop.getLoadId().getLoadId(), list);
                    }
                }
            }
        }
    }
    /**
     * Back is not a plain cancel: once the pad has a stroke and the name field has text, back
     * saves exactly as done does. Only when one of the two is missing does backJob matter: back
     * then closes without saving, while done shows dialog 127 if nothing was drawn or an error on
     * the name field if the name is blank. Any exception is logged and the screen stays open.
     */
    public final void handleDoneOrBack(boolean backJob)
    {
        try
        {
            String name = documentNameField.getText().toString();

            //check that user signed
            if (signatureCaptured && AndroidUtility.isNotBlank(name))
            {
                // With the soft keyboard open, saving is deferred to the toggle callback that
                // forceCloseKeyboard triggers. The listener is registered before the close so that
                // this toggle is not missed.
                if(KeyboardUtils.isKeyBoardVisible(this))
                {
                    new KeyboardUtils(this, new KeyboardUtils.SoftKeyboardToggleListener() {
                        @Override
                        public void onToggleSoftKeyboard(boolean isVisible) {
                            validateAndSaveSignature();
                        }

                    });
                    KeyboardUtils.forceCloseKeyboard(this);
                }
                //Go for saving signature only when all form fields  added with data.
                else
                {
                    validateAndSaveSignature();
                }

            }
            else
            {
                if(backJob)
                {
                    logger.log.info("SignatureConfirmActivity: User has clicked back button: for stop/load: " + stopId+" & "+loadId);
                    SignatureConfirmationActivity.this.finish();
                }
                else if (!signatureCaptured)
                {
                    logger.log.info("SignatureConfirmActivity: User has not done signature and clicked done button for stop/load: " + stopId+" & "+loadId);
                    this.showDialogForCode(127);
                }
                else
                {
                    logger.log.info("SignatureConfirmActivity: User has not entered name and clicked done button for stop/load: " + stopId+" & "+loadId);
                    recipientNameLayout.setError(getString(R.string.alert_validation_enter_required_fld));
                }
            }
        }
        catch (Exception appEx)
        {
            logger.log.error(StringHelpers.appendException(appEx, StringHelpers.newBuilderOf("Exception creating signature confirmation!!")));
        }
    }
    /**
     * Writes the load-level rows for one load: a StopDocument pointing at "file:" plus imageGUID
     * with the current position, a Document with the same GUID, and an event with code 7020 linked
     * to that StopDocument. Nothing is written when the load does not require a signature. SQL
     * errors propagate to saveStopSignature, whose catch logs them and skips the loads still left
     * in its loop.
     */
    public final void saveLoadSignature(String loadId, String imageGUID, LocationData lastLocationData) throws SQLException {
        DILoad stopBasedLoad = getDatabaseHelper().getLoadDao().queryForId(loadId);
        if(stopBasedLoad.getSignatureRequired()) {
            StopDocument stopDocument = new StopDocument();
            stopDocument.setCreatedDTTM(new Date());
            stopDocument.setLoadId(stopBasedLoad);
            stopDocument.setDocumentData("file:" + imageGUID);
            if (lastLocationData != null) {
                stopDocument.setLatitude(lastLocationData.getLatitude());
                stopDocument.setLongitude(lastLocationData.getLongitude());
            }

            stopDocument.setDocumentName(documentNameField.getText().toString());
            stopDocument.setSignedBy(documentNameField.getText().toString());
            // Load-level rows take the second text field as the document number, whereas the stop
            // path below stores it as the stop's email.
            stopDocument.setDocumentNbr(documentIdField.getText().toString());
            stopDocument.setDocumentExtType("png");
            stopDocument.setDocumentType("01");
            stopDocument.setDocumentDispositionType("11");
            if (documentId != SentinelValues.MINUS_ONE) {
                stopDocument.setRefDocumentId(documentId);
            }
            // The StopDocument is stored before the event that refers to it through
            // setStopDocumentId.
            getDatabaseHelper().getStopDocumentDao().createOrUpdate(stopDocument);
            Document document = new Document();
            document.setLoadId(stopBasedLoad);
            document.setDocumentName(documentNameField.getText().toString());
            document.setFileGUID(imageGUID);
            document.setDocumentExtType("png");
            document.setDocumentType("01");
            document.setDispositionType("11");
            document.setDocStatus(103);
            document.setIsProcessed(0);
            document.setIsVisited(0);
            document.setLinkable(0);
            if (reference != null) {
                document.setReference(reference);
            }
            getDatabaseHelper().getDocumentDao().createOrUpdate(document);

            Event event = EventConverter.getInstance().createEvent("7020", getUserSession(), lastLocationData, null);
            event.setLoadId(stopBasedLoad);
            event.setStopDocumentId(stopDocument);
            getDatabaseHelper().getEventDao().createOrUpdate(event);
            logger.log.info("SignatureConfirmActivity: signature is saved in all table for load level: " + loadId);
        }
    }

    /**
     * Which of three paths runs depends on the arguments. With a stop, rows are written for it and
     * the stop itself is updated. With no stop but a loadId, the load gets the rows and its
     * pending-sign flag is cleared. With neither, and loadSignCaptOption set, every load in
     * loadIdList is handled through saveLoadSignature. The location is read once and shared by
     * every row, and any exception is logged and ends the method, leaving rows already written in
     * place.
     */
    public void saveStopSignature(String imageGUID, Stop target) {
        try {
            Location lastKnownLoc = null;
            LocationData lastLocationData;
            // The raw Location is kept next to the converted LocationData because
            // updateInStopRegion below takes it as the device position.
            lastKnownLoc = getLocationReporter().getCurrentLocation();
            lastLocationData = getLocationReporter().createLocationData(lastKnownLoc, false);
            if (target != null) {
                isMultipleActiveAssignment().booleanValue();
                DILoad stopBasedLoad = getLoadForStop(target);

                StopDocument stopDocument = new StopDocument();
                stopDocument.setCreatedDTTM(new Date());
                stopDocument.setLoadId(stopBasedLoad);
                stopDocument.setStopId(target);
                stopDocument.setDocumentData("file:" + imageGUID);

                if (lastLocationData != null) {
                    stopDocument.setLatitude(lastLocationData.getLatitude());
                    stopDocument.setLongitude(lastLocationData.getLongitude());
                }

                stopDocument.setDocumentName(documentNameField.getText().toString());
                stopDocument.setSignedBy(documentNameField.getText().toString());
                stopDocument.setDocumentExtType("png");
                stopDocument.setDocumentType("01");
                stopDocument.setDocumentDispositionType("11");
                if (documentId != SentinelValues.MINUS_ONE) {
                    stopDocument.setRefDocumentId(documentId);
                }
                getDatabaseHelper().getStopDocumentDao().createOrUpdate(stopDocument);

                Document document = new Document();
                document.setStopId(target);
                document.setLoadId(target.getLoadId());
                document.setDocumentName(documentNameField.getText().toString());
                document.setFileGUID(imageGUID);
                document.setDocumentExtType("png");
                document.setDocumentType("01");
                document.setDispositionType("11");
                document.setDocStatus(103);
                document.setIsProcessed(0);
                document.setIsVisited(0);
                document.setLinkable(0);
                if (reference != null) {
                    document.setReference(reference);
                }
                getDatabaseHelper().getDocumentDao().createOrUpdate(document);
                logger.log.info("SignatureConfirmActivity: signature is saved in document table for stop level: " + stopId);

                Event event;
                // Storing the second field as the stop's email lets onCreate pre-fill
                // documentIdField from it the next time this stop is signed.
                target.setEmail(documentIdField.getText().toString());
                // The pending-signature flag is cleared only when consolidation is allowed;
                // otherwise the stop is saved with the flag unchanged.
                if (getAppSettings().isStopConsolidationAllowed()) {
                    logger.log.info("SignatureConfirmActivity: signature is done for consolidation stop level: " + stopId);
                    target.setPendingSignature(false);
                }
                getDatabaseHelper().getStopDao().createOrUpdate(target);
                // The event code depends only on loadCorruptDocSign: 7014 for the corrupt-document
                // flow and 7010 otherwise. The load-level path below uses 7020 in place of 7010.
                if (loadCorruptDocSign){
                    event = EventConverter.getInstance().createEvent("7014", getUserSession(), lastLocationData, null);
                }
                else {
                    event = EventConverter.getInstance().createEvent("7010", getUserSession(), lastLocationData, null);
                }
                event.setStopId(target);
                if (target.getVizzonRef() != null) {
                    event.setVizzonRef(target.getVizzonRef());
                }

                event.setLoadId(stopBasedLoad);
                // The in-region check runs only for a positive geofence radius. It passes the
                // event, the stop's position from StopManager2 and the device's last known
                // location to updateInStopRegion.
                if (stopBasedLoad.getStopGeofenceRadius() != null && stopBasedLoad.getStopGeofenceRadius() > 0) {
                    Location tempLocation = StopManager2.getInstance().toLocation(target);
                    EventConverter.getInstance().updateInStopRegion(event, stopBasedLoad, tempLocation, lastKnownLoc);
                }
                event.setStopDocumentId(stopDocument);
                getDatabaseHelper().getEventDao().createOrUpdate(event);
                logger.log.info("SignatureConfirmActivity: signature is saved in event table for stop level: " + stopId);

            } else if (loadId != null && target == null) {
                DILoad stopBasedLoad = getDatabaseHelper().getLoadDao().queryForId(loadId);
                // Clearing loadPendingSign only reaches the database through the update at the
                // end, after the StopDocument, Document and event are stored; an exception in
                // between leaves the flag set.
                stopBasedLoad.setLoadPendingSign(false);
                StopDocument stopDocument = new StopDocument();
                stopDocument.setCreatedDTTM(new Date());
                stopDocument.setLoadId(stopBasedLoad);
                stopDocument.setDocumentData("file:" + imageGUID);
                if (lastLocationData != null) {
                    stopDocument.setLatitude(lastLocationData.getLatitude());
                    stopDocument.setLongitude(lastLocationData.getLongitude());
                }
                stopDocument.setDocumentName(documentNameField.getText().toString());
                stopDocument.setSignedBy(documentNameField.getText().toString());
                stopDocument.setDocumentNbr(documentIdField.getText().toString());
                stopDocument.setDocumentExtType("png");
                stopDocument.setDocumentType("01");
                stopDocument.setDocumentDispositionType("11");
                if (documentId != SentinelValues.MINUS_ONE) {
                    stopDocument.setRefDocumentId(documentId);
                }
                getDatabaseHelper().getStopDocumentDao().createOrUpdate(stopDocument);

                logger.log.info("SignatureConfirmActivity: signature is saved in stopdocument table for load level: " + loadId);

                Document document = new Document();
                document.setLoadId(stopBasedLoad);
                document.setDocumentName(documentNameField.getText().toString());
                document.setFileGUID(imageGUID);
                document.setDocumentExtType("png");
                document.setDocumentType("01");
                document.setDispositionType("11");
                document.setDocStatus(103);
                document.setIsProcessed(0);
                document.setIsVisited(0);
                document.setLinkable(0);
                if (reference != null) {
                    document.setReference(reference);
                }
                getDatabaseHelper().getDocumentDao().createOrUpdate(document);
                logger.log.info("SignatureConfirmActivity: signature is saved in document table for load level: " + loadId);
                Event event;

                if (loadCorruptDocSign){
                    event = EventConverter.getInstance().createEvent("7014", getUserSession(), lastLocationData, null);
                }
                else {
                    event = EventConverter.getInstance().createEvent("7020", getUserSession(), lastLocationData, null);
                }

                event.setLoadId(stopBasedLoad);
                event.setStopDocumentId(stopDocument);
                getDatabaseHelper().getEventDao().createOrUpdate(event);

                getDatabaseHelper().getLoadDao().update(stopBasedLoad);
            }
            else if(loadSignCaptOption)
            {
                // Only lists with more than one entry are handled, so a single-load list writes
                // nothing. Example: for [L1, L2, L3], L1 reuses imageGUID, while L2 and L3 each
                // get a new UUID whose PNG is copied from the imageGUID file when that file is
                // non-empty. Because the test uses indexOf, a later repeat of L1 also reuses
                // imageGUID.
                if (null != loadIdList && loadIdList.size()>1) {
                    for (String loadId : loadIdList) {
                        if(loadIdList.indexOf(loadId) != 0) {
                            // Every further load gets its own copy of the signature image
                            String imgGUID = DIBaseActivity.generateUuid();
                            File imagecaptured = DIBaseActivity.resolveAppFile(SignatureConfirmationActivity.this, "captureddocs", imageGUID.concat(".png"));
                            if (imagecaptured.length() > 0) {
                                File capturedfile = DIBaseActivity.resolveAppFile(SignatureConfirmationActivity.this, "captureddocs", imgGUID.concat(".png"));
                                try {
                                    FileUtils.copyFile(imagecaptured, capturedfile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            saveLoadSignature(loadId, imgGUID, lastLocationData);
                        }else{
                            saveLoadSignature(loadId, imageGUID, lastLocationData);
                        }
                    }
                    // The loop variable hides the field only inside the loop, so this logs the
                    // field loadId, not the last load processed.
                    logger.log.info("SignatureConfirmActivity: signature is created for load: " + loadId);
                }
            }
        } catch (Exception e) {
            logger.log.error(StringHelpers.concatException("Exception creating Load signature confirmation: ", e));
        }

    }
    /**
     * Before the first layout pass getWidth and getHeight return 0, so when this runs from
     * onCreate the minimums set from signLayout are zero. The white background in the three load
     * flows ends up in the saved PNG, because saveSignatureBitmap draws the whole view; the other
     * flows save a transparent background. MATCH_PARENT lets the pad fill signLayout, and
     * onMeasure then trims its height by signRatio.
     */
    public final void updateSignatureViewSize() {
        if (signLayout != null) {
            signatureView.setMinimumWidth(signLayout.getWidth());
            signatureView.setMinimumHeight(signLayout.getHeight());
        } else {
            int width = (int) getResources().getDimension(R.dimen.sign_width);
            int height = (int) getResources().getDimension(R.dimen.sign_height);
            signatureView.setMinimumWidth(width);
            signatureView.setMinimumHeight(height);
        }

        if(loadCorruptDocSign || loadSignCaptOption || loadSignConfReq){
            signatureView.setBackgroundColor(Color.WHITE);
        } else{
            signatureView.setBackgroundColor(Color.TRANSPARENT);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        signatureView.setLayoutParams(params);
    }
    /**
     * Called from handleDoneOrBack once a stroke and a name are present. The branches are tested
     * in order: plain capture by captureType, multi-load capture, inline or corrupt stop
     * signature, load-level confirmation, and a fallback that returns file details to the caller.
     * A blank GUID leaves the screen open, with only a log entry.
     */
    public final void validateAndSaveSignature()
    {
        signatureView.setDrawingCacheEnabled(true);
        signatureView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        String imageGUID = signatureView.saveSignatureBitmap(signatureView);
        // The static flag is cleared before any branch runs, so another done tap on this screen
        // shows dialog 127 instead of saving a second time.
        if (AndroidUtility.isNotBlank(imageGUID))
        {
            //reset
            signatureCaptured = false;
            if(captureType != null) {
                // Plain capture returns path, name, GUID and reference id and writes no rows.
                // finish() does not leave this method, so the checks below still run; clearing
                // stop keeps the inline branch's stop test from matching.
                if (captureType.equalsIgnoreCase("Siganture_work_type")) {
                    logger.log.info("SignatureConfirmActivity: User has captured signature for stop/load: " + stopId + " & " + loadId);
                    Intent intent = new Intent();
                    intent.putExtra("DocPath", signaturePath);
                    intent.putExtra("DocName", documentNameField.getText().toString());
                    intent.putExtra("FILE_GUID", imageGUID);
                    intent.putExtra("REFERECNCE_ID", documentId);
                    setResult(RESULT_OK, intent);
                    SignatureConfirmationActivity.this.finish();
                    stop=null;
                }
            }

            // With stop null and loadId null, saveStopSignature reaches its loadIdList path; if
            // either is set, it takes the stop or single-load path instead.
            if (loadSignCaptOption){
                logger.log.info("SignatureConfirmActivity: User has captured signature for load level: " + loadId);
                saveStopSignature(imageGUID, stop);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                SignatureConfirmationActivity.this.finish();
            }
            else if ((!deliveryDocument && inlineDocument && stop != null) ||
                    (loadCorruptDocSign && stopId != null))
            {
                Intent intent;
                logger.log.info("SignatureConfirmActivity: user is coming from inlineDoc: " + stopId);
                // The referenced document is marked corrupt before the replacement signature rows
                // are written.
                if(loadCorruptDocSign && documentId != SentinelValues.MINUS_ONE){
                    logger.log.info("SignatureConfirmActivity: user is coming from inlineDoc where document is corrupted: " + stopId);
                    markDocumentCorrupt(documentId);
                }
                // Each consolidated stop is loaded, saved and completed on its own, and a failure
                // for one stop is logged while the loop moves on. The group screen then opens at
                // the position of the last stop that completed without error, or with a null
                // position if none did.
                if (getAppSettings().isStopConsolidationAllowed() && stopIds != null && stopIds.size()>0) {
                    logger.log.info("SignatureConfirmActivity: signature is going to save for consolidated stops with size: " + stopIds.size());
                    if (stopIds!=null && stopIds.size()>0) {
                        logger.log.info("saveSignForMultipleStops : Allow stop Consolidation is true, saving siganture and send events for stops" + stopIds);
                        LatLng location = null;
                        for (int i = 0; i < stopIds.size(); i++) {
                            try {
                                Stop multiStop = getDatabaseHelper().getStopDao().queryForId(stopIds.get(i));
                                // The bitmap is saved again for every stop; with deliveryDocument
                                // false each call picks a new UUID, so every stop's rows point at
                                // their own file.
                                imageGUID = signatureView.saveSignatureBitmap(signatureView);
                                saveStopSignature(imageGUID, multiStop);
                                completeStopAndSendEvent(multiStop, false);
                                location =StopLoadUtils.getStopLatLng(multiStop);
                            } catch (SQLException se) {
                                logger.log.error(StringHelpers.appendSqlException(se, StringHelpers.newBuilderOf("Exception occured while fetching stop")));
                            } catch (Exception e) {
                                logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occured while saving event")));
                            }
                        }
                        openConsolidatedStopGroup(true, location, stop, "signatureScreen", true, false);
                    }
                    finish();
                    return;

                }

                logger.log.info(StringHelpers.appendStopId(stop, StringHelpers.newBuilderOf("SignatureConfirmActivity: signature is going to save for non consolidated stops : ")));
                saveStopSignature(imageGUID, stop);
                // A normal inline stop hands navigation to completeStopFlow. The corrupt-document
                // flow, the only way a delivery document reaches this branch, just returns
                // RESULT_OK to the caller.
                if (!deliveryDocument && !loadCorruptDocSign)
                {
                    completeStopFlow(stop, "signatureScreen", deliveryDocument, true,true);
                    SignatureConfirmationActivity.this.finish();
                }
                else
                {
                    logger.log.info(StringHelpers.appendStopId(stop, StringHelpers.newBuilderOf("SignatureConfirmActivity: signature is going to save for corrupted document : ")));
                    intent = new Intent();
                    setResult(RESULT_OK, intent);
                    SignatureConfirmationActivity.this.finish();
                }
            }
            else if (this.stop == null && (loadSignConfReq || (loadCorruptDocSign && loadId != null)))
            {
                // Here stop is null, so saveStopSignature below takes its load path when loadId is
                // set.
                if(loadCorruptDocSign && documentId != SentinelValues.MINUS_ONE)
                {
                    logger.log.info("SignatureConfirmActivity: Corrupt document is updated with loadSignConfReq for load level1: " + loadId);
                    markDocumentCorrupt(documentId);
                }
                if (loadSignConfReq)
                {
                    logger.log.info("SignatureConfirmActivity: signature is updated with loadSignConfReq for handling load level2: " + loadId);
                    saveStopSignature(imageGUID, stop);
                    List<Document> documents = null;
                    int loadDocumentsStatus = 0;
                    int countCompleted = 0;
                    int countCurrupted = 0;
                    // A non-empty stopId limits the query to that stop's documents; otherwise all
                    // of the load's documents of types 01, 02 and 04 are counted.
                    boolean stopLevel = !AndroidUtility.isNullOrEmpty(stopId);
                    try
                    {
                        documents = getDatabaseHelper().getDocumentDao().findLoadOrStopDocuments(stopLevel?String.valueOf(stopId):null, String.valueOf(loadId), Arrays.asList(new String[]{"01", "02", "04"}));
                    } catch (SQLException se)
                    {
                        logger.log.error(StringHelpers.appendSqlException(se, StringHelpers.newBuilderOf("Exception while getReqDocStatus")));
                    }
                    // Example: five documents, three processed and two unprocessed with status
                    // 105, give status 2; if only one of those two had 105, the status stays 0. An
                    // empty list gives 0 == 0, so status 1.
                    for (Document document : documents)
                    {
                        if (document.getIsProcessed()!=null)
                        {
                            if (1==document.getIsProcessed().intValue())
                            {
                                countCompleted++;
                            }
                            else
                            {
                                if (document.getDocStatus().intValue() == 105)
                                {
                                    countCurrupted++;
                                }
                            }
                        }
                        else
                        {
                            logger.log.error("Default value not set for Document.");
                        }
                    }

                    // 1: all documents processed, 2: every unprocessed document is corrupted
                    if (documents.size() == countCompleted)
                    {
                        loadDocumentsStatus = 1;
                    }
                    else if((documents.size() - countCompleted)== countCurrupted)
                    {
                        loadDocumentsStatus =2;
                    }

                    logger.log.info(StringHelpers.concatInt("SignatureConfirmActivity: getReqDocStatus has document status : ", loadDocumentsStatus));

                    // Only status 1 starts the event sync service; statuses 0 and 2 are only
                    // logged.
                    if(loadDocumentsStatus == 1)
                    {
                        DIEventSyncIntentService.startSync(getDeliverItApp());
                    }
                }
                else if (loadCorruptDocSign)
                {
                    logger.log.info("SignatureConfirmActivity: Corrupt document is updated with loadSignConfReq for handling load level3: " + loadId);
                    saveStopSignature(imageGUID, stop);
                }

                // With arrival and departure tracking on, the load summary opens for departure;
                // otherwise a 7008 departure event is sent and the load overview opens. Either way
                // the activity finishes without setting a result.
                if (from != null && (from.equalsIgnoreCase("LOAD_SUMMARY") || from.equalsIgnoreCase("01")))
                {
                    try
                    {
                        logger.log.info("SignatureConfirmActivity: User is going to load summary screen for load: "+loadId);

                        DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);
                        if(CompanySettings.getInstance(this).isTrackLoadArrivalDeparture())
                        {
                            boolean isReset = true;
                            openLoadSummary(loadId, "load_depart", load.getLoadAvailable(), isReset, null);
                        }
                        else
                        {
                            logger.log.info("SignatureConfirmActivity: User has came moved to map screen after sending depart event for load: " + loadId);
                            sendLoadDepartureEvent(load, "7008");
                            openLoadOverview(load.getLoadId());
                        }
                    }
                    catch (Exception e)
                    {
                        logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception in signcapture: ")));
                    }

                    SignatureConfirmationActivity.this.finish();
                    return;
                }
                else
                {
                    if (from != null && from.equalsIgnoreCase("01"))
                    {
                        navigateAfterCheckIn(loadId);
                        SignatureConfirmationActivity.this.finish();
                        return;

                    }
                }
                // Callers outside those two sources get RESULT_OK with the completion flag, file
                // path and recipient name.
                Intent intent = new Intent();
                intent.putExtra("signatureCompleted", true);
                intent.putExtra("FILE_PATH",signaturePath);
                intent.putExtra("recipientName", documentNameField.getText().toString());
                setResult(RESULT_OK, intent);
                SignatureConfirmationActivity.this.finish();

            }
            else
            {
                // annotateSignInfo is tested by substring. "01" adds the recipient name to
                // non-delivery results, and delivery results always get it. For the date, "03" is
                // checked before "02", so when both are present only the getDateTimeFormat(false)
                // value is sent; for example "01,03" yields the name plus that date.
                Intent intent = new Intent();
                intent.putExtra("signatureCompleted", true);
                intent.putExtra("FILE_PATH",signaturePath);
                if (!deliveryDocument && (annotateSignInfo != null && annotateSignInfo.contains("01")))
                {
                        intent.putExtra("recipientName", documentNameField.getText().toString());
                }
                else if(deliveryDocument) {
                    intent.putExtra("recipientName", documentNameField.getText().toString());
                }

                if(!deliveryDocument && (annotateSignInfo != null && annotateSignInfo.contains("03")))
                {
                    // The current time is formatted with the configured pattern when
                    // getDateTimeFormat returns one.
                    String cloudFormat = getDateTimeFormat(false);
                    Date stopArrivalDate = new Date();
                    String cloudTime = loadId;
                    if (cloudFormat != null) {
                        cloudTime = DIDateUtility.convertGMTDateToLocalFormatter(stopArrivalDate, cloudFormat);
                    }
                    intent.putExtra("date", cloudTime);
                }
                else if(!deliveryDocument && (annotateSignInfo != null && annotateSignInfo.contains("02")))
                {
                    String cloudFormat = getDateTimeFormat(true);
                    Date stopArrivalDate = new Date();
                    String cloudDate = loadId;
                    if (cloudFormat != null) {
                        cloudDate = DIDateUtility.convertGMTDateToLocalFormatter(stopArrivalDate, cloudFormat);
                    }
                    intent.putExtra("date", cloudDate);
                }
                setResult(RESULT_OK, intent);
                SignatureConfirmationActivity.this.finish();
            }
        }
        else
        {
            logger.log.info("validateAndSaveSignature ImageGUID is null. So not able to save signature.");
        }
    }

    /**
     * System back follows the back button's rules, including saving when the pad is signed and a
     * name is entered.
     */
    @Override
    public void onBackPressed()
    {
        handleDoneOrBack(true);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        logger.log.info("onConfigurationChanged");
    }

    /**
     * Binds the fields, wires both buttons to handleDoneOrBack, and reads the mode flags from
     * saved state when recreating or from intent extras otherwise; it then resolves the stop,
     * attaches the pad and loads the reference document. The keys match those written by
     * onSaveInstanceState, except typeCapture, which is read only from the extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_sigconfirm);
        signLayout = (RelativeLayout) findViewById(R.id.sign_layout);
        documentIdField =(EditText) findViewById(R.id.sigconfirm_documentid);
        documentNameField=(EditText) findViewById(R.id.sigconfirm_documentname);
        recipientNameLayout = (TextInputLayout) findViewById(R.id.input_layout_recepeint_name);
        doneButton = (DITextView) findViewById(R.id.action_done);


        backButton = (ImageView) findViewById(R.id.img_back);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                handleDoneOrBack(false);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                handleDoneOrBack(true);
            }
        });
        if (savedInstanceState != null)
        {
            stopId = savedInstanceState.getString("stopId");
            deliveryDocument = savedInstanceState.getBoolean("deliveryDocument", false);
            inlineDocument = savedInstanceState.getBoolean("inlineDocument", true);
            annotateSignInfo = savedInstanceState.getString("annotateSignInfo");
            loadSignConfReq = savedInstanceState.getBoolean("loadSignConfReq",false);
            loadCorruptDocSign = savedInstanceState.getBoolean("loadCorruptDocSign",false);
            // Falls back to the field's current value, SentinelValues.MINUS_ONE, when the key is
            // absent.
            documentId = savedInstanceState.getInt("documentId",documentId);
            loadSignCaptOption = savedInstanceState.getBoolean("loadSignCaptOption",false);
            loadId = savedInstanceState.getString("loadId");
            from = savedInstanceState.getString("from");
            loadIdList = savedInstanceState.getStringArrayList("loadIdList");
            stopIds = savedInstanceState.getStringArrayList("stops");

            // signRatio is restored only for delivery or non-inline documents, and driverName only
            // for non-inline ones; driverName pre-fills the name field further down.
            if (deliveryDocument || !inlineDocument)
            {
                signRatio = savedInstanceState.getDouble("signRatio", 3.0);
                logger.log.info("in Sign: signRatio="+signRatio);
            }
            if (!inlineDocument)
            {
                driverName = savedInstanceState.getString("driverName");
            }

            // The static cache carries the drawn strokes across recreation. They are copied into
            // a view owned by this instance, which is added below.
            signatureView = new SignatureView(this, null);
            if (cachedSignatureView != null) {
                signatureView.path.set(cachedSignatureView.path);
            }
            updateSignatureViewSize();
        }
        else
        {
            Bundle extras = getIntent().getExtras();

            // Without extras every flag keeps its default: inlineDocument true, the other booleans
            // false, documentId MINUS_ONE.
            if (null != extras) {
                stopId = extras.getString("stopId");
                deliveryDocument = extras.getBoolean("deliveryDocument", false);
                inlineDocument = extras.getBoolean("inlineDocument", true);
                annotateSignInfo = extras.getString("annotateSignInfo");
                loadSignConfReq = extras.getBoolean("loadSignConfReq",false);
                loadCorruptDocSign = extras.getBoolean("loadCorruptDocSign",false);
                documentId = extras.getInt("documentId",SentinelValues.MINUS_ONE);
                loadSignCaptOption = extras.getBoolean("loadSignCaptOption",false);
                loadId = extras.getString("loadId");
                from = extras.getString("from");
                loadIdList = extras.getStringArrayList("loadIdList");
                stopIds = extras.getStringArrayList("stops");
                captureType = extras.getString("typeCapture");

                if (deliveryDocument || !inlineDocument)
                {
                    signRatio = extras.getDouble("signRatio", 3.0);
                    logger.log.info("in Sign: signRatio="+signRatio);
                }
                if (!inlineDocument)
                {
                    driverName = extras.getString("driverName");
                }
            }
            signatureView = new SignatureView(this, null);
            updateSignatureViewSize();
        }
        logger.log.info("SignatureConfirmActivity: User has opened signature screen for load & stop: "+loadId+"& "+stopId);

        if(driverName != null)
        {
            documentNameField.setText(driverName);
        }

        // A consolidated list overrides any stopId extra with its first entry. That stop's email
        // pre-fills documentIdField, and stop drives the inline branch in
        // validateAndSaveSignature.
        if(null != stopIds && stopIds.size() > 0)
        {
            stopId = stopIds.get(0);
        }

        try
        {
            if (AndroidUtility.isNotBlank(stopId))
            {
                stop = getDatabaseHelper().getStopDao().queryForId(stopId);
                if (null != stop)
                {
                    if (AndroidUtility.isNotBlank(stop.getEmail()))
                    {
                        documentIdField.setText(stop.getEmail());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            logger.log.error(StringHelpers.concatException("Exception getting target stop!!", ex));
        }

        // The cache now points at this instance's pad, so a later recreation copies these strokes.
        cachedSignatureView = signatureView;

        if (signLayout == null) {
            signLayout = (RelativeLayout) findViewById(R.id.sign_layout);
        }

        if (signatureView == null) {
            signatureView = new SignatureView(this, null);
            updateSignatureViewSize();
            cachedSignatureView = signatureView;
        }
        // updateSignatureViewSize has already set MATCH_PARENT params, so the pad fills
        // sign_layout once added.
        signLayout.addView(signatureView);

        // Only positive ids are looked up; MINUS_ONE and zero skip the query and leave reference
        // null.
        if (documentId>0)
        {
            try
            {
                referenceDocument = getDatabaseHelper().getDocumentDao().queryForId(documentId);
            }
            catch (SQLException e) {
                logger.log.error(StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("Error while retrieving reference document for load or stop")));
            }
        }
        if (null != referenceDocument)
        {
            reference = referenceDocument.getReference();
        }
        // Clears the error set by handleDoneOrBack for a blank name as soon as any text is typed.
        documentNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (null != s && s.length()>0)
                {
                    recipientNameLayout.setError(null);
                }
            }
        });
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    @Override
    public void onRestart()
    {
        super.onRestart();

        restarted = true;
    }
    /**
     * After a restart the static cached view becomes this activity's pad again. It is detached
     * from any parent first, because adding a view that already has a parent throws
     * IllegalStateException; signLayout is then emptied and the pad re-added.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (restarted)
        {
            signatureView = cachedSignatureView;
            updateSignatureViewSize();
            if (signatureView.getParent() != null) {
                ((ViewGroup) signatureView.getParent()).removeView(signatureView);
            }
            signLayout.removeAllViews();
            signLayout.addView(signatureView);
            this.restarted = false;
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Every key written here is read back in onCreate's saved-state branch.
        outState.putString("stopId", stopId);
        outState.putBoolean("deliveryDocument", deliveryDocument);
        outState.putBoolean("inlineDocument", inlineDocument);
        outState.putString("annotateSignInfo", annotateSignInfo);
        outState.putBoolean("loadSignConfReq", loadSignConfReq);
        outState.putBoolean("loadCorruptDocSign",loadCorruptDocSign);
        outState.putInt("documentId",documentId);
        outState.putBoolean("loadSignCaptOption",loadSignCaptOption);
        outState.putDouble("signRatio", signRatio);
        outState.putString("loadId",loadId);
        outState.putString("from",from);
        outState.putStringArrayList("loadIdList", loadIdList);
        outState.putStringArrayList("stops", stopIds);

        // Detach the signature view so it can be reattached after recreation
        try
        {
            // With no parent, getParent returns null and the removal throws; the catch logs it so
            // that driverName is still saved below.
            ViewGroup vggroup = (ViewGroup) signatureView.getParent();
            vggroup.removeView(signatureView);
        }
        catch (Exception e)
        {
            logger.log.error(StringHelpers.concatException("Exception on onSaveInstanceState:Removing Signature View", e));
        }
        // Saved only when set, matching onCreate, which reads it only for non-inline documents.
        if (this.driverName != null)
        {
            outState.putString("driverName", driverName);
        }
    }
    @Override
    public void onStart()
    {
        super.onStart();
        // Refreshes stop on every start, so branches that test stop see the current record.
        if(stopId != null)
        {
            stop = checkStopAvailable(stopId,loadId);
        }
    }
    /**
     * Clears the strokes and the captured flag and redraws, so done shows dialog 127 until a new
     * stroke is made.
     */
    public void reset(View view)
    {
        signatureCaptured = false;
        signatureView.path.reset();
        signatureView.invalidate();
    }

    /**
     * Keeps every stroke in one Path drawn with a blue, anti-aliased, round-joined 6-pixel line.
     * Touch input extends the path and sets the activity's static captured flag, and the activity
     * reads and resets path directly to copy strokes across recreation and to clear the pad.
     */
    public class SignatureView extends View implements Serializable
    {
        public Paint paint;
        public Path path;
        public float lastX;
        public float lastY;
        public final RectF dirtyRect;
        private static final long serialVersionUID = -2253360687790740228L;

        public SignatureView(final Context context, final AttributeSet attrs)
        {
            super(context, null);
            dirtyRect = new RectF();
            this.paint = new Paint();
            this.path = new Path();
            this.paint.setAntiAlias(true);
            this.paint.setColor(Color.BLUE);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeJoin(Paint.Join.ROUND);
            this.paint.setStrokeWidth(6f);
        }

        /**
         * Saves the drawn signature as a PNG file and returns its image GUID.
         */
        public String saveSignatureBitmap(View signatureView)
        {
            Bitmap sign=null;
            String imageGUID=null;
            FileOutputStream fos =null;
            BufferedOutputStream bos=null;
            try
            {
                // The bitmap takes the view's current size; a zero width or height makes
                // createBitmap throw before a name is chosen, so null is returned and
                // validateAndSaveSignature only logs.
                sign= Bitmap.createBitmap(signatureView.getWidth(), signatureView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(sign);
                signatureView.draw(canvas);
                if(deliveryDocument)
                {
                    // A delivery signature with a stopId gets the fixed name stopId plus
                    // "_deliverySign", so saving again for that stop overwrites the same file;
                    // every other call picks a new UUID.
                    imageGUID = (stopId!= null)? stopId + "_deliverySign" : DIBaseActivity.generateUuid();
                }
                else {
                    imageGUID = DIBaseActivity.generateUuid();
                }
                File location = DIBaseActivity.resolveAppFile(SignatureConfirmationActivity.this,"captureddocs", imageGUID.concat(".png"));


                fos = new FileOutputStream(location);
                bos = new BufferedOutputStream(fos);
                sign.compress(Bitmap.CompressFormat.PNG, 100, bos);
                // signaturePath is an activity field, set here as a side effect and later put into
                // result intents.
                signaturePath=location.getAbsolutePath();

            }
            catch (Exception e) {
                logger.log.error("Exception while saveSignatureBitmap."+e.toString());
            }
            finally {
                // The buffered stream is closed first so its remaining bytes are flushed into the
                // file stream before that stream is closed.
                if(bos!=null)
                {
                    try {
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(fos!=null)
                {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The bitmap is recycled only after both streams are closed, once its pixels have been
            // written.
            if (sign!=null) {
                sign.recycle();
            }
            return imageGUID;
        }

        @Override
        public void onDraw(final Canvas canvas)
        {
            // The whole path is redrawn each time; invalidating only the dirty rectangle limits
            // the area repainted.
            canvas.drawPath(this.path, this.paint);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // Height follows the sign ratio when it is above 3
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

            int modifiedHeight = 0;
            // Example: a width spec of 1200 with signRatio 4 gives a height of 300 in the height
            // spec's mode; at the default 3.0 the offered height is kept.
            if(signRatio <= 3)
            {
                modifiedHeight = MeasureSpec.getSize(heightMeasureSpec);
            }
            else
            {
                modifiedHeight = (int) (parentWidth / signRatio);
            }

            int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

            super.onMeasure(MeasureSpec.makeMeasureSpec(parentWidth, modeWidth), MeasureSpec.makeMeasureSpec(modifiedHeight, modeHeight));
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event)
        {
            float eventX = event.getX();
            float eventY = event.getY();

            switch (event.getAction())
            {
                // ACTION_DOWN starts a new sub-path at the touch point without drawing. Returning
                // true is what makes the view receive the following move and up events of the
                // gesture.
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(eventX, eventY);
                    lastX = eventX;
                    lastY = eventY;
                    return true;

                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Example: the last point is (10, 20) and the current one is (30, 15), with no
                    // history, so the rectangle is left 10, right 30, top 15, bottom 20 and the
                    // repaint covers (7, 12) to (33, 23). The 3-pixel margin is half the 6-pixel
                    // stroke. Batched historical points widen the rectangle and are added as line
                    // segments in order before the final point.
                    dirtyRect.left = Math.min(lastX, eventX);
                    dirtyRect.right = Math.max(lastX, eventX);
                    dirtyRect.top = Math.min(lastY, eventY);
                    dirtyRect.bottom = Math.max(lastY, eventY);
                    int historySize = event.getHistorySize();

                    for (int i = 0; i < historySize; i++) {
                        float historicalX = event.getHistoricalX(i);
                        float historicalY = event.getHistoricalY(i);

                        if (historicalX < dirtyRect.left)
                            dirtyRect.left = historicalX;

                        else if (historicalX > dirtyRect.right)
                            dirtyRect.right = historicalX;

                        if (historicalY < dirtyRect.top)
                            dirtyRect.top = historicalY;

                        else if (historicalY > dirtyRect.bottom)
                            dirtyRect.bottom = historicalY;

                        path.lineTo(historicalX, historicalY);
                    }

                    path.lineTo(eventX, eventY);
                    invalidate((int) (dirtyRect.left - 3), (int) (dirtyRect.top - 3),
                            (int) (dirtyRect.right + 3), (int) (dirtyRect.bottom + 3));

                    lastX = eventX;
                    lastY = eventY;

                    // Set that the signature was captured
                    signatureCaptured = true;
                    // Any move or up counts as signing: a plain tap, down then up at one spot,
                    // adds a zero-length segment and still sets the flag.
                    return true;
            }
            // Other actions, such as ACTION_CANCEL, are not consumed and leave the path unchanged.
            return false;
        }
    }
}
