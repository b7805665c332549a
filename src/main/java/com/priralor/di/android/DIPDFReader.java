/*
 * Shows a PDF in the Radaee reader and lets the user add ink, text boxes, remarks, recipient
 * names, dates and signatures, then saves the annotated copy as a new document record. onCreate or
 * onNewIntent call initFromBundle, which reads the extras, loads the Document row, builds the
 * layout and starts OpenDocumentTask to open the file. onStart then loads the stored annotation
 * rectangles. Button taps go through onClick. startSignature and placeSignature launch
 * SignatureConfirmationActivity, and onActivityResult stores what comes back in fields and draws
 * it through refreshAnnotations. The menu action either saves with pdfSaveAs plus
 * SaveAnnotatedDocumentTask, which writes StopDocument, Document and Event rows, or marks
 * documents processed.
 */
package com.priralor.di.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.priralor.android.businessmodule.viewmodule.gsonmodels.SignatureJSON;
import com.priralor.android.businessmodule.viewmodule.view.ColorSeekBar;
import com.priralor.android.businessmodule.wsmodule.background.SafeAsyncTask;
import com.priralor.android.lib.dicoredb.db.DocAnnotationDao;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.DocAnnotation;
import com.priralor.android.lib.dicoredb.domain.DocSignatories;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.activities.SignatureConfirmationActivity;
import com.priralor.di.android.activities.StopDeliveryActivity;
import com.radaee.pdf.Global;
import com.radaee.pdf.PDFReader;
import com.radaee.pdf.PDFThumbView;
import com.radaee.pdf.Page;
import com.radaee.view.PDFVPage;
import com.radaee.view.PDFView;
import com.radaee.view.PDFViewThumb;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.DIBaseActivity;
import unnamed.StopManager2;
import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.SqlErrors;
import unnamed.SentinelValues;
import unnamed.AndroidUtility;
import unnamed.DialogDismissListener;
import unnamed.GsonHelper;
import unnamed.ReaderDialogClickListener;
import unnamed.PdfColorListener;
import unnamed.InkColorClickListener;
import unnamed.FileStorage;
import unnamed.SignatureEntry;
import unnamed.CompanySettings;
import unnamed.EventConverter;

public class DIPDFReader extends AbstractDiStopActivity implements View.OnClickListener ,PDFReader.PDFReaderListener, PDFViewThumb.PDFThumbListener{
	
	/**
	 * Whether ink drawing mode is on. It is static, so every instance shares it; initFromBundle
	 * resets it to false, toggleInk flips it, and the text and done buttons clear it.
	 */
	public static boolean isInk;
	public static AppLogger log = new AppLogger(DIPDFReader.class);
	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult to decide how
	 * the returned Intent is read.
	 */
	public static int PICK_SIGNATURE_IMAGE = 1;
	public static int PICK_REMARKS_TEXT = 2;
	public static int PICK_SINGLE_ITEM_REMARKS = 3;
	public static int PICK_DELIVERY_ITEM_MULTI = 4;
	public static int PICK_SIGNATURE_ANNOTATION = 5;
	public static int PICK_PROCESS_COMPLETE = 6;
	public MenuItem menuItemForDirectLoad; //this variable added to set visibility for menu item
	public String remarksReceived;
	/**
	 * Drives whether the update_pass_btn menu item is visible and enabled in onCreateOptionsMenu;
	 * it is set in initFromBundle and again after a signature is returned, each time followed by
	 * invalidateOptionsMenu.
	 */
	public boolean resetFirstFlag;
	public String itemExceptionComments;
	public Toolbar toolbar;
	public String signatureImagePath;
	public String recipientNameReceived;
	public String dateReceived;
	/**
	 * Position of the signature in PDF page coordinates as left, top, right, bottom, filled by
	 * placeSignature either from a stored annotation or from a touch.
	 */
	public float[] signRect;
	/**
	 * Either a four-value box built from the signature position or a two-value x,y point read from
	 * the annotation's stored JSON, depending on which branch of placeSignature filled it.
	 */
	public float[] recipientRect;
	public String loadId;
	/**
	 * One entry per signature placed on a non-inline document in this session, in order, so the
	 * reset button can drop the last one and redraw the rest.
	 */
	public List<SignatureEntry> signatureList;
	/**
	 * Same shapes as recipientRect; when only one of name or date is configured, the date is drawn
	 * into recipientRect instead.
	 */
	public float[] dateRect;
	public List<DocSignatories> signatoriesListForCaptureDoc;
	public DocSignatories selectedSignatory;
	/**
	 * Font sizes from the stored JSON; 0 means none was found, and addRecipientAnnotation and
	 * addDateAnnotation then fall back to textFontSize and then to 10.
	 */
	public int recipientFontSize;
	public int dateFontSize;
	public int textFontSize;
	public RelativeLayout annotbtnLayout;
	/**
	 * Names of signatories who signed in this session, appended in order; syncSignedStatus copies
	 * them into signatoriesListForCaptureDoc and the reset button removes the last one.
	 */
	public List<String> signedBy;
	public RelativeLayout m_layout_list;
	public LinearLayout linearLayoutForClear;
	public LinearLayout linearLayoutForInk;
	public TextView m_btn_remark;
	public ImageView m_colour_pick;
	public TextView m_btn_sign;
	public ImageView m_annotext;
	public Stop stop;
	public TextView m_btn_undo;
	public String stopId;
	public TextView m_btn_edit_doc;
	public TextView m_btn_done;
	public ImageView m_ink;
	public int colourPick;
	/**
	 * The three Radaee objects share one life cycle: each reopen and each exit closes the
	 * thumbnails, then the view, then the document before anything is opened again.
	 */
	public PDFReader m_view = null;
	public PDFThumbView m_thumb = null;
	public com.radaee.pdf.Document m_doc = null;
	/**
	 * Number of StopDetail rows for the stop; exactly 1 sends the remarks button to the
	 * single-item screen, any other count to StopDeliveryActivity.
	 */
	public int deliveryCount = 0;
	public int documentId = -1;
	public boolean deliveryDocument = false;
	public boolean isViewOnly = true;
	public boolean inlineDocument = true;
	/**
	 * While true, lifting a finger on a non-inline page places a signature at that point;
	 * startSignature toggles it and placeSignature clears it.
	 */
	public boolean isSignDone = false;
	/**
	 * isRemarks and isSignature gate saving in onOptionsItemSelected and onBackPressed; isRemarks
	 * starts true only when the stop has no items, isSignature when the stop needs no signature.
	 */
	public boolean isRemarks = false;
	public boolean isSignature = false;
	public String annotateSignInfo = null;
	public String FILE_PATH = null;
	public DocAnnotation signatureAnnotation = null;
	public DocAnnotation remarksAnnotation = null;
	public DocAnnotation recipientNameAnnotation = null;
	public DocAnnotation commentsAnnotation = null;
	public float[] remarksRect = null;
	public float[] signatureRect = null;
	public float [] recipientNameRect = null ;
	public float [] commentsRect = null ;
	public String toDocView = null;
	public boolean user_captured_document=false;
	/**
	 * Document id the saved copy points back to: the document's own ref id when it has one,
	 * otherwise documentId.
	 */
	public int refDocumentId = SentinelValues.MINUS_ONE;
	public String docDisposType = null;
	public String fileName = null;
	/**
	 * True only when the document is editable and its disposition is neither 02 nor 03; it decides
	 * whether the annotation button bar is set up at all.
	 */
	public boolean isSaveAndClearClick = false;
	public DocAnnotation dateAnnotation = null;
	public boolean isMultiSignatoryFlow = false;
	public Document doc = null;
	/**
	 * Annotation row used to place the current signature; when set, the save task moves all
	 * annotation rows of the source document to the new document.
	 */
	public DocAnnotation currentProcessingAnnotation = null;
	/**
	 * Text-box mode: while true, a finger lift adds a text box instead of a signature.
	 */
	public boolean insertTextAnn = false;
	public float[] textRect = null;
	public boolean isMultipleActiveAssignment = false;
	/**
	 * mInkColour is copied into Global.inkColor each time toggleInk runs, and pdfInkColour is the
	 * colour given to new text boxes.
	 */
	public int pickedColour = Color.BLACK;
	public int mInkColour = Color.BLACK;
	public int pdfInkColour = Color.BLACK;
	public boolean isRemarksModified = false;
	/**
	 * Makes the text-mode hint toast appear only on the first entry into text mode for this
	 * activity instance.
	 */
	public boolean showNoInkMsg = false;

	/* OnClickListener for Dialog Boxes */
	public DialogInterface.OnClickListener onClickListnerForRetry = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int clickedButton) {
			if (DialogInterface.BUTTON_POSITIVE == clickedButton) {
				// The decrement is what ends the retries: showCorruptDocDialog offers Retry only
				// while the count is 0 or more, so a count of 2 allows retries at 2, 1 and 0, and
				// the next failure at -1 goes to showDamagedDocError.
				doc.setDocumentRetryCount(doc.getDocumentRetryCount() - 1);
				try {
					FileStorage.deleteFolderIfExists(FILE_PATH);
					doc.setDocStatus(104);
					getDatabaseHelper().getDocumentDao().update(doc);
				} catch (Exception e) {
					log.logger.error("Error while updating load retry count : ", e);
				}
				// In the light workflow the activity is finished after handing over to the
				// document list or the stop's documents; otherwise the document is reopened or
				// downloaded and this screen stays.
				if (getAppSettings().isLightWorkflow()) {
					if (AndroidUtility.isNotBlank(stopId)) {
						openDocumentList(getBaseContext(), false, loadId,
								stopId, "loadSummary");
					} else {
						// stopId is blank in this branch, so loadStop runs no query and only
						// returns a stop that is already held.
						if(loadStop(DIPDFReader.this)!=null)
							processStopDocuments(stop, toDocView);
						
						else
							openOrDownloadDocument(DIPDFReader.this, doc,
									isViewOnly, toDocView);

					}
					finish();
				} else {
					openOrDownloadDocument(DIPDFReader.this, doc,
							isViewOnly, toDocView);
				}
				dialog.dismiss();
			} else if (DialogInterface.BUTTON_NEGATIVE == clickedButton) {
				showDamagedDocError();
				dialog.dismiss();
			}
		}
	};

	/* OnClickListener for Dialog Boxes For SignatureConfirmationActivity */
	public DialogInterface.OnClickListener onClickListnerForProcessedDocument = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int clickedButton) {
			if (getAppSettings().isLightWorkflow()	&& (AndroidUtility.isNotBlank(stopId)|| (loadStop(DIPDFReader.this)!=null))) {

				if (AndroidUtility.isNotBlank(stopId)) {
				
						openDocumentList(getBaseContext(), false, loadId, stopId,
								"loadSummary");
					dialog.dismiss();
					finish();
				} else {
					 // The outer condition guarantees that loadStop is non-null when stopId is
					 // blank, so this branch always finishes the activity.
					 if(loadStop(DIPDFReader.this)!=null){
						processStopDocuments(stop, toDocView);
						dialog.dismiss();
						finish();
					}
					
				}
			} else { // Retry Button
				if (DialogInterface.BUTTON_POSITIVE == clickedButton) {
					// docDisposType must be non-null here, because equalsIgnoreCase is called on
					// it. Dispositions other than 01 and 04 have nothing to re-sign, so the screen
					// simply closes.
					if (!docDisposType.equalsIgnoreCase("01") && !docDisposType.equalsIgnoreCase("04")) {
						dialog.dismiss();
						finish();
						return;
					}

						if(AndroidUtility.isNotBlank(stopId)){
						Intent intent = new Intent(getBaseContext(),
								SignatureConfirmationActivity.class);
						// Stop-keyed launch: the loadId extra carries the MINUS_ONE sentinel, and
						// the document id given is refDocumentId, the source document, rather than
						// the corrupt copy.
						intent.putExtra("loadId", SentinelValues.MINUS_ONE);
						intent.putExtra("loadCorruptDocSign", true);
						intent.putExtra("stopId", stopId);
						intent.putExtra("documentId", refDocumentId);
							// Delivery documents wait for PICK_PROCESS_COMPLETE, whose result goes
							// to showNextScreenForStopDetails; other documents hand over and
							// finish at once.
							if (deliveryDocument) {
								intent.putExtra("deliveryDocument",deliveryDocument);
								intent.putExtra("signRatio", 3);
								startActivityForResult(intent, PICK_PROCESS_COMPLETE);
							} else {
								startActivity(intent);
								finish();
							}
						}else{
							if(loadId != null){
							Intent intent = new Intent(DIPDFReader.this, SignatureConfirmationActivity.class);
							intent.putExtra("stopId",SentinelValues.MINUS_ONE);
							intent.putExtra("loadCorruptDocSign", true);
							intent.putExtra("loadId",loadId);
							intent.putExtra("documentId",refDocumentId);
							startActivity(intent);
							finish();
							}
						}
				} else if (DialogInterface.BUTTON_NEGATIVE == clickedButton) {
					dialog.dismiss();
					finish();
				}
			}
		}
	};

	/**
	 * Queries the stop only once, when stopId is not blank and no stop is cached yet. On
	 * SQLException it logs and returns null, leaving the field null so a later call queries again.
	 */
	public static Stop loadStop(DIPDFReader activity) {
		if(AndroidUtility.isNotBlank(activity.stopId)&& activity.stop==null){
		    
	    		try {
				activity.stop = activity.getDatabaseHelper().getStopDao()
						.queryForId(activity.stopId);
			} catch (SQLException e) {
				log.logger.error("Exception occured while fetching stop for stop id : "
					+ activity.stopId);
			}
		}
    		return activity.stop;
	}

	/**
	 * Refreshes the stop through checkStopAvailable after the load list changes, and passes it to
	 * removeStopFromLoad only when a stop is found and stop removal is enabled in the settings.
	 */
	@Override
	public void onLoadListUpdated() {
		super.onLoadListUpdated();
		log.logger.info("updateUIFromLatestLoadListData method invoked from DIPDFReader");
		stop = checkStopAvailable(stopId, loadId);
		if (stop != null) {
			if(getAppSettings().isStopRemovalEnabled())
				removeStopFromLoad(stop);
		}
	}

	/**
	 * Points each signatory of the source document at the new document and creates its row. A
	 * failure on one signatory is logged, and the loop goes on with the rest.
	 */
	private void attachSignatories(Document doc) {
		if(signatoriesListForCaptureDoc != null && signatoriesListForCaptureDoc.size()>0){
			for(int i=0;i<signatoriesListForCaptureDoc.size();i++){
				try {
					signatoriesListForCaptureDoc.get(i).setDocumentId(doc);
					getDatabaseHelper().getDocSignatoriesDao().create(signatoriesListForCaptureDoc.get(i));
					} catch (SQLException e) {
						log.logger.error("Exception occured when creating document signatory." + e);
					}
			}
		}
		
	}

	/**
	 * Offers Retry only while the document's retry count is not negative; onClickListnerForRetry
	 * lowers the count on each retry.
	 */
	private void showCorruptDocDialog() {

		if (doc.getDocumentRetryCount() >= 0) {

			SqlErrors.showConfirmDialog(this, getSupportFragmentManager(), "Document is corrupt, please download it again.", "Retry", "Proceed", false, onClickListnerForRetry, onClickListnerForRetry);

		} else {
			showDamagedDocError();
		}
	}

	/**
	 * Turns stored x, y, width and height strings into the left, top, right, bottom array used by
	 * the reader. For example x 100, y 200, width 144, height 50 gives {100, 200, 244, 250}. A
	 * null annotation gives null, and a non-numeric string throws NumberFormatException to the
	 * caller.
	 */
	public float[] toRect(DocAnnotation sigD){
		float [] annotRect = null;
		if(sigD != null){
			annotRect = new float[4];
			annotRect[0] = Integer.parseInt(sigD.getxCoord());
			annotRect[1] = Integer.parseInt(sigD.getyCoord());
			annotRect[2] = annotRect[0] + Integer.parseInt(sigD.getWidth());
			annotRect[3] = annotRect[1] + Integer.parseInt(sigD.getHeight());
			
		}
		return annotRect;
	}

	/**
	 * Shared by onCreate and onNewIntent, so it first closes any reader objects from an earlier
	 * document. The new handle is closed right away and is only opened by OpenDocumentTask with
	 * FILE_PATH.
	 */
	private void initFromBundle(Bundle savedInstanceState) {
		 if (m_thumb != null)
			 m_thumb.thumbClose();
		 if (m_view != null)
			 m_view.PDFClose();
		 if (m_doc != null)
			 m_doc.Close();
		 m_doc= new com.radaee.pdf.Document();
		 m_doc.Close();
		
		// These keys must match those written in onSaveInstanceState; inlineDocument defaults to
		// true and deliveryDocument to false when absent.
		isViewOnly = savedInstanceState.getBoolean("isViewOnly");
		FILE_PATH = savedInstanceState.getString("FILE_PATH");
		toDocView = savedInstanceState.getString("toDocView");
		documentId = savedInstanceState.getInt("documentId");
		stopId = savedInstanceState.getString("stopId");
		loadId = savedInstanceState.getString("loadId");
		deliveryDocument = savedInstanceState.getBoolean("deliveryDocument",false);
		inlineDocument = savedInstanceState.getBoolean("inlineDocument",true);
		docDisposType = savedInstanceState.getString("docDisposType");
		annotateSignInfo = savedInstanceState.getString("annotateSignInfo");
		// The task's onSuccess opens the file into m_view and m_thumb, which are assigned further
		// down in this method.
		new OpenDocumentTask().execute();
		// With no stop id the document is treated as captured by the user at load level, which
		// switches the save task, completion and reference naming to load-based paths.
		if(!AndroidUtility.isNotBlank(stopId)){
			user_captured_document = true;
		}
		
		// If the Document row is missing, the null access is caught by the generic handler, and
		// refDocumentId, isMultipleActiveAssignment and fileName keep their earlier values.
		try {
			doc = getDatabaseHelper().getDocumentDao().queryForId(
					documentId);
			
			if(doc.getRefDocumentId() != null){
				refDocumentId = doc.getRefDocumentId();
			}else{
				refDocumentId = documentId;
			}
			if(doc.isDocumentEdtingEnabled() != null){
				isMultipleActiveAssignment = doc.isDocumentEdtingEnabled();
			}
			if(user_captured_document){
				fileName = doc.getReference();
			}
		} catch (Exception e) {
			log.logger.error("exception occured while getting refDocId for userCapturedDocument." + e);
		}
		isInk = false;
		// When the document is not view-only, docDisposType must be set, because it is
		// dereferenced; view-only documents short-circuit before that.
		isSaveAndClearClick = !isViewOnly && !docDisposType.equalsIgnoreCase("02") && !docDisposType.equalsIgnoreCase("03");
		log.logger.info("StopId got from StopDetails:" + stopId);
		// The Radaee library is initialised before its reader layout is inflated.
		Global.Init(this);
		RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.reader, null);
		m_view = (PDFReader) contentView.findViewById(R.id.pdf_reader);
		m_thumb = (PDFThumbView) contentView.findViewById(R.id.thumbs);
		annotbtnLayout = (RelativeLayout) contentView.findViewById(R.id.annot_btnlayout);
		toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);	
		linearLayoutForInk = (LinearLayout) annotbtnLayout
				.findViewById(R.id.text_ink_layout);
		linearLayoutForClear = (LinearLayout) annotbtnLayout
				.findViewById(R.id.remove_save_Layout);

		if(toolbar!=null){
			setSupportActionBar(toolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
		}else{
			getSupportActionBar().hide();
		}
		
		// When the bar is hidden, the m_btn_* and icon fields are not looked up and keep their
		// earlier values, which are null on first launch.
		if (!isSaveAndClearClick) {
			annotbtnLayout.setVisibility(View.GONE);
		} else {
			m_btn_remark = (TextView) annotbtnLayout
					.findViewById(R.id.btn_remark);
			m_btn_sign = (TextView) annotbtnLayout.findViewById(R.id.btn_sign);
			m_btn_edit_doc = (TextView)annotbtnLayout.findViewById(R.id.edit_button);
			m_btn_done = (TextView) annotbtnLayout.findViewById(R.id.done);
			m_annotext =  (ImageView) annotbtnLayout.findViewById(R.id.ann_text);
			m_btn_undo = (TextView) annotbtnLayout.findViewById(R.id.undo);
			m_ink = (ImageView) annotbtnLayout.findViewById(R.id.ink);
			m_colour_pick = (ImageView) annotbtnLayout.findViewById(R.id.colour_pick);
			if(isMultipleActiveAssignment){
				m_btn_edit_doc.setVisibility(View.VISIBLE);
			}else{
				m_btn_edit_doc.setVisibility(View.GONE);

			}
			if(isRemarksModified){
				m_btn_undo.setVisibility(View.VISIBLE);
			}
			m_btn_remark.setOnClickListener(this);
			m_btn_sign.setOnClickListener(this);
			m_ink.setOnClickListener(this);
			m_annotext.setOnClickListener(this);
			m_btn_undo.setOnClickListener(this);
			m_btn_done.setOnClickListener(this);
			m_btn_edit_doc.setOnClickListener(this);
			m_colour_pick.setOnClickListener(this);

			// For non-inline, non-delivery documents the remarks button is relabelled as a reset
			// button, which onClick treats as removing the last placed signature.
			if(!inlineDocument && !deliveryDocument){
				m_btn_remark.setEnabled(true);
				m_btn_remark.setText(getString(R.string.sigconfirm_reset_btn));
			}
		}
		m_view.setStopID(stopId);
		m_layout_list = contentView;
		setContentView(contentView);
		try {
			if(AndroidUtility.isNotBlank(stopId))
			stop = getDatabaseHelper().getStopDao().queryForId(stopId);
			
			// A stop sets the title, the item count and the two save gates: isRemarks is true when
			// there are no items to remark on, and isSignature is true when the stop needs no
			// signature. A non-inline document always needs a placed signature.
			if (stop != null) {
				getSupportActionBar().setTitle(stop.getLoadId().getLoadNbr());
				deliveryCount = getDatabaseHelper().getStopDetailDao().findDetailsForStop(stop).size();
				isRemarks = deliveryCount == 0;
				isSignature = !stop.getSignatureRequired();
				if(!inlineDocument)
					isSignature=false;
				if(m_view!=null)
					m_view.setItemCount(deliveryCount);
			}
			// Non-inline documents place text boxes and signatures where the user touches. The
			// listener consumes the event only while text or signing mode is on; otherwise it
			// returns false, so PDFReader still scrolls and zooms.
			if(!inlineDocument){
				signatureList = new ArrayList<SignatureEntry>();
				m_view.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if(isSignDone || insertTextAnn){
							// Text mode is checked first, so with both modes on a lift adds a text
							// box, and only where checkCanAddTextBox allows it.
							if(insertTextAnn && event.getAction() == MotionEvent.ACTION_UP){
										if(m_view.checkCanAddTextBox(event))
										{
											if (event.getPointerCount() >= 1) {
												int x = (int) event.getX();
												int y = (int) event.getY();
												placeSignature(x, y,null);
											}	
										}
							}else{
								if(isSignDone && event.getAction() == MotionEvent.ACTION_UP){
									if (event.getPointerCount() >= 1) {
										int x = (int) event.getX();
										int y = (int) event.getY();
										placeSignature(x, y,null);
									}
								}
							}
							return true;
						}
						return false;

					}
				
					
				});
			}
			// Multi-signatory handling applies only to document type 03 with disposition 01 or 11;
			// only then is the signatory list loaded.
			if (("03").equalsIgnoreCase(doc.getDocumentType()) && (doc.getDispositionType().equalsIgnoreCase("01") || doc.getDispositionType().equalsIgnoreCase("11"))) {
				isMultiSignatoryFlow = true;
				signatoriesListForCaptureDoc = this.getDatabaseHelper()
					.getDocSignatoriesDao().findDocSignatoriesByDocument(doc);
			}else{
				isMultiSignatoryFlow = false;
			}
			
			//Code to display the LoadSummary button in ActionBar
			if(getAppSettings().isLightWorkflow()){
				if (doc!=null && doc.getDispositionType().equals("01")) {
					if(signatoriesListForCaptureDoc != null && signatoriesListForCaptureDoc.size()>0){
						if(allSignaturesDone(signatoriesListForCaptureDoc))
						resetFirstFlag = true;
						else
						resetFirstFlag = false;
					}else{
						resetFirstFlag = false;
					}
				}else{
					resetFirstFlag = true;
				}
			}else{
				resetFirstFlag = !isViewOnly;
			}
			// Re-runs onCreateOptionsMenu so that the new resetFirstFlag value takes effect.
			invalidateOptionsMenu();
		} catch (Exception e) {
			log.logger.error("Exception occurred:", e);
		} 
	}


	/**
	 * Has three modes. In text mode it converts the touch to page coordinates and adds a text box,
	 * without opening any screen. With a stored annotation it takes the signature box and the name
	 * and date positions from the database. Otherwise it builds default boxes around the touch
	 * point. The last two modes then launch SignatureConfirmationActivity.
	 */
	private void placeSignature(int xPixel,int yPixel, DocAnnotation sigD) {
		PDFView view = m_view.m_view; 
		PDFView.PDFPos pos;
		double signRatio=0;
		if (insertTextAnn) {
			//place a text box above the touched point
			pos = view.vGetPos(xPixel, yPixel);
			textRect = new float[4];

				textRect[0] = pos.x;
				textRect[1] = pos.y - 80;
			log.logger.info("Inside showEditBoxAnnotation");
			
			
			if(textRect != null)
			{
				log.logger.info("EditBox Annotation Rect:" + Arrays.toString(textRect));
				// Text boxes are added on the page currently shown, in pdfInkColour, at the point
				// offset by 80 in y.
				m_view.addTextBox(textRect[0],textRect[1], m_view.getPageNo(), pdfInkColour);
			}
			else
				log.logger.info("EditBox Annotation Rect: null");
		}else{
			
		if(sigD!=null){
			// The ratio sent to the signature screen follows the stored box: 300 by 100 gives 3.0.
			// The division is done in double, so a stored height of 0 gives Infinity rather than
			// an exception.
			signRect = toRect(sigD);
			int signHeight = 0;
			int signWidth = 0;
			textFontSize = sigD.getFontSize();
			
			//accessing the height & width of annot from database and doing centre alignment
			try
			{
				signWidth = Integer.parseInt(sigD.getWidth());
				signHeight = Integer.parseInt(sigD.getHeight());
				signRatio = (double) signWidth/signHeight;
				log.logger.info("in PDF VIew Page: signWidth="+signWidth+" && signHeight:"+signHeight);
			}
			catch(Exception e)
			{
				log.logger.error("Exception while getting width & Height for Sign:", e);
			}
			// With no stored JSON for the signatory or the date, the name and date boxes are
			// stacked in 15-unit steps from the signature's y. A signature at x 100, y 200 gives a
			// name box {100, 185, 244, 200} and, when both are configured, a date box {100, 170,
			// 244, 185}.
			if(sigD.getSignatory() == null && sigD.getSignatoryDttm() == null){
				int xPoint = (int) signRect[0];
				int yPoint = (int) signRect[1];
				
				//For OPTIONAL , both REQUIRED fields
				if (annotateSignInfo != null && (annotateSignInfo.contains("01") && (annotateSignInfo.contains("02") || annotateSignInfo.contains("03")))){
					recipientRect = new float[4];
					
				
						recipientRect[0] = xPoint;
						recipientRect[1] = yPoint - 15;
						recipientRect[2] = xPoint + 144;
						recipientRect[3] = yPoint;
					
						dateRect = new float[4];
						dateRect[0] = recipientRect[0];
						dateRect[1] = recipientRect[1] - 15;
						dateRect[2] = recipientRect[2];
						dateRect[3] = recipientRect[3] - 15;
					
				}else if(annotateSignInfo != null && (annotateSignInfo.contains("01") || annotateSignInfo.contains("02") || annotateSignInfo.contains("03"))){
					recipientRect = new float[4];
					
					
					
						recipientRect[0] = xPoint;
						recipientRect[1] = yPoint - 15;
						recipientRect[2] = xPoint + 144;
						recipientRect[3] = yPoint;
					
					
				}
			}else{
				// With stored JSON the name and date positions become x,y points whose y is
				// shifted by half the signature height; a height of "50" adds 25. Font sizes also
				// come from the JSON.
				int signHeightDiffrence = Integer
						.parseInt(sigD.getHeight()) / 2;
				//For OPTIONAL , both REQUIRED fields
				if (annotateSignInfo != null && (annotateSignInfo.contains("01") && (annotateSignInfo.contains("02") || annotateSignInfo.contains("03")))){
				try {
					if (sigD.getSignatory() != null) {

						// Each array is created only when its JSON is present, so an absent value
						// keeps the previous array.
						recipientRect = new float[2];
						SignatureJSON signatureJSON = GsonHelper
								.fromJson(sigD.getSignatory(),
										SignatureJSON.class);

						recipientRect[0] = Integer
								.parseInt(signatureJSON.getxCoord());
						recipientRect[1] = Integer
								.parseInt(signatureJSON.getyCoord())
								+ signHeightDiffrence;
						recipientFontSize = signatureJSON.getFontSize();
							
					}
					
					if (sigD.getSignatoryDttm() != null) {

							dateRect = new float[2];
							SignatureJSON signatureJSON = GsonHelper
									.fromJson(sigD.getSignatoryDttm(),
											SignatureJSON.class);

							dateRect[0] = Integer.parseInt(signatureJSON
									.getxCoord());
							dateRect[1] = Integer.parseInt(signatureJSON
									.getyCoord())
									+ signHeightDiffrence;
							dateFontSize = signatureJSON.getFontSize();
						
					}

					
				} catch (NumberFormatException exp) {
					log.logger.error("Exception while parsing co-ordinates "
							+ exp.toString());
				} catch (Exception exp) {
					log.logger
							.error("Exception while getting co-ordinates"
									+ exp);
				}
				}else if(annotateSignInfo != null && (annotateSignInfo.contains("01") || annotateSignInfo.contains("02") || annotateSignInfo.contains("03"))){
			
					try {
						
						// One array serves both fields here: the signatory position when it
						// exists, otherwise the date position, matching refreshAnnotations drawing
						// a lone date into recipientRect.
						recipientRect = new float[2];
						
					if (sigD.getSignatory() != null) {
						SignatureJSON signatureJSON = GsonHelper
								.fromJson(sigD.getSignatory(),
										SignatureJSON.class);

						recipientRect[0] = Integer
								.parseInt(signatureJSON.getxCoord());
						recipientRect[1] = Integer
								.parseInt(signatureJSON.getyCoord())
								+ signHeightDiffrence;
						recipientFontSize = signatureJSON.getFontSize();

					} else if (sigD.getSignatoryDttm() != null) {
						SignatureJSON signatureJSON = GsonHelper
								.fromJson(sigD.getSignatoryDttm(),
										SignatureJSON.class);

						recipientRect[0] = Integer
								.parseInt(signatureJSON.getxCoord());
						recipientRect[1] = Integer
								.parseInt(signatureJSON.getyCoord())
								+ signHeightDiffrence;
						dateFontSize = signatureJSON.getFontSize();
						
					} 

					}
					
					catch (NumberFormatException exp) {
						log.logger.error("Exception while parsing co-ordinates " + exp);
					} catch (Exception exp) {
						log.logger.error("Exception while getting co-ordinates" + exp);
					}
				}
			
			}
		}
		else{
			// A touch-placed signature gets a default 144 by 50 box starting at the touch point,
			// so the ratio sent is 144/50 rounded to 2.
			pos = view.vGetPos(xPixel, yPixel);

			signRect = new float[4];
				signRect[0] = pos.x;
				signRect[1] = pos.y;
				signRect[2] = pos.x+144;
				signRect[3] = pos.y+50;
			//For OPTIONAL , both REQUIRED fields
			try
			{
				signRatio = 2; //this is a sample sign/image ratio value, it means width/height=2
				log.logger.info("in PDF VIew Page: signWidth="+144+" && signHeight:"+50);
			}
			catch(Exception e)
			{
				log.logger.error("Exception while getting width & Height for Sign:", e);
			}
			if(annotateSignInfo != null && (annotateSignInfo.contains("01") && (annotateSignInfo.contains("02") || annotateSignInfo.contains("03")))){
				recipientRect = new float[4];
				
					recipientRect[0] = pos.x;
					recipientRect[1] = pos.y - 15;
					recipientRect[2] = pos.x + 144;
					recipientRect[3] = pos.y;
					
					dateRect = new float[4];
					dateRect[0] = recipientRect[0];
					dateRect[1] = recipientRect[1] - 15;
					dateRect[2] = recipientRect[2];
					dateRect[3] = recipientRect[3] - 15;
				
			}else if(annotateSignInfo != null && (annotateSignInfo.contains("01") || annotateSignInfo.contains("02") || annotateSignInfo.contains("03"))){
				recipientRect = new float[4];
				
					recipientRect[0] = pos.x;
					recipientRect[1] = pos.y - 15;
					recipientRect[2] = pos.x + 144;
					recipientRect[3] = pos.y;
				
			}
		}
		
		// The result comes back to onActivityResult as PICK_SIGNATURE_ANNOTATION, carrying the
		// image path, the recipient name and the date.
		Intent intent = new Intent(DIPDFReader.this,SignatureConfirmationActivity.class);
		intent.putExtra("deliveryDocument", deliveryDocument);
		intent.putExtra("inlineDocument", inlineDocument);
		intent.putExtra("annotateSignInfo", annotateSignInfo);
		intent.putExtra("stopId",stopId);
		intent.putExtra("loadId", loadId);
		intent.putExtra("signRatio", signRatio);
		if(!inlineDocument){
			// For a driver signatory the signer's name is built from the session user: the first
			// name, then a space and the last name if present, so a missing first name leaves a
			// leading space.
			if(selectedSignatory != null && "DI_Driver".equalsIgnoreCase(selectedSignatory.getRole())){
				StringBuilder comboName = new StringBuilder();
				if(getUserSession().getFirstName() != null){
					comboName.append(getUserSession().getFirstName());
				}
				if(getUserSession().getLastName()!= null){
					comboName.append(" ");
					comboName.append(getUserSession().getLastName());
				}
				intent.putExtra("driverName", comboName.toString());
			}
		}
		// Signing mode ends once the signature screen opens, so further touches do not place more
		// signatures until the button is pressed again.
		isSignDone = false;
		startActivityForResult(intent,PICK_SIGNATURE_ANNOTATION);
		
		}
	
	}

	/**
	 * Returns true when every non-optional signatory has signed, so an empty list or a list of
	 * only optional signatories yields true.
	 */
	private boolean allSignaturesDone(
			List<DocSignatories> signatories) {
		boolean flag = true;
		for(DocSignatories doc : signatories){
			if(!doc.getOptional() && !doc.getSigned()){
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Only shows the undo button when the reader reports a change, so the button bar must have
	 * been set up.
	 */
	@Override
	public void OnAnnotationAdded(boolean modified) {
		if (m_view != null && modified){
			m_btn_undo.setVisibility(View.VISIBLE);
			isRemarksModified = true;
		}
	}

	/**
	 * Keeps the thumbnail strip and the main view on the same page in both directions.
	 */
	@Override
	public void OnPageChanged(int pageno) {
		m_thumb.thumbGotoPage(pageno);
	}

	@Override
	public void OnPageClicked(int page_no) {
		m_view.PDFGotoPage(page_no);
	}

	/**
	 * Ink and text modes exclude each other, so entering ink leaves text mode first. 0 is passed
	 * to PDFSetInk when entering ink and 1 when leaving it, as elsewhere in this class.
	 */
	private void toggleInk() {
		Global.inkColor = mInkColour;
		if (insertTextAnn) {
			insertTextAnn = false;
			m_annotext.setImageResource(R.drawable.font_black);
		}
		isInk = !isInk;
		if (isInk) {
			m_view.PDFSetInk(0);
			m_ink.setImageResource(R.drawable.pencil_black_selected);
			m_btn_undo.setVisibility(View.VISIBLE);
			isRemarksModified = true;
		} else {
			m_view.PDFSetInk(1);
			m_ink.setImageResource(R.drawable.pencil_black);
		}
	}

	/**
	 * Maps codes to dialogs: 401 save error, 402 remarks missing, 403 signature missing, 405
	 * confirm leaving, 406 confirm saving, 407 confirm completing with optional signatories
	 * unsigned. Other codes go to the base class.
	 */
	@Override
	public void showDialogForCode(int key) {
		switch (key) {
		
		case 401:
			SqlErrors.showErrorDialog(this, getSupportFragmentManager(), getText(R.string.dialog_pdf_error).toString(), getText(R.string.dialog_delivery_docsave_exception).toString(),true);
			break;
		case 402:
			SqlErrors.showAlertDialog(this, getSupportFragmentManager(), getText(R.string.dialog_delivery_remarks_exception).toString(),true);
			break;	
		case 403:
			SqlErrors.showAlertDialog(this, getSupportFragmentManager(), getText(R.string.dialog_delivery_signature_exception).toString(),true);
			break;
		case 405:
			DialogInterface.OnClickListener onClickListnerForCancelDelivery = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int clickedButton) {
					if (DialogInterface.BUTTON_POSITIVE == clickedButton) {
						dialog.dismiss();
						finish();
					} else if (DialogInterface.BUTTON_NEGATIVE == clickedButton) {
						dialog.dismiss();
					}
				}
			};
			// Yes finishes the screen without saving anything; No keeps the user on the document.
			SqlErrors.showConfirmDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.dialog_delivery_cancel),getString(R.string.dialog_yes),getString(R.string.dialog_no),false,onClickListnerForCancelDelivery, onClickListnerForCancelDelivery);
			break;
		case 406:
			DialogInterface.OnClickListener onClickListnerForCompleteDelivery = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int clickedButton) {
					if (DialogInterface.BUTTON_POSITIVE == clickedButton) {
						dialog.dismiss();
						saveCapturedDocument();

					} else if (DialogInterface.BUTTON_NEGATIVE == clickedButton) {
						dialog.dismiss();
					}
				}
			};
			// Yes goes on to saveCapturedDocument, which writes the PDF and the database rows.
			SqlErrors.showConfirmDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.dialog_delivery_confirm),getString(R.string.dialog_yes),getString(R.string.dialog_no),false,onClickListnerForCompleteDelivery, onClickListnerForCompleteDelivery);
			break;
		case 407:
			DialogInterface.OnClickListener onClickListnerForCompleteProcess = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int clickedButton) {
					if (DialogInterface.BUTTON_POSITIVE == clickedButton) {

						dialog.dismiss();
						completeDelivery();

					} else if (DialogInterface.BUTTON_NEGATIVE == clickedButton) {
						dialog.dismiss();
					}
				}
			};
			// Yes completes through completeDelivery, which marks the document processed without
			// saving a new PDF copy.
			SqlErrors.showConfirmDialog(this, getSupportFragmentManager(), getString(R.string.dialog_lightwork_signatory_confirm),getString(R.string.dialog_yes),getString(R.string.dialog_button_cancel),false,onClickListnerForCompleteProcess, onClickListnerForCompleteProcess);
			break;
		default:
			super.showDialogForCode(key);
			break;

		}
		
	}

	/**
	 * Picks the message by disposition, 01 and 04 against all others; both variants share
	 * onClickListnerForProcessedDocument, which branches on the same disposition.
	 */
	private void showDamagedDocError() {
		if (!docDisposType.equalsIgnoreCase("01")
				&& !docDisposType.equalsIgnoreCase("04")) {
		
			showConfirmDialog(documentId,true, getString(R.string.dialog_02_03_document_damaged_error),onClickListnerForProcessedDocument);

		} else {
			showConfirmDialog(documentId,true, getString(R.string.dialog_01_04_document_damaged_error),onClickListnerForProcessedDocument);

		}
	}

	/**
	 * Does anything only when the flow type is "01". A stop-based document is marked processed by
	 * documentId, and a load-level one by refDocumentId. In the light workflow it then moves on
	 * unless the screen was opened from "docList", and finally closes the reader and finishes.
	 */
	private void completeDelivery() {
		if ("01".equalsIgnoreCase(getFlowType())) {
			if(AndroidUtility.isNotBlank(stopId)){
				markDocumentProcessed2(documentId);
			}else{
				if (loadId != null) {
					markDocumentProcessed(refDocumentId);
				}
			}
			if (getAppSettings().isLightWorkflow()) {
				if (toDocView != null && !toDocView.equals("docList")) {
					if (user_captured_document && !inlineDocument) {
						onLoadSignatureCheck(doc.getLoadId().getLoadId());
					} else {
						// A pod type of "01" completes the stop flow directly; any other value
						// goes through the stop's required documents.
						if("01".equalsIgnoreCase(CompanySettings.getInstance(this).getPodType()))
							completeStopFlow(stop, "docList", false,true,true);
						else
							processStopRequiredDocs(stop, toDocView,
									deliveryDocument, true, false, "delivery");
					}
				}
			
			}
			if (m_thumb != null)
				m_thumb.thumbClose();
			if (m_view != null)
				m_view.PDFClose();

			if (m_doc != null)
				m_doc.Close();
			finish();
		}
	}
	
	/**
	 * Redraws everything held in the fields. With flag false it reopens the document from
	 * FILE_PATH first, so the view shows the file's content plus what is drawn here. With flag
	 * true it keeps the current view and only resets the cache file, so earlier signatures stay
	 * and the new one is drawn on top.
	 */
	private void refreshAnnotations(boolean flag){
		log.logger.info("remarksReceived:"+remarksReceived);
		log.logger.info("itemExceptionComments:"+itemExceptionComments);
		log.logger.info("signatureImagePath:"+signatureImagePath);
		log.logger.info("recipientNameReceived:"+recipientNameReceived);
		
		if(!flag){
			m_thumb.thumbClose();
			m_view.PDFClose();
			if(m_doc!=null) 
				m_doc.Close();
			
			// m_doc is used here even though it is null-checked just above; initFromBundle always
			// assigns it before any result can arrive.
			m_doc.Open(FILE_PATH, null);
			m_doc.SetCache(String.format("%s/temp.dat", Global.pdftmpfolder_path));
			m_view.PDFOpen(m_doc,false,this);
			m_thumb.thumbOpen(m_view.PDFGetDoc(), this);
			
			setContentView(m_layout_list);
		}else{
			if(m_doc!=null) 
				m_doc.SetCache(String.format("%s/temp.dat", Global.pdftmpfolder_path));
			else
				log.logger.info("PDF document is null.");
		}
		
		// Stored page numbers are 1-based and converted to index, so page "2" draws on index 1.
		// Empty remarks on a stop with items clear isRemarks, and the menu action then shows the
		// remarks dialog 402.
		if(remarksReceived != null && deliveryDocument)
		{
			DocAnnotation remarksAnnotation = this.remarksAnnotation;
			float[] rect = remarksRect;
			
			if(remarksReceived != null && !remarksReceived.isEmpty())
			{
				if(rect != null)
				{
					log.logger.info("Remarks Annotation Rect:"+Arrays.toString(rect));
					int page = Integer.parseInt(remarksAnnotation.getPage()) - 1;
					m_view.setTextAnnotation(rect, page, remarksReceived);
				}
				isRemarks = true;
				
			}
				else 
				{
					//Since text annotation is null and delivery has items, setting isRemarks to false
					if(deliveryCount > 0)
					{
					isRemarks = false;
					}
				}
			
		}
		if(itemExceptionComments != null && deliveryDocument){
			
			DocAnnotation commentsAnnotation = this.commentsAnnotation;
			float[] commentsrect = commentsRect;
			
			log.logger.info("Inside showCommentsAnnotation");
			
			if(itemExceptionComments != null && !itemExceptionComments.isEmpty())
			{
				if(commentsrect != null)
				{
					log.logger.info("Comments Annotation Rect:"+Arrays.toString(commentsrect));
					int pageNumber = Integer.parseInt(commentsAnnotation.getPage()) - 1;
					m_view.setTextAnnotation(commentsrect, pageNumber, itemExceptionComments);
				}
				else
				{
					log.logger.info("Comments Annotation Rect: null");
				}
				
			}
			
		}
		
		// Delivery documents draw at the stored signature box. Non-inline documents draw at the
		// box placeSignature built, and inline non-delivery documents draw no signature.
		if(signatureImagePath != null )
		{
			if(deliveryDocument){
				addSignatureAnnotation(signatureImagePath, signatureRect, signatureAnnotation);
			}else{
				if(!inlineDocument)
				addSignatureAnnotation(signatureImagePath, signRect, signatureAnnotation);
			}
		}
		
		if(recipientNameReceived != null ){
			if(deliveryDocument){
				addRecipientAnnotation(recipientNameReceived, recipientNameRect,recipientNameAnnotation);
			}else{
				if(!inlineDocument){
					// With a stored signature annotation, the name and date take their page from
					// it; otherwise they fall back to the separate recipient and date annotations.
					if(signatureAnnotation != null){
						addRecipientAnnotation(recipientNameReceived, recipientRect,signatureAnnotation);
						if(dateReceived!= null && AndroidUtility.isNotBlank(dateReceived)){
							addDateAnnotation(dateReceived, dateRect,signatureAnnotation);
						}
					}else{
						addRecipientAnnotation(recipientNameReceived, recipientRect,recipientNameAnnotation);
						if(dateReceived!= null && AndroidUtility.isNotBlank(dateReceived)){
							addDateAnnotation(dateReceived, dateRect, dateAnnotation);
						}
					}
					
				}
		}
			}else{
				// No name but a date means the date was placed into recipientRect by
				// placeSignature, so it is drawn there.
				if(dateReceived!= null && AndroidUtility.isNotBlank(dateReceived)){
					if(!inlineDocument){
				addRecipientAnnotation(dateReceived, recipientRect, recipientNameAnnotation);
					}
				}
			}
		
	}

	/**
	 * Deletes the signature image, then writes the current view with its annotations to a new file
	 * named by a fresh UUID in the captureddocs folder. Only when pdfSaveAs succeeds does
	 * SaveAnnotatedDocumentTask record it; otherwise dialog 401 is shown.
	 */
	private void saveCapturedDocument() {
		try {		
		FileStorage.deleteFolderIfExists(signatureImagePath);
		}catch(Exception e){
			log.logger.error("Unable to delete signature image");
		}
		
		// This local fileName shadows the field of the same name, which holds the reference for
		// user-captured documents and is left unchanged.
		String fileGuid = DIBaseActivity.generateUuid();
		String fileName = fileGuid + ".pdf";

		FileStorage fileStore = new FileStorage(this);
		String filepath = fileStore.getFilePath(fileName,
				"captureddocs");
		// The FileStorage instance is reset after the path is taken, and only the path string is
		// used afterwards.
		fileStore.reset();
		if (m_view != null  && filepath != null) {
			boolean isFilesaved = m_view.pdfSaveAs(filepath);
			if (isFilesaved) {
				new SaveAnnotatedDocumentTask(fileGuid).execute();
			} else {
				showDialogForCode(401);
			}
			
		}
	}

	/**
	 * Draws the date only when both the text and the box are present. Delivery documents use the
	 * stored annotation's page. Non-inline documents use that page only when it exists in the PDF,
	 * so page "3" on a two-page file stays on the current page.
	 */
	public void addDateAnnotation(String dateText, float[] annotationRect,DocAnnotation remarksAnnotation) {
		if(dateText != null && !dateText.isEmpty() && annotationRect != null)
		{
			if(deliveryDocument){
					log.logger.info("RecipientName Annotation Rect:"+Arrays.toString(annotationRect));
					m_view.setTextAnnotation(annotationRect, Integer.parseInt(remarksAnnotation.getPage()), dateText);
			}else{
					if(!inlineDocument){
				int openPageNumber = m_view.getPageNo();
				if(remarksAnnotation != null){
					if(m_doc.GetPageCount() > Integer.parseInt(remarksAnnotation.getPage())-1)
						openPageNumber = Integer.parseInt(remarksAnnotation.getPage())-1; 
				}
				
			   // Global.fontSize is static and read by the next setTextAnnotation. The order
			   // of preference is the field's own size from JSON, then the signature annotation's
			   // size, then 10.
			   if(dateFontSize !=0)
				   Global.fontSize = dateFontSize;
			     else if(textFontSize !=0)
			    	 Global.fontSize = textFontSize;
			    else
			    	Global.fontSize = 10.0F;

				 log.logger.info("RecipientName InlineAnnotation Rect:"+Arrays.toString(annotationRect));
				 m_view.setTextAnnotation(annotationRect, openPageNumber, dateText);
					}
			}
				
		}
		
	}
	
	/**
	 * Same scheme as addDateAnnotation. On non-inline documents the font size comes from
	 * recipientFontSize, then textFontSize, then 10, written to the static Global.fontSize that
	 * setTextAnnotation reads.
	 */
	public void addRecipientAnnotation(String recipientNameReceived, float[] annotationRect, DocAnnotation remarksAnnotation) {
		
		if(recipientNameReceived != null && !recipientNameReceived.isEmpty() && annotationRect != null)
		{
			if(deliveryDocument){
					log.logger.info("RecipientName Annotation Rect:"+Arrays.toString(annotationRect));
					m_view.setTextAnnotation(annotationRect, Integer.parseInt(remarksAnnotation.getPage()) - 1, recipientNameReceived);
				
			}else{
					if(!inlineDocument){
				log.logger.info("RecipientName InlineAnnotation Rect:"+Arrays.toString(annotationRect));
				int openPageNumber = m_view.getPageNo();
				if(remarksAnnotation != null){
					if(m_doc.GetPageCount()>Integer.parseInt(remarksAnnotation.getPage())-1)
						openPageNumber = Integer.parseInt(remarksAnnotation.getPage())-1; 
				}
				if(recipientFontSize !=0)
					Global.fontSize = recipientFontSize;
			     else if(textFontSize !=0)
			    	Global.fontSize = textFontSize;
			    else
			    	Global.fontSize = 10.0F;
				m_view.setTextAnnotation(annotationRect, openPageNumber, recipientNameReceived);
					}
			}
			
		}
	}
	
	
	/**
	 * Delivery documents take page and size from the stored annotation. Non-inline documents use
	 * the stored page when it exists in the PDF and the stored size; without an annotation they
	 * use the current page and a 144 by 50 box.
	 */
	public void addSignatureAnnotation(String signImagePath, float[] annotationRect, DocAnnotation signAnnotation)
	{
		if(annotationRect != null && signImagePath != null)
		{
			if(deliveryDocument){
				log.logger.info("Signature Annotation Rect:"+Arrays.toString(annotationRect)+" & imagePath:"+signImagePath);
				int pageNumber = Integer.parseInt(signAnnotation.getPage()) - 1;
				int signWidth = Integer.parseInt(signAnnotation.getWidth());
				int signHeight = Integer.parseInt(signAnnotation.getHeight());
				m_view.setSignAnnotation(annotationRect, pageNumber, signImagePath, signWidth, signHeight);
			}else{
				if(!inlineDocument){
					
					int openPageNumber = m_view.getPageNo();
					int signHeight;
					int signWidth;
					if(signAnnotation != null){
						if(m_doc.GetPageCount()> Integer.parseInt(signAnnotation.getPage())-1)
							openPageNumber = Integer.parseInt(signAnnotation.getPage())-1; 
						signWidth = Integer.parseInt(signAnnotation.getWidth());
						signHeight = Integer.parseInt(signAnnotation.getHeight());
					}else{
						signWidth = 144;
						signHeight = 50;
					}
					m_view.setSignAnnotation(annotationRect, openPageNumber, signImagePath, signWidth, signHeight);
				}
			}
		}
		isSignature = true;
	}
	
	// Entry Point for Signature Activity
	public void startSignature() {
			// Delivery documents go straight to the signature screen, with the stored box's
			// width-to-height ratio when it parses. Non-inline documents with disposition 01 or 11
			// toggle signing mode instead. Any other combination does nothing.
			if (deliveryDocument) {
				Intent intent = new Intent(DIPDFReader.this,SignatureConfirmationActivity.class);
				intent.putExtra("deliveryDocument", deliveryDocument);
				intent.putExtra("inlineDocument", inlineDocument);
				intent.putExtra("stopId",stopId);
				intent.putExtra("loadId", loadId);
				if(signatureAnnotation != null){
					try{
						int signWidth = Integer.parseInt(signatureAnnotation.getWidth());
						int signHeight = Integer.parseInt(signatureAnnotation.getHeight());
						double signRatio = (double) signWidth/signHeight;
						intent.putExtra("signRatio", signRatio);
						log.logger.info("in PDF VIew Page: signWidth="+signWidth+" && signHeight:"+signHeight);
					}
					catch(Exception e)
					{
						log.logger.error("Exception while getting width & Height for Sign:", e);
					}
				}
				
				startActivityForResult(intent,PICK_SIGNATURE_ANNOTATION);
			} else if(!inlineDocument && (docDisposType.equalsIgnoreCase("01")||docDisposType.equalsIgnoreCase("11"))) {
				
				if(!isSignDone) {
					isSignDone=true;
					// A stored annotation for the chosen signatory is preferred, then one with no
					// signatory name. When one is found the signature is placed at once at its
					// stored position, and the 0,0 pixels go unused.
					try {
					      //here we are giving priority  to annotation get with signatoryName and documentId, then annotation get with documentId and SignatoryName as Null
						if(selectedSignatory != null){
							currentProcessingAnnotation = getDatabaseHelper().getDocAnnotationDao().findDocAnnotationBySignatoryName(doc, selectedSignatory.getSignatoryName());
							if(currentProcessingAnnotation == null){
								currentProcessingAnnotation = getDatabaseHelper().getDocAnnotationDao().findDocAnnotationBySignatoryName(doc, null);
							}
						}else{
							currentProcessingAnnotation = getDatabaseHelper().getDocAnnotationDao().findDocAnnotationBySignatoryName(doc, null);
						}
					} catch (SQLException e) {
						log.logger.error("Error while getting getting DocAnnotation for - DocumentId - " + doc.getDocumentId() + " SignatoryName - " + (selectedSignatory != null ? selectedSignatory.getSignatoryName() : null));
					}
					if(currentProcessingAnnotation!= null){
						signatureAnnotation=currentProcessingAnnotation;
						placeSignature(0,0,currentProcessingAnnotation);
					}else{
						// With no stored annotation isSignDone stays true, so the touch listener
						// places the signature wherever the user next lifts a finger.
						AndroidUtility.showToast(this, (String) getText(R.string.dialog_delivery_inline_signature_exception), 0,true);
					}
				}else{
					isSignDone=false;
				}
			}
	}

	/**
	 * Exactly one item opens the single-item exception screen, whose result is
	 * PICK_SINGLE_ITEM_REMARKS; zero or several items open StopDeliveryActivity for
	 * PICK_DELIVERY_ITEM_MULTI.
	 */
	public void startItemDelivery() {
		if (deliveryCount == 1) {
			openStopVinDeliveryException(stopId, loadId, null, null, false, PICK_SINGLE_ITEM_REMARKS, null);
		} else {
			Intent intent = new Intent(this, StopDeliveryActivity.class);
			intent.putExtra("deliveryDocument", deliveryDocument);
			intent.putExtra("stopId", stopId);
			intent.putExtra("loadId", loadId);
			intent.putExtra("documentId", documentId);
			intent.putExtra("FILE_PATH", FILE_PATH);
			intent.putExtra("isViewOnly", isViewOnly);
			startActivityForResult(intent, PICK_DELIVERY_ITEM_MULTI);
		}
	}

	/**
	 * Marks as signed each unsigned signatory whose name equals, case-sensitively, a name in
	 * signedBy. It only sets flags in memory; the rows are written when the save task attaches
	 * them.
	 */
	private void syncSignedStatus() {
		if(signatoriesListForCaptureDoc != null && signatoriesListForCaptureDoc.size() >0 ){
				if(signedBy != null && signedBy.size() >0){
			for(int i=0; i<signatoriesListForCaptureDoc.size(); i++){
				if(!signatoriesListForCaptureDoc.get(i).getSigned()){
				String name = signatoriesListForCaptureDoc.get(i).getSignatoryName();
				for(String signName : signedBy){
					
					if(name.equals(signName)){
						signatoriesListForCaptureDoc.get(i).setSigned(true);
						break;
					}
				}
				}
			}
				}
		}
	}

	/**
	 * Reloads the document by id, sets its processed and visited flags to 1 and writes it through
	 * updateDocument; a query failure is only logged.
	 */
	private void markDocumentProcessed2(int docId){
		try {
			Document doc = getDatabaseHelper().getDocumentDao().queryForId(docId);
			doc.setIsProcessed(1);
			doc.setIsVisited(1);
			updateDocument(doc);
		} catch (SQLException e) {
			log.logger.error("Exception while updating stop document",e);
		}
		
	}

	@Override
	public void onSignatorySelected(DocSignatories selectedSignatory) {
		// A null selection is ignored; otherwise the chosen signatory drives the annotation lookup
		// in startSignature.
		if (selectedSignatory != null) {
			this.selectedSignatory = selectedSignatory;
			startSignature();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only successful results are handled, and each branch reads extras from data, so data is
		// expected to be non-null.
		if(resultCode == RESULT_OK){
		if(requestCode == DIPDFReader.PICK_SIGNATURE_IMAGE){
			String returnedSignature = data.getStringExtra("FILE_PATH");
			m_view.PDFSetRect(1, 7, null, returnedSignature);
			}
		else if(requestCode == DIPDFReader.PICK_REMARKS_TEXT){
			String remarks = data.getStringExtra("REMARKS");
			m_view.PDFSetRect(1, 3, remarks, null);
		}
		else if(requestCode == DIPDFReader.PICK_SINGLE_ITEM_REMARKS){
			remarksReceived = data.getStringExtra("REMARKS");
			itemExceptionComments = data.getStringExtra("exceptionComments");
			log.logger.info("remarksReceived:"+"SingleItem"+remarksReceived);
			refreshAnnotations(false);
		}
		else if(requestCode == DIPDFReader.PICK_DELIVERY_ITEM_MULTI){
			try {
						
					List<StopDetail> stopDetails = getDatabaseHelper().getStopDetailDao().findExceptionItems(stop);
					List<StopDetail> stopCommentDetails = getDatabaseHelper().getStopDetailDao().findExceptionCommentItems(stop);
					
					StringBuilder remarksSuggestion = new StringBuilder("");
					StringBuilder commentsSuggestion = new StringBuilder("");
					
					if(stopDetails != null && stopDetails.size() > 0){
						
					DILoad load = stop.getLoadId();
					getDatabaseHelper().getLoadDao().refresh(load);
					// Reason texts are looked up for the load's own company code, or the assigning
					// company's code when the load has none.
					String refCompanyCode = null ;
					if(load.getLoadCompanyCode() != null)
						refCompanyCode = load.getLoadCompanyCode();
					else 
						refCompanyCode = load.getAssignedByCompanyCode();
					List<ReasonCode> reasonCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale,"StopDetail",refCompanyCode);
					HashMap<String,String> reasonCodeMap = new HashMap<String,String>();
					for(ReasonCode rc : reasonCodes){
						reasonCodeMap.put(rc.getCode(), rc.getCodeValue());
					}
					
					for(StopDetail stopDetail : stopDetails){
						remarksSuggestion.append(stopDetail.getStopDetailSeq()+"-"+reasonCodeMap.get(stopDetail.getExceptionReasonCode())+",");
						}
					}
					
					if(stopCommentDetails != null && stopCommentDetails.size()>0){
						
						for(StopDetail stopCommentDetail : stopCommentDetails){
							
							commentsSuggestion.append(stopCommentDetail.getStopDetailSeq()+"-"+stopCommentDetail.getExceptionComments()+",");
								}
					}
					
					if(remarksSuggestion.length() >0){
						this.remarksReceived = remarksSuggestion.deleteCharAt(remarksSuggestion.length() - 1).toString();
					}else{
						if(remarksSuggestion.length() == 0)
							remarksReceived = null;
					}
					
					if(commentsSuggestion.length() >0){
						this.itemExceptionComments = commentsSuggestion.deleteCharAt(commentsSuggestion.length() - 1).toString();
					}else{
						if(commentsSuggestion.length() == 0)
							this.itemExceptionComments = null;
					}
					
					log.logger.info("remarksReceived:"+"MultipleItems"+remarksSuggestion.toString());
					log.logger.info("itemExceptionComments:"+"MultipleItems"+commentsSuggestion.toString());
					
		} catch (SQLException e1) {
			log.logger.error("error while getting the remarks & exception comments", e1);
		}
			// Runs even after an SQLException, in which case the earlier remarks and comments
			// fields are drawn.
			refreshAnnotations(false);
		}
		else if(requestCode == DIPDFReader.PICK_SIGNATURE_ANNOTATION){
			boolean signatureDelivered = data.getBooleanExtra("signatureCompleted", false);
							
			// A result without signatureCompleted, or without an image path, changes nothing but a
			// log line.
			if(signatureDelivered){
				signatureImagePath = data.getStringExtra("FILE_PATH");
				recipientNameReceived = data.getStringExtra("recipientName");
				dateReceived = data.getStringExtra("date");
				if(signatureImagePath != null && !signatureImagePath.isEmpty()){
					isSignDone = false;
					
					if(!inlineDocument && !deliveryDocument){
						
								// The page for the entry is the processing annotation's page when
								// it exists in the PDF, otherwise the page on screen; the reset
								// button uses it to redraw the entry.
								int currentPageNo = m_view.getPageNo();
								if(currentProcessingAnnotation!=null){
									if(m_doc.GetPageCount()>Integer.parseInt(currentProcessingAnnotation.getPage())-1){
										currentPageNo = Integer.parseInt(currentProcessingAnnotation.getPage())-1;
									}
								}
								SignatureEntry sigEntry = new SignatureEntry(signatureImagePath,recipientNameReceived,dateReceived,currentPageNo,signRect, recipientRect,dateRect);
								signatureList.add(sigEntry);
								if(selectedSignatory != null){
									if(selectedSignatory.getSignatoryName() != null){
										if(signedBy == null){
											signedBy = new ArrayList<String>();
										}
										signedBy.add(selectedSignatory.getSignatoryName());
									}
								}
						
						if(getAppSettings().isLightWorkflow()){
							// In the light workflow the menu item appears once every mandatory
							// signatory has signed, counting this one through syncSignedStatus;
							// without a signatory list, or outside the multi-signatory flow, it
							// appears right away.
							if(isMultiSignatoryFlow){
								syncSignedStatus();
								if(signatoriesListForCaptureDoc != null && signatoriesListForCaptureDoc.size()>0){
									if(allSignaturesDone(signatoriesListForCaptureDoc)){
										resetFirstFlag = true;
										invalidateOptionsMenu();
									}
								}else{
									resetFirstFlag = true;
									invalidateOptionsMenu();
								}
								
							}else{
								resetFirstFlag = true;
								invalidateOptionsMenu();
							}
						}
					}
					
					// true keeps the open view, so signatures placed earlier remain and only the
					// new one is added.
					refreshAnnotations(true);
				}
				else
					log.logger.error("Signature completed, but error while getting the signature");
			}
			else 
				log.logger.error("Signature Not Completed.");
			
			}else if(requestCode == DIPDFReader.PICK_PROCESS_COMPLETE){
				showNextScreenForStopDetails(loadId, stopId,
						deliveryDocument, true);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// An editable delivery document is not left directly: with remarks and signature both
		// satisfied the user is asked to save (406), otherwise asked to leave without saving
		// (405).
		if (!isViewOnly && deliveryDocument) {
			if (isRemarks && isSignature) {
				showDialogForCode(406);
			} else {
				showDialogForCode(405);
			}
		} else {
			super.onBackPressed();
			// The reader is closed after the base back handling, in the usual thumbnail, view,
			// document order.
			m_thumb.thumbClose();
			m_view.PDFClose();
			if(m_doc!=null) 
				m_doc.Close();
			finish();
		}
	}

	@Override
	public void onClick(View anyView) {
		switch(anyView.getId()) {
			case R.id.ann_text:
				// Entering text mode leaves ink mode and shows undo; leaving it only turns off box
				// editing.
				if (!insertTextAnn) {
					if(!showNoInkMsg){
						AndroidUtility.showToast(this, (String) getText(R.string.dialog_delivery_text_annotation_msg), 0,true);
						showNoInkMsg = true;
					}
					insertTextAnn = true;
					m_annotext.setImageResource(R.drawable.font_black_selected);
					m_view.setEditableForEditBox(true);
					if(isInk){
					m_view.PDFSetInk(1);
					isInk=false;
					m_ink.setImageResource(R.drawable.pencil_black);
					}
					m_btn_undo.setVisibility(View.VISIBLE);
					isRemarksModified = true;
				}else{
					insertTextAnn = false;
					m_annotext.setImageResource(R.drawable.font_black);
					m_view.setEditableForEditBox(false);
				}
				break;
			case R.id.btn_remark:
				// For non-inline, non-delivery documents this is the reset button: it drops the
				// last SignatureEntry, reopens the file and redraws every remaining entry with a
				// 144 by 50 box. In the multi-signatory flow the last name in signedBy is also
				// removed.
				if (!inlineDocument && !deliveryDocument) {
					// reset: drop the last signature and redraw the remaining ones
					if(signatureList!=null && signatureList.size()>0){
						signatureList.remove(signatureList.size()-1);
						m_thumb.thumbClose();
					m_view.PDFClose();
						if(m_doc!=null) 
							m_doc.Close();
					m_doc.Open(FILE_PATH, null);
					m_doc.SetCache(String.format("%s/temp.dat", Global.pdftmpfolder_path));
					m_view.PDFOpen(m_doc,false,this);
					m_thumb.thumbOpen(m_view.PDFGetDoc(), DIPDFReader.this);
					for(SignatureEntry sigEntry : signatureList ){
						if(sigEntry.recipientName!=null){
							m_view.setTextAnnotation(sigEntry.recipientRect, sigEntry.pageNo, sigEntry.recipientName);

							if(sigEntry.date!=null){
								m_view.setTextAnnotation(sigEntry.dateRect, sigEntry.pageNo, sigEntry.date);
							}
						}else{
							if(sigEntry.date!=null){
								m_view.setTextAnnotation(sigEntry.recipientRect, sigEntry.pageNo, sigEntry.date);
							}
						}
						m_view.setSignAnnotation(sigEntry.signRect, sigEntry.pageNo, sigEntry.signatureImagePath, 144, 50);
					}
					if(signatureList.size() == 0){
						isSignature = false;
					}else{
						isSignature = true;
					}
					setContentView(m_layout_list);
				
				}else{
					AndroidUtility.showToast(this, (String) getText(R.string.dialog_delivery_inline_signature_reset), 0,true);
			}
				if(isMultiSignatoryFlow){
						if(signedBy != null && signedBy.size() >0)
							signedBy.remove(signedBy.size()-1);
				}
					
					break;
				}
				// Without several active assignments the item screens open directly; with them the
				// user confirms first through ReaderDialogClickListener.
				if(!isMultipleActiveAssignment){
					startItemDelivery();
					break;
				}
				ReaderDialogClickListener remarksListener = new ReaderDialogClickListener(this);
				SqlErrors.showConfirmDialog(DIPDFReader.this, getSupportFragmentManager(), getString(R.string.remarks_dialog_message), getString(R.string.remarks_dialog_button_ok),getString(R.string.remarks_dialog_button_cancel),false, remarksListener, remarksListener);
				break;
				
			case R.id.btn_sign:
				
				// With a signatory list the user picks who signs, and the names already signed are
				// passed along; otherwise signing goes ahead with no selected signatory.
				if (isMultiSignatoryFlow) {
					if(signatoriesListForCaptureDoc != null && signatoriesListForCaptureDoc.size() >0 ){
						showSignatoriesDialog(signatoriesListForCaptureDoc,signedBy);
						
					}else{
					selectedSignatory = null;
					startSignature();
					}
				}else{
					startSignature();
				}
				
				break;
			case R.id.colour_pick:
				// The dialog's colour listeners are given this activity and the dialog; colourPick
				// starts at black each time it opens.
				colourPick =Color.BLACK;
				Dialog colorPickerDialog = new Dialog(DIPDFReader.this);
				colorPickerDialog.setContentView(R.layout.color_picker_layout);
				colorPickerDialog.setCanceledOnTouchOutside(false);
				ColorSeekBar colorSeekBar = (ColorSeekBar) colorPickerDialog.findViewById(R.id.color_seek_bar);
				View colorView = colorPickerDialog.findViewById(R.id.color_view);
				TextView positiveBtn = (TextView) colorPickerDialog.findViewById(R.id.positive_button);
				TextView negativeBtn = (TextView) colorPickerDialog.findViewById(R.id.negative_button);
	            colorSeekBar.listener = new PdfColorListener(DIPDFReader.this,colorView);
				positiveBtn.setOnClickListener(new InkColorClickListener(DIPDFReader.this,colorPickerDialog));
				negativeBtn.setOnClickListener(new DialogDismissListener(DIPDFReader.this,colorPickerDialog));
				colorPickerDialog.show();
				break;
			case R.id.done:
				// Done leaves ink and text modes and brings back the remark, sign and edit buttons
				// in place of the ink and clear rows.
				if(isInk){
					m_view.PDFSetInk(1);
					isInk=false;
					m_ink.setImageResource(R.drawable.pencil_black);
				}if (m_btn_remark != null && m_btn_sign != null && linearLayoutForInk != null && linearLayoutForClear != null) {
					m_btn_remark.setVisibility(View.VISIBLE);
					m_btn_sign.setVisibility(View.VISIBLE);
					m_btn_edit_doc.setVisibility(View.VISIBLE);
					linearLayoutForInk.setVisibility(View.GONE);
					linearLayoutForClear.setVisibility(View.GONE);
					}
				if (insertTextAnn) {
					insertTextAnn = false;
					m_view.setEditableForEditBox(false);
					m_annotext.setImageResource(R.drawable.font_black);
					}
					m_view.clearOrInitiate(false);
				break;
				
			case R.id.edit_button:
				// toggleInk flips the mode, so edit enters ink only when ink was off.
				m_view.clearOrInitiate(true); //clear the Annotation if previously done
				if (m_btn_remark != null && m_btn_sign != null) {
					m_btn_remark.setVisibility(View.GONE);
					m_btn_sign.setVisibility(View.GONE);
					m_btn_edit_doc.setVisibility(View.GONE);
					linearLayoutForInk.setVisibility(View.VISIBLE);
					linearLayoutForClear.setVisibility(View.VISIBLE);}

				toggleInk();
				break;
			case R.id.ink:
				toggleInk();
				break;
			case R.id.undo:
				// In ink mode the ink session is ended and restarted before PDFUndo.
				if(isInk){
					/*This is a ugly hack :-( for restoring line work annotation after Undo
					 * */
					m_view.PDFSetInk(1);
					m_view.PDFSetInk(0);
				}
				m_view.PDFUndo();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		getDeliverItApp().getFeedbackReporter();
		Bundle extras = getIntent().getExtras();
		// Saved state takes precedence over the launching Intent's extras, so a recreated activity
		// reopens the same document with the same flags.
		initFromBundle(savedInstanceState == null ? extras
				: savedInstanceState);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_pdf_reader, menu);
		// The item is shown and enabled together, only while resetFirstFlag is true.
		menuItemForDirectLoad = menu.findItem(R.id.update_pass_btn);
		if (resetFirstFlag) {
			menuItemForDirectLoad.setVisible(true);
			menuItemForDirectLoad.setEnabled(true);
		} else {
			menuItemForDirectLoad.setVisible(false);
			menuItemForDirectLoad.setEnabled(false);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// Releases the thumbnails, the view and the document, then removes the library's temporary
		// files before the base teardown.
		if(m_thumb != null)
		{
			m_thumb.thumbClose();
			m_thumb = null;
		}
		if(m_view != null)
			m_view.PDFClose();
		if(m_doc!=null) 
			m_doc.Close();
		
		Global.RemoveTmp();
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		log.logger.info("OnNewIntent:"+AndroidUtility.serializeBundle(intent.getExtras()));
		// Reinitialises entirely from the new Intent's extras, closing the current document first;
		// there is no fallback to saved state here.
		initFromBundle(intent.getExtras());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.update_pass_btn) {
			// The static clicked-event string of PDFReader is cleared on both entry and exit of
			// this action.
			PDFReader.m_cClickedEventStr = null;
			// Editable documents with a disposition other than 02 or 03 must pass the remarks and
			// signature checks before saving. Any other document is marked processed and the
			// screen closes.
			if (!isViewOnly && !docDisposType.equalsIgnoreCase("02") && !docDisposType.equalsIgnoreCase("03")) {
				if (deliveryDocument) {
					// Delivery documents: missing remarks block only while the remarks button is
					// enabled. A missing signature blocks only when the stop requires one;
					// otherwise the document is saved.
					if (!isRemarks && m_btn_remark.isEnabled()) {
						showDialogForCode(402);
					} else if (!isSignature) {
						if (stop != null && stop.getSignatureRequired()) {
							showDialogForCode(403);
						} else {
							saveCapturedDocument();
						}
					} else {
						saveCapturedDocument();
					}
				} else if (!isRemarks && m_btn_remark.isEnabled() && inlineDocument) {
					showDialogForCode(402);
				} else if (!isSignature) {
					if (signatoriesListForCaptureDoc != null && signatoriesListForCaptureDoc.size() > 0) {
						if (allSignaturesDone(signatoriesListForCaptureDoc)) {
							if (getAppSettings().isLightWorkflow()) {
								// mandatory signatories are done; ask before completing while optional ones are unsigned
								boolean allSigned = true;
								for (DocSignatories signatory : signatoriesListForCaptureDoc) {
									if (!signatory.getSigned()) {
										allSigned = false;
										break;
									}
								}
								if (!allSigned) {
									showDialogForCode(407);
									// With optional signatories still unsigned, completion waits
									// for the 407 dialog, whose Yes calls completeDelivery.
									return super.onOptionsItemSelected(item);
								}
							}
							completeDelivery();
						} else {
							showDialogForCode(403);
						}
					} else {
						showDialogForCode(403);
					}
				} else {
					saveCapturedDocument();
				}
			} else {
				if (AndroidUtility.isNotBlank(stopId)) {
					markDocumentProcessed2(documentId);
				} else if (loadId != null) {
					markDocumentProcessed(refDocumentId);
				}
				if (getAppSettings().isLightWorkflow()) {
					// Navigation for view-only or 02/03 documents: stop-less or 03 documents that
					// were not captured by the user go to the stop's required documents (except
					// for 03); the rest run the load signature check. Arriving from "docList" does
					// neither.
					if (!user_captured_document && (!AndroidUtility.isNotBlank(stopId) || docDisposType.equalsIgnoreCase("03"))) {
						if (toDocView != null && !toDocView.equals("docList") && !docDisposType.equalsIgnoreCase("03")) {
							processStopRequiredDocs(stop, toDocView, deliveryDocument, true, false, "delivery");
						}
					} else {
						if (toDocView != null && !toDocView.equals("docList")) {
							onLoadSignatureCheck(doc.getLoadId().getLoadId());
						}
					}
				}
				m_thumb.thumbClose();
				m_view.PDFClose();
				PDFReader.m_cClickedEventStr = null;
				if (m_doc != null) {
					m_doc.Close();
				}
				finish();
			}
		} else if (itemId == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The reset button stays usable on non-inline, non-delivery documents; other documents
		// disable the remarks button when the stop has no items.
		if (!inlineDocument && !deliveryDocument) {
			if (m_btn_remark != null) {
				m_btn_remark.setEnabled(true);
			}
		}else{
			
		if (deliveryCount == 0) {
			if (m_btn_remark != null) {
				m_btn_remark.setEnabled(false);
			}
		}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only these keys survive recreation. Signatures placed in this session, signatureList and
		// signedBy are not saved here.
		super.onSaveInstanceState(outState);
		outState.putBoolean("isViewOnly", isViewOnly);
		outState.putString("FILE_PATH", FILE_PATH);
		outState.putString("toDocView", toDocView);
		outState.putInt("documentId", documentId);
		outState.putString("stopId", stopId);
		outState.putBoolean("deliveryDocument", deliveryDocument);
		outState.putBoolean("inlineDocument", inlineDocument);
		outState.putString("loadId", loadId);
		outState.putString("docDisposType", docDisposType);
		outState.putString("annotateSignInfo", annotateSignInfo);
	}

	@Override
	public void onStart() {
		log.logger.info("Inside onStart");
		super.onStart();
		// On every start the stop is refreshed and, for editable documents, the stored Signature,
		// Remarks, Recipient, Comments and Date annotations are reloaded and turned into
		// rectangles. The Date annotation gets no rectangle here.
		stop = checkStopAvailable(stopId, loadId);
		if (!isViewOnly) {
			try {
			
				DocAnnotationDao docAnnotationDao = this.getDatabaseHelper().getDocAnnotationDao();

				signatureAnnotation = docAnnotationDao.getPDFAnnotation(documentId,"Signature");
			
				remarksAnnotation = docAnnotationDao.getPDFAnnotation(documentId,"Remarks");
				
					recipientNameAnnotation = docAnnotationDao.getPDFAnnotation(documentId,"Recipient");
					commentsAnnotation = docAnnotationDao.getPDFAnnotation(documentId,"Comments");
					log.logger.info("commentsAnnotation:"+commentsAnnotation);
					
					signatureRect = toRect(signatureAnnotation);
					remarksRect = toRect(remarksAnnotation);
					recipientNameRect = toRect(recipientNameAnnotation);
					commentsRect = toRect(commentsAnnotation);
					dateAnnotation = docAnnotationDao.getPDFAnnotation(documentId,"Date");
				
			} catch (SQLException e) {
				log.logger.error("SQLException occurred while getting annotations:", e);

			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns false, so this activity does not consume the touch.
		if(!inlineDocument && !isSignDone && docDisposType.equalsIgnoreCase("01") && isSignDone){
			AndroidUtility.showToast(this, (String) getText(R.string.dialog_delivery_inline_signature_exception), 0,true); 
		}
	return false;
		
	}

	/**
	 * These PDFReaderListener callbacks are left empty, so clicks on annotations, links,
	 * attachments and media, as well as zoom and selection events, cause no action in this
	 * activity.
	 */
	@Override
	public void OnAnnotClicked(PDFVPage page, Page.Annotation annot) {
	}

	@Override
	public void OnOpen3D(String path) {
	}

	@Override
	public void OnOpenAttachment(String path) {
	}

	@Override
	public void OnOpenJS(String js) {
	}

	@Override
	public void OnOpenMovie(String path) {
	}

	@Override
	public void OnOpenSound(int[] paras, String path) {
	}

	@Override
	public void OnOpenURI(String url) {
	}

	@Override
	public void OnPageModified(int pageno) {
	}

	@Override
	public void OnSelectEnd(String text) {
	}

	@Override
	public void OnZoomEnd() {
	}

	@Override
	public void OnZoomStart() {
	}
	
	/**
	 * call only checks whether FILE_PATH exists and discards the answer. The opening happens in
	 * onSuccess, where each error code from Open picks a dialog and success opens the view and
	 * thumbnails.
	 */
	public class OpenDocumentTask extends SafeAsyncTask<Void>
	{

		@Override
		public Void call() throws Exception {
			  if (FILE_PATH != null && FILE_PATH.length() > 0) {
				  new File(FILE_PATH).exists();
			  }
			  return null;
		}

		@Override
		public void onSuccess(Void t) throws Exception {
			super.onSuccess(t);
			openFile();
		}

		   private void openFile()
		   {
			   try {
			   // An empty password is passed. The codes named by the log messages below decide
			   // between the corrupt-document retry dialog and the processed-document dialogs.
			   int err_code = m_doc.Open(FILE_PATH, "");
			   if( err_code == -10 )
			   {
				   log.logger.error("Access denied or invalid file path while opening the Document.");
				showCorruptDocDialog();
				return;
			   }
			   else if( err_code == -3 )
		       {
		           log.logger.error("Damaged or invalid format Error occurred while opening the Document.");
		          showCorruptDocDialog();
		           return;
		       }
			   else
			   if( err_code == -2 )
		       {
		           log.logger.error("Unknown Encryption Error occurred while opening the Document.");
		          showConfirmDialog(documentId,true, getString(R.string.dialog_document_encryption_error),DIPDFReader.this.onClickListnerForProcessedDocument);
		           return;
		       }
	           else
	           if( err_code == -1 )
	           {
	        	   log.logger.error("Input password reqired while opening the Document.");
	        	   showConfirmDialog(documentId,true,getString(R.string.dialog_document_password_error),DIPDFReader.this.onClickListnerForProcessedDocument);
	        	   return;
	            }
	           else
	           if( err_code != 0)
	           {
	               log.logger.error("Unknown Error occurred while opening the Document.");
	              showConfirmDialog(documentId,true,getString(R.string.dialog_document_unknown_error),DIPDFReader.this.onClickListnerForProcessedDocument);
	               return;
	           }
			   
			   // The thumbnails take the document from the view, so they must be opened after
			   // PDFOpen.
			   m_view.PDFOpen(m_doc,false,DIPDFReader.this);
			   m_thumb.thumbOpen(m_view.PDFGetDoc(),DIPDFReader.this); //open for thumbs
			   } catch (Exception e) {
				   log.logger.error("Error occurred while opening the Document.", e);
				   showConfirmDialog(documentId,true,getString(R.string.dialog_document_unknown_error),DIPDFReader.this.onClickListnerForProcessedDocument);
			   }
		   }
	}
	
	//AsynchTask to save annotated document and details and open the Load List View
	public class SaveAnnotatedDocumentTask extends SafeAsyncTask<Boolean> {

		public String fileGuid;

		public SaveAnnotatedDocumentTask(String fileGuid) {
			this.fileGuid = fileGuid;
		}

		/**
		 * Closes in the same thumbnail, view, document order as the rest of the class, each only
		 * when non-null.
		 */
		public final void closeReader() {
			if (m_thumb != null)
				m_thumb.thumbClose();
			if (m_view != null)
				m_view.PDFClose();
			if (m_doc != null)
				m_doc.Close();
		}

		@Override
		public Boolean call() throws Exception {
			Boolean status = false;
			// The inline path needs a stop: it reads the stop's load and id without null checks
			// and always links the rows to it.
			if (inlineDocument) {
				try {
					Stop currentStop = stop;
					String guid = fileGuid;

					Location location = getLocationReporter()
							.getCurrentLocation();
					LocationData locationData = getLocationReporter()
							.createLocationData(location, false);

					isMultipleActiveAssignment().booleanValue();
					DILoad currentLoad = getLoadForStop(currentStop);

					StopDocument document = new StopDocument();
					document.setCreatedDTTM(new Date());
					document.setLoadId(currentLoad);
					document.setStopId(stop);

					// "file:" plus the GUID ties the row to the file saved as GUID.pdf in
					// saveCapturedDocument; the recipient name, when given, becomes the document
					// name instead of the GUID.
					document.setDocumentData("file:" + guid);
					if (locationData != null) {
						document.setLatitude(locationData.getLatitude());
						document.setLongitude(locationData.getLongitude());
					}
					if (recipientNameReceived != null
							&& recipientNameReceived.length() > 0) {
						document.setDocumentName(recipientNameReceived);
					} else {
						document.setDocumentName(guid);
					}
					document.setDocumentExtType("pdf");
					document.setDocumentType("03");
					document.setDocumentDispositionType("11");
					document.setRefDocumentId(documentId);
					getDatabaseHelper().getStopDocumentDao().createOrUpdate(
							document);

					Document newDocument = new Document();
					newDocument.setStopId(stop);
					newDocument.setLoadId(stop.getLoadId());
					if (recipientNameReceived != null
							&& recipientNameReceived.length() > 0) {
						newDocument.setDocumentName(recipientNameReceived);
					} else {
						newDocument.setDocumentName(guid);
					}
					newDocument.setFileGUID(guid);
					newDocument.setDocumentExtType("pdf");
					newDocument.setDocumentType("03");
					newDocument.setDocStatus(103);
					newDocument.setLinkable(0);
					newDocument.setReference(stop.getStopId().toString());
					newDocument.setDispositionType("11");
					
					// The new copy is processed and visited only in the multi-signatory flow, and
					// there only once all mandatory signatories are done or when there is no
					// signatory list; outside that flow both flags are 0.
					if(isMultiSignatoryFlow){
						if(signatoriesListForCaptureDoc != null && signatoriesListForCaptureDoc.size()>0){
				
							if(allSignaturesDone(signatoriesListForCaptureDoc)){
								newDocument.setIsProcessed(1);
								newDocument.setIsVisited(1);
						}else{
							newDocument.setIsProcessed(0);
							newDocument.setIsVisited(0);
							
						}
					}else{
						newDocument.setIsProcessed(1);
						newDocument.setIsVisited(1);
					}
					}else{
						newDocument.setIsVisited(0);
						newDocument.setIsProcessed(0);
					}
					if(isMultipleActiveAssignment){
					newDocument.setDocumentEdtingEnabled(isMultipleActiveAssignment);
					}
					getDatabaseHelper().getDocumentDao().createOrUpdate(
							newDocument);
					// Signatories are attached only after the new Document row is created, so they
					// can point at it.
					if(isMultiSignatoryFlow){
						attachSignatories(newDocument);
					}
					// When a stored annotation was used for signing, all annotation rows of the
					// source document are moved to the new copy.
					if(currentProcessingAnnotation!= null){
						List<DocAnnotation> annotations = getDatabaseHelper().getDocAnnotationDao().findAllAnnotations(doc);
						if(annotations != null && annotations.size()>0){
							for(DocAnnotation annot : annotations){
								annot.setDocumentId(newDocument);
								getDatabaseHelper().getDocAnnotationDao().update(annot);
							}
						}
					}
					Event event = EventConverter.getInstance().createEvent(
							"7014", getUserSession(), locationData, null);
					
					if (!user_captured_document) {
						event.setStopId(stop);
						if(stop.getVizzonRef() != null){
							event.setVizzonRef(stop.getVizzonRef());
						}
					}
					if (currentLoad != null) {
						event.setLoadId(currentLoad);
					}

					// The geofence check runs only when the load has a positive stop radius;
					// otherwise the event's in-region value is not set.
					if (currentLoad.getStopGeofenceRadius() != null
							&& currentLoad.getStopGeofenceRadius() > 0.00d) {
						Location stopLocation = StopManager2.getInstance()
								.toLocation(stop);
						boolean inStopRegion = StopManager2.getInstance()
								.isWithinGeofence(currentLoad, location, stopLocation);
						event.setInStopRegion(inStopRegion);
					}
					event.setStopDocumentId(document);
					getDatabaseHelper().getEventDao().createOrUpdate(event);
					// The source document is marked processed through the inherited
					// markDocumentProcessed, by documentId.
					markDocumentProcessed(documentId);

					log.logger.info("Saved the annotated document");
					status = true;
				} catch (SQLException e) {
					log.logger.error("Exception inside createDocument", e);
					status = false;
				}
				return status;
			} else {

				try {
					log.logger.info("file GUID for Annotated file:"+ fileGuid);
					Location location = getLocationReporter().getCurrentLocation();
					LocationData locData = getLocationReporter()
							.createLocationData(location, false);
					
					DILoad currentLoad = null;
					// The non-inline path takes the load from the stop when the document belongs
					// to one, and otherwise queries it by loadId; stop-less documents get no stop
					// link and use fileName as the reference.
					if (!user_captured_document && stop != null) {
						isMultipleActiveAssignment().booleanValue();
						currentLoad = getLoadForStop(stop);
					} else {
						currentLoad = getDatabaseHelper().getLoadDao()
								.queryForId(loadId);
					}

					log.logger.info("creating new processedStopDocument");
					StopDocument processedStopDocument = new StopDocument();
					processedStopDocument.setLoadId(currentLoad);
					if (!user_captured_document) {
						processedStopDocument.setStopId(stop);
					}
					if (recipientNameReceived != null
							&& recipientNameReceived.length() > 0) {
						processedStopDocument
								.setDocumentName(recipientNameReceived);
					} else {
						processedStopDocument.setDocumentName(fileGuid);
					}
					processedStopDocument.setDocumentData("file:" + fileGuid);
					processedStopDocument.setDocumentExtType("pdf");
					processedStopDocument
							.setDocumentType("03");
					processedStopDocument
							.setDocumentDispositionType("11");
					// Both new rows point back to refDocumentId here, while the inline path uses
					// documentId.
					processedStopDocument.setRefDocumentId(refDocumentId);
					processedStopDocument.setCreatedDTTM(new Date());
					if (locData != null) {
						processedStopDocument.setLatitude(locData.getLatitude());
						processedStopDocument.setLongitude(locData
								.getLongitude());
					}

					getDatabaseHelper().getStopDocumentDao().createOrUpdate(
							processedStopDocument);

					log.logger.info("creating new processedDocument");
					Document processedDocument = new Document();
					if (!user_captured_document) {
						if (stop != null) {
							processedDocument.setStopId(stop);
							if(stop.getLoadId()!= null){
								processedDocument.setLoadId(stop.getLoadId());
							}
							processedDocument.setReference(stop.getStopId().toString());
						}
					} else {
						processedDocument.setLoadId(currentLoad);
						processedDocument.setReference(fileName);
					}
					if (recipientNameReceived != null
							&& recipientNameReceived.length() > 0) {
						processedDocument
								.setDocumentName(recipientNameReceived);
					} else {
						processedDocument.setDocumentName(fileGuid);
					}
					processedDocument.setFileGUID(fileGuid);
					processedDocument.setDocumentExtType("pdf");
					processedDocument.setDocumentType("03");
					processedDocument
							.setDocStatus(103);
					processedDocument.setLinkable(0);
					processedDocument.setRefDocumentId(refDocumentId);
					if(isMultipleActiveAssignment){
						processedDocument.setDocumentEdtingEnabled(isMultipleActiveAssignment);
					}
					processedDocument
							.setDispositionType("11");
					
				if(isMultiSignatoryFlow){
					if(signatoriesListForCaptureDoc != null && signatoriesListForCaptureDoc.size() >0){
					if(allSignaturesDone(signatoriesListForCaptureDoc)){
						processedDocument.setIsProcessed(1);
						processedDocument.setIsVisited(1);
						
					}else{
						processedDocument.setIsProcessed(0);
						processedDocument.setIsVisited(0);
					}
					}else{
						
						processedDocument.setIsProcessed(1);
						processedDocument.setIsVisited(1);
					}
				}else{
					processedDocument.setIsVisited(0);
					processedDocument.setIsProcessed(0);
				}
					getDatabaseHelper().getDocumentDao().createOrUpdate(
							processedDocument);
					if(isMultiSignatoryFlow){
						attachSignatories(processedDocument);
					}
					if(currentProcessingAnnotation!= null){
						List<DocAnnotation> annotations = getDatabaseHelper().getDocAnnotationDao().findAllAnnotations(doc);
						if(annotations != null && annotations.size()>0){
							for(DocAnnotation annot : annotations){
								annot.setDocumentId(processedDocument);
								getDatabaseHelper().getDocAnnotationDao().update(annot);
							}
						}
					}
					Event event = EventConverter.getInstance().createEvent(
							"7014", getUserSession(),
							locData, null);
					if (!user_captured_document) {
						event.setStopId(stop);
						if(stop.getVizzonRef() != null){
							event.setVizzonRef(stop.getVizzonRef());
						}
					}

					event.setLoadId(currentLoad);
					if (currentLoad.getStopGeofenceRadius() != null
							&& currentLoad.getStopGeofenceRadius() > 0.00d) {
						// User-captured documents have no stop location, so no geofence result is
						// set for them even when the load has a radius.
						if (!user_captured_document) {
							Location stopLocation = StopManager2.getInstance()
									.toLocation(stop);
							boolean inStopRegion = StopManager2.getInstance()
									.isWithinGeofence(currentLoad, location, stopLocation);
							event.setInStopRegion(inStopRegion);
						}
					}
					event.setStopDocumentId(processedStopDocument);
					getDatabaseHelper().getEventDao().createOrUpdate(event);
					markDocumentProcessed(documentId);
					log.logger.info("Saved the annotated document");
					status = true;
				} catch (SQLException e) {
					log.logger.error("error in createOrUpdateDocument.", e);
					status = false;
				}
				return status;
			}
		}

		@Override
		public void onException(Exception e) throws RuntimeException {
			super.onException(e);
			dismissLoadingDialog();
		}

		@Override
		public void onFinally() {
			super.onFinally();
			dismissLoadingDialog();
		}

		/**
		 * The loading dialog is shown, and signedBy is copied into the signatory flags before call
		 * reads them through allSignaturesDone.
		 */
		@Override
		public void onPreExecute() throws Exception {
			super.onPreExecute();
			showLoadingDialog();
			syncSignedStatus();
		}

		/**
		 * On success, user-captured non-inline documents run the load signature check (light
		 * workflow, not from "docList") and close. Otherwise pod type "01" in the light workflow
		 * completes the stop flow, other light-workflow cases go to required documents, and
		 * outside the light workflow a pod type other than "01" completes the stop flow. Failure,
		 * or an exception here, shows dialog 401.
		 */
		@Override
		public void onSuccess(Boolean status) throws Exception {
			super.onSuccess(status);
			if (status) {
				try {
					dismissLoadingDialog();

					if (user_captured_document && !inlineDocument) {
						if (getAppSettings().isLightWorkflow()) {
							if(toDocView != null && !toDocView.equals("docList")){
								onLoadSignatureCheck(doc.getLoadId().getLoadId());
							}
						}
						closeReader();
						finish();
						return;
					}

					if (getAppSettings().isLightWorkflow()) {
						if ("01".equalsIgnoreCase(CompanySettings.getInstance(DIPDFReader.this).getPodType())) {
							completeStopFlow(stop, "dipdfreader", deliveryDocument,true,true);
						} else {
							if(toDocView != null && !toDocView.equals("docList")){
								processStopRequiredDocs(stop, toDocView, deliveryDocument, true,false, "delivery");

							}
						}
					} else if (!"01".equalsIgnoreCase(CompanySettings.getInstance(DIPDFReader.this).getPodType())) {
						completeStopFlow(stop, "dipdfreader", deliveryDocument,false,false);
					}
					closeReader();
					finish();
				} catch (Exception e) {
					log.logger.error("Exception while annotated Document Saving", e);
					showDialogForCode(401);
				}
			} else {
				showDialogForCode(401);
			}
		}

	}
	
}
