/*
 * Shows the documents of a load, or of one stop, in an expandable list with required, optional and
 * user-captured groups, and decides where the user goes from here. onCreate reads stopId, loadId
 * and flags from the intent extras. onStart then calls loadDocumentList, which queries the
 * document DAO, rebuilds the shared groupedDocuments and groupTitles, and hands them to a new
 * DocumentListAdapter. The done item scores the documents list with getRequiredDocsStatus. It then
 * calls moveToNextScreen, shows the corrupt-document dialog (500), or passes code 125 to the
 * parent's dialog handler. moveToNextScreen branches on whether stopId is empty: load level opens
 * signature confirmation for result 111 or marks the load in transit, and stop level either opens
 * signature confirmation or calls completeStopFlow.
 */
package com.priralor.di.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.domain.DocSignatories;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.DialogUtils;
import unnamed.DocumentListAdapter;
import unnamed.AndroidUtility;
import unnamed.SentinelValues;

public class DocumentListActivity extends AbstractDiStopActivity {

  public static AppLogger activityLogger =
      new AppLogger(DocumentListActivity.class);
  /**
   * Read from the "fromStopLoadDetails" extra, defaulting to true, and passed to the adapter; when
   * false, viewOnly becomes true, which is the only case where the done item is shown.
   */
  public boolean fromStopLoadDetails = true;
  /**
   * Passed both to the adapter and to isSignatureRequiredForOtp when deciding the stop-level next
   * screen.
   */
  public String toDocList;
  /**
   * The required group: documents with disposition codes "02" and "04", plus the
   * required-signature documents appended in loadDocumentList; getRequiredDocsStatus walks this
   * list.
   */
  public List<Document> documents;
  public List<Document> optionalDocuments;
  public List<Document> userCapturedDocuments;
  public List<Document> userCapturedPdfDocuments;
  public String stopId;
  public String loadId;
  /**
   * onCreate sets this to "01"; the load-level branches in moveToNextScreen and onActivityResult
   * act only when it equals "01".
   */
  public String loadLevelCode = null;

  /**
   * Keyed by exactly the strings stored in groupTitles (title resource plus count, e.g. the
   * required title followed by "(3)" for three documents), so a key and its title must be built
   * the same way; display order comes from groupTitles, not from this unordered map.
   */
  public HashMap<String, List<Document>> groupedDocuments;
  public ExpandableListView expandableListView;
  public List<String> groupTitles;
  public DocumentListAdapter adapter;
  public boolean viewOnly = false;

  /**
   * Used for both buttons of the corrupt-document dialog (code 500): positive dismisses and
   * carries on through moveToNextScreen despite the corrupt documents, any other button only
   * dismisses.
   */
  public DialogInterface.OnClickListener errorDialogListener =
      new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          if (DialogInterface.BUTTON_POSITIVE == which) {
            dialog.dismiss();
            moveToNextScreen();
          } else {
            dialog.dismiss();
          }
        }
      };
  /**
   * Used for the 501 confirmation shown after all required documents are processed: positive
   * dismisses and leaves the screen through onBackPressed, any other button only dismisses.
   */
  public DialogInterface.OnClickListener backDialogListener =
      new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          if (DialogInterface.BUTTON_POSITIVE == which) {
            dialog.dismiss();
            onBackPressed();
          } else {
            dialog.dismiss();
          }
        }
      };
  public Toolbar toolbar;

  /**
   * Called when the latest load list data is available.
   */
  @Override public void onLoadListUpdated() {
    super.onLoadListUpdated();
    activityLogger.logger.info(
        "updateUIFromLatestLoadListData method invoked from DocumentLisActivity");
    // A null stopId means a load-level list with no stop to remove; a stop still found in the load
    // is removed only when the app setting allows stop removal.
    if (stopId != null) {
      Stop stopRs = checkStopAvailable(stopId, loadId);
      if (stopRs != null && getAppSettings().isStopRemovalEnabled()) {
        removeStopFromLoad(stopRs);
      }
    }
  }

  /**
   * Rebuilds all three groups from the database on every call; any exception is logged and the
   * adapter is not replaced, so the list keeps whatever it showed before.
   */
  public final void loadDocumentList() {
    activityLogger.logger.info("Creating document list view");
    try {
      // An empty stopId is turned into null so the DAO returns load-level documents rather than
      // those of one stop.
      documents = getDatabaseHelper().getDocumentDao()
          .findLoadOrStopDocuments(AndroidUtility.isNullOrEmpty(stopId) ? null : String.valueOf(stopId),
              String.valueOf(loadId), Arrays.asList("02", "04"));

      List<Document> requiredDocuments = getDatabaseHelper().getDocumentDao()
          .findLoadOrStopRequiredSignatureDocuments(stopId, loadId,
              Arrays.asList("01", "11"), "03", "11");

      // Appends onto the list returned by the first query, so documents ends up holding both the
      // "02"/"04" disposition documents and the required-signature ones.
      if (requiredDocuments != null && requiredDocuments.size() > 0) {
        documents.addAll(requiredDocuments);
      }

      optionalDocuments = getDatabaseHelper().getDocumentDao()
          .findLoadOrStopDocuments(AndroidUtility.isNullOrEmpty(stopId) ? null : String.valueOf(stopId), String.valueOf(loadId),
          Arrays.asList("03"));

      // At load level only one query is made; at stop level the PDF-captured stop documents are
      // fetched as well and appended, and userCapturedPdfDocuments is left untouched at load
      // level.
      if (AndroidUtility.isNullOrEmpty(stopId)) {
        userCapturedDocuments = getDatabaseHelper().getDocumentDao().findUserCapturedLoadDocumentsList(
            AndroidUtility.isNullOrEmpty(stopId) ? null : String.valueOf(stopId), String.valueOf(loadId),
                  "11",
                  "03");
      } else {
        userCapturedDocuments = getDatabaseHelper().getDocumentDao().findUserCapturedLoadOrStopDocumentList(
            AndroidUtility.isNullOrEmpty(stopId) ? null : String.valueOf(stopId), String.valueOf(loadId),
                "11",
                "03");

        userCapturedPdfDocuments = getDatabaseHelper().getDocumentDao().findUserCapturedAsPDFStopDocumentList(
                          AndroidUtility.isNullOrEmpty(stopId) ? null : String.valueOf(stopId), String.valueOf(loadId),
                              "11",
                          "03", "11");
        if (userCapturedPdfDocuments != null && userCapturedPdfDocuments.size() > 0) {
          userCapturedDocuments.addAll(userCapturedPdfDocuments);
        }
      }

      // The full document list of the load or stop, used only as a lookup table for the names of
      // referenced documents.
      List<Document> documentAllDocumentsList =
          getDatabaseHelper().getDocumentDao().findLoadOrStopDocuments(!AndroidUtility.isNullOrEmpty(stopId) ? String.valueOf(stopId) : null , String.valueOf(loadId));
      // A captured document that references another document takes the name of the first document
      // in the full list whose id matches its refDocumentId; documents that reference themselves
      // keep their own name.
      for (Document document : userCapturedDocuments) {
        if (document.getRefDocumentId() != null
            && document.getDocumentId() != document.getRefDocumentId()) {
          for (Document refDocument : documentAllDocumentsList) {
            if (refDocument.getDocumentId() == document.getRefDocumentId()) {
              document.setDocumentName(refDocument.getDocumentName());
              break;
            }
          }
        }
      }

      // onStart can call this method again, so the existing map and title list are cleared rather
      // than kept; without clearing, groups from the previous call would be shown twice.
      if (groupedDocuments == null) {
        groupedDocuments = new HashMap<String, List<Document>>();
      } else {
        groupedDocuments.clear();
      }
      if (groupTitles == null) {
        groupTitles = new ArrayList<String>();
      } else {
        groupTitles.clear();
      }

      // Empty groups get no title or entry, so group 0 is the first non-empty one in the order
      // required, optional, user-captured.
      if (documents != null && documents.size() > 0) {
        groupTitles.add(getResources().getString(R.string.documentlist_required)
            + "(" + documents.size() + ")");
        groupedDocuments.put(getResources().getString(R.string.documentlist_required)
            + "(" + documents.size() + ")", documents);
      }

      if (optionalDocuments != null && optionalDocuments.size() > 0) {
        groupTitles.add(getResources().getString(R.string.documentlist_optional)
            + "(" + optionalDocuments.size() + ")");
        groupedDocuments.put(getResources().getString(R.string.documentlist_optional)
            + "(" + optionalDocuments.size() + ")", optionalDocuments);
      }

      if (userCapturedDocuments != null && userCapturedDocuments.size() > 0) {
        groupTitles.add(getResources().getString(R.string.documentlist_usercaptured)
            + "(" + userCapturedDocuments.size() + ")");
        groupedDocuments.put(getResources().getString(R.string.documentlist_usercaptured)
            + "(" + userCapturedDocuments.size() + ")", userCapturedDocuments);
      }

      adapter =
          new DocumentListAdapter(this, groupedDocuments, groupTitles,
              fromStopLoadDetails, toDocList);
      expandableListView.setAdapter(adapter);
      // Opens the first non-empty group on display; with no documents at all, nothing is expanded.
      if (groupedDocuments != null && groupedDocuments.size() > 0) {
        expandableListView.expandGroup(0);
      }
    } catch (Exception e) {
      activityLogger.logger.error("Exception in Creating Document ListViews", e);
    }
  }

  /**
   * Returns 1 when all required documents are processed, 2 when all unprocessed ones are
   * corrupted, otherwise 0.
   */
  public final int getRequiredDocsStatus() {
    // Worked example: 5 documents, 3 counted as processed and 2 with status 105 gives 5 - 3 = 2 =
    // corrupt, so the result is 2. An empty list gives 0 == 0 and so 1.
    int processedDocuments = 0, corruptedDocuments = 0;
    int statusCode = 0;
    for (Document doc : documents) {
      // Signature documents (type "03" with disposition "01" or "11"): status 105 counts as
      // corrupt whatever the processed flag. An unprocessed one is checked against its signatories
      // and, if all are signed, is set processed on the document object and counted. A document
      // with no signatories is counted as neither. One already processed falls through and is
      // counted.
      if ("03".equalsIgnoreCase(doc.getDocumentType()) &&
          (doc.getDispositionType().equalsIgnoreCase("01") ||
              doc.getDispositionType().equalsIgnoreCase("11"))) {
        try {
          if (doc.getDocStatus() == 105) {
            corruptedDocuments++;
            continue;
          } else if (doc.getIsProcessed() == 0) {
            List<DocSignatories> docSignatoriesList =
                getDatabaseHelper().getDocSignatoriesDao()
                    .findDocSignatoriesByDocument(doc);
            if (docSignatoriesList != null && docSignatoriesList.size() > 0) {
              boolean isAllSignatorySigned = true;
              for (DocSignatories docSignatory : docSignatoriesList) {
                // Optional signatories count as signed
                if (!docSignatory.getOptional() && !docSignatory.getSigned()) {
                  isAllSignatorySigned = false;
                  break;
                } else {
                  continue;
                }
              }
              if (!isAllSignatorySigned) {
                activityLogger.logger.info(
                    "DocumentListActivity:getRequiredDocsStatus:isAllSignatorySigned:" +
                        isAllSignatorySigned);
                doc.setIsProcessed(0);
                continue;
              } else {
                doc.setIsProcessed(1);
              }
            } else {
              continue;
            }
          }
        } catch (SQLException e) {
          activityLogger.logger.error("Error while getting all signatory in DocumentListActivity.", e);
          continue;
        }
      } else if (doc.getIsProcessed() == null) {
        activityLogger.logger.error("Default value not set for Document.");
        continue;
      } else if (1 != doc.getIsProcessed()) {
        if (doc.getDocStatus() == 105) {
          corruptedDocuments++;
          activityLogger.logger.info(
              "DocumentListActivity:getRequiredDocsStatus:corruptCount:" + corruptedDocuments);
        }
        continue;
      }

      processedDocuments++;
    }

    if (documents.size() == processedDocuments) {
      statusCode = 1;
    } else if ((documents.size() - processedDocuments) == corruptedDocuments) {
      statusCode = 2;
    }

    return statusCode;
  }

  /**
   * Any exception while reading the load, including a failed lookup, is logged and reported as no
   * signature required.
   */
  public boolean isLoadSignatureRequired() {
    boolean loadSignatureReq = false;
    try {
      activityLogger.logger.info("Checking for loadSignatureReq in loadId:" + loadId);
      loadSignatureReq = (getDatabaseHelper().getLoadDao().queryForId(loadId))
          .getSignatureRequired();
    } catch (Exception e) {
      activityLogger.logger.error("Exception while retrieving loadSignatureReq", e);
    }
    return loadSignatureReq;
  }

  public final void moveToNextScreen() {
    // An empty stopId selects the load-level flow; otherwise the stop record decides the next
    // screen.
    if (AndroidUtility.isNullOrEmpty(stopId)) {
      activityLogger.logger.info(
          "DocumentListActivity: moving next screen from load level document: ");
      boolean signatureReq = isLoadSignatureRequired();
      // Because onCreate sets loadLevelCode to "01", this branch is taken whenever the activity
      // was created normally.
      if (loadLevelCode.equalsIgnoreCase("01")) {
        if (signatureReq) {
          activityLogger.logger.info(
              "DocumentListActivity: User moving to signature screen: ");
          Intent otpScreen =
              new Intent(DocumentListActivity.this, SignatureConfirmationActivity.class);
          otpScreen.putExtra("stopId", SentinelValues.MINUS_ONE);
          otpScreen.putExtra("signRatio", 3);
          otpScreen.putExtra("loadSignConfReq", signatureReq);
          otpScreen.putExtra("loadId", loadId);
          // Request code 111 is handled in onActivityResult, which marks the load in transit,
          // navigates and starts the sync once signing succeeds; the return skips the sync below
          // for now.
          startActivityForResult(otpScreen, 111);
          return;
        } else {
          activityLogger.logger.info(
              "DocumentListActivity: updating load to in progress : ");
          // With no load signature needed, the load is marked in transit and navigation happens at
          // once, then the sync below runs.
          markLoadInTransit(loadId);
          navigateAfterCheckIn(loadId);
        }
      }
    } else {
      activityLogger.logger.info(
        "DocumentListActivity: User is executing inside stop level document: ");
      try {
        Stop stopObj = getDatabaseHelper().getStopDao().queryForId(stopId);

        if (isSignatureRequiredForOtp(stopObj, toDocList)) {
          activityLogger.logger.info(
            "DocumentListActivity: User is going to otp screen: " + stopObj.getStopId());
          // Unlike the load-level flow, the stop-level signature screen is started without waiting
          // for a result.
          Intent otpScreen = new Intent(DocumentListActivity.this, SignatureConfirmationActivity.class);
          otpScreen.putExtra("stopId", stopObj.getStopId());
          otpScreen.putExtra("signRatio", 3);
          startActivity(otpScreen);
        } else {
          activityLogger.logger.info(
            "DocumentListActivity: User is not going to otp screen: " + stopObj.getStopId());
          // The last argument of completeStopFlow is false when the stop's signatureRequired is
          // null or true, and true only when it is explicitly false.
          if (stopObj.getSignatureRequired() == null || stopObj.getSignatureRequired()) {
            activityLogger.logger.info(
              "DocumentListActivity: signature disabled for this stop: " + stopObj.getStopId());
            completeStopFlow(stopObj, "docList", false, true, false);
          } else {
            activityLogger.logger.info(
              "DocumentListActivity: signature enabled for this stop: " + stopObj.getStopId());
            completeStopFlow(stopObj, "docList", false, true, true);
          }
        }
      } catch (SQLException e) {
        // A failed stop lookup is only logged; the sync below still starts.
        activityLogger.logger.error("Exception querying stop details using stopId from database !!", e);
      }
    }
    // Reached on every path except the load-level signature branch, which returns early and syncs
    // from onActivityResult instead.
    DIEventSyncIntentService.startSync(getDeliverItApp());
  }

  /**
   * Handles the two codes raised in this activity (500 for corrupt documents, 501 for the go-back
   * confirmation); any other code, such as 125 from the done item, is handled by the parent.
   */
  @Override public void showDialogForCode(int dialogErrorId) {
    if (dialogErrorId == 500) {
      DialogUtils.showErrorDialog(this, getSupportFragmentManager(),
          getString(R.string.alert_dialog_error),
          getString(R.string.alert_validation_with_corrupt_document), true,
          errorDialogListener, errorDialogListener);
    } else if (dialogErrorId == 501) {
      DialogUtils.showConfirmationDialog(this, getSupportFragmentManager(),
          getString(R.string.load_documents_processed_you_want_to_go_back_), true,
          backDialogListener, backDialogListener);
    } else {
      super.showDialogForCode(dialogErrorId);
    }
  }

  /**
   * Dismisses the loading dialog only when the broadcast id matches the id the adapter is waiting
   * for and the stored document has status 103. The id is then cleared, so later broadcasts for it
   * do nothing. A missing extra reads as -1.
   */
  @Override public void onDocumentDownloaded(Intent intent) {
    super.onDocumentDownloaded(intent);
    Integer downloadedDocumentId = intent
        .getIntExtra("downloaded_document", -1);

    if (adapter.downloadingDocumentId != null
        && adapter.downloadingDocumentId.equals(downloadedDocumentId)) {
      try {
        Document doc = getDatabaseHelper().getDocumentDao().queryForId(adapter.downloadingDocumentId);

        if (doc != null) {
          if (doc.getDocStatus() != null && doc.getDocStatus().equals(103)) {
            dismissLoadingDialog();
            adapter.downloadingDocumentId = null;
          }
        }
      } catch (SQLException e) {
        // On a database failure the dialog is still dismissed, but downloadingDocumentId is kept.
        dismissLoadingDialog();
        activityLogger.logger.error(
          "Exception while fetching the Document by id :" + adapter.downloadingDocumentId);
      }
    }
  }

  /**
   * Finishes the load-level flow started by moveToNextScreen: only request 111 with RESULT_OK, a
   * true "signatureCompleted" extra and a non-empty FILE_PATH lead to marking the load in transit,
   * navigating and syncing.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    activityLogger.logger.info(
      "DocumentListActivity onActivityResult is called: " + resultCode);
    if (resultCode == RESULT_OK) {
      if (requestCode == 111) {
        if (data.getBooleanExtra("signatureCompleted", false)) {
          activityLogger.logger.info(
            "DocumentListActivity onActivityResult is called signature status: " + resultCode);
          String signImagePath = data.getStringExtra("FILE_PATH");
          String recipientName = data.getStringExtra("recipientName");
          if (signImagePath != null && !signImagePath.isEmpty()) {
            if (loadLevelCode.equalsIgnoreCase("01")) {
                markLoadInTransit(loadId);
               navigateAfterCheckIn(loadId);
              DIEventSyncIntentService.startSync(getDeliverItApp());
            }
          } else {
            activityLogger.logger.error(
              "DocumentListActivity onActivityResult is called signature completed but" +
                  " didnt found file path: " + resultCode);
          }
        } else {
          activityLogger.logger.error(
              "DocumentListActivity onActivityResult is called signature is not completed: " +
                resultCode);
        }
      }
    }
  }

  @Override public void onBackPressed() {
    activityLogger.logger.info(
        "DocumentListActivity: User pressed back button from document screen: ");
    super.onBackPressed();
  }

  /**
   * Expects the launching intent to carry extras, since the bundle is read without a null check;
   * requireNonNull fails at once if app settings are unavailable.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.document_list);
    toolbar = findViewById(R.id.toolbar);
    expandableListView = findViewById(R.id.document_list);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
      getSupportActionBar().setTitle(getString(R.string.txt_attachments));
    } else {
      getSupportActionBar().hide();
    }

    Bundle bundle = getIntent().getExtras();
    fromStopLoadDetails =
        bundle.getBoolean("fromStopLoadDetails", true);
    stopId = bundle.getString("stopId");
    loadId = bundle.getString("loadId");
    toDocList = bundle.getString("toDocList");
    Objects.requireNonNull(getAppSettings());
    loadLevelCode = "01";

    // viewOnly is always the opposite of fromStopLoadDetails.
    if (!fromStopLoadDetails) {
      viewOnly = true;
    } else {
      viewOnly = false;
    }
    activityLogger.logger
        .info("DocumentListActivity: opening document screen viewOnly=" + fromStopLoadDetails);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.activity_document_list, menu);
    MenuItem doneItem = menu.findItem(R.id.done);
    // The done item is visible only in view-only mode, so getRequiredDocsStatus and
    // moveToNextScreen are reachable from the menu only when fromStopLoadDetails is false.
    if (!viewOnly) {
      doneItem.setVisible(false);
    } else {
      doneItem.setVisible(true);
    }
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();
    if (id == R.id.done) {
      int status = getRequiredDocsStatus();
      activityLogger.logger.info(
          "DocumentListActivity:used has clicked done button with doc status: "+status);
      if (status == 1) {
        moveToNextScreen();
      } else if (status == 2) {
        showDialogForCode(500);
      } else {
        showDialogForCode(125);
      }
    } else if (id == android.R.id.home) {
      // For a stop opened in view-only mode with all required documents processed, Up marks the
      // load in transit unless the load needs a signature, starts a sync and asks via 501 before
      // leaving; in every other case Up simply goes back.
      if (AndroidUtility.isNotBlank(stopId) && !fromStopLoadDetails) {
        int status = getRequiredDocsStatus();
        if (status == 1) {
          if (!isLoadSignatureRequired()){
            markLoadInTransit(loadId);
          }
          DIEventSyncIntentService.startSync(getDeliverItApp());
          showDialogForCode(501);

        } else {
          onBackPressed();
        }
      } else {
        onBackPressed();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Runs on every return to the screen, so the list is rebuilt after signing or viewing a
   * document. A null stopId loads at load level, while any other value, including an empty string,
   * first needs checkStopAvailable to find the stop.
   */
  @Override public void onStart() {
    super.onStart();
    if (stopId == null) {
      loadDocumentList();
    } else {
      if (checkStopAvailable(stopId, loadId) != null) {
        loadDocumentList();
      }
    }
  }
}
