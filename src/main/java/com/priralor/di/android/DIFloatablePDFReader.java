/*
 * Opens a PDF named by the launch bundle in a Radaee reader with a thumbnail strip, and lets the
 * user sign it inline, draw ink, place text boxes and pick a colour. loadArguments reads the
 * bundle and starts DocumentOpenTask, whose onSuccess calls handlerLoadDoc to open the file. It
 * also looks up the database document, stop and signatories, and decides which buttons and whether
 * the update-pass menu item show. onClick switches between signing, ink and text-box modes through
 * the static m_set and m_ink flags and editBoxMode. The update-pass item either saves an annotated
 * copy and records it through SaveAnnotatedDocumentTask, or marks the source document visited or
 * processed and closes. releaseDocument closes the thumbnails, reader and document on back, on a
 * new intent, on destroy and after saving.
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.priralor.android.businessmodule.viewmodule.view.ColorSeekBar;
import com.priralor.android.businessmodule.wsmodule.background.SafeAsyncTask;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.DocSignatories;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.di.android.activities.SignatureConfirmationActivity;
import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.PDFReader;
import com.radaee.pdf.PDFThumbView;
import com.radaee.pdf.Page;
import com.radaee.view.PDFVPage;
import com.radaee.view.PDFView;
import com.radaee.view.PDFViewThumb;

import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.StopManager2;
import unnamed.DIBaseActivity;
import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.DialogUtils;
import unnamed.SentinelValues;
import unnamed.AndroidUtility;
import unnamed.ColorSeekListener;
import unnamed.ColorPickConfirmListener;
import unnamed.ColorPickCancelListener;
import unnamed.FileStorage;
import unnamed.EventConverter;

/**
 * PDF Reader using Radaee SDK
 */
public class DIFloatablePDFReader extends AbstractDiStopActivity
		implements View.OnClickListener,
		PDFReader.PDFReaderListener,
		PDFViewThumb.PDFThumbListener {

	/**
	 * Static, so one logger serves every instance of the activity.
	 */
	public static AppLogger mLog = new AppLogger(DIFloatablePDFReader.class);
	/**
	 * Static, so the value is shared by every instance; it is true while signing with the Sign
	 * button is in progress, and loadArguments resets it to false.
	 */
	public static boolean m_set = false;
	/**
	 * Static ink-drawing flag flipped by toggleInk; true while free ink drawing from the edit
	 * toolbar is on, and reset to false by loadArguments.
	 */
	public static boolean m_ink = false;

	public PDFReader m_reader = null;

	public PDFThumbView m_thumb = null;

	public TextView m_clear = null;
	public TextView m_ink_btn = null;
	public TextView done,editbutton,undobutton;
	public ImageView annTextView,inkView,colourPickView;

	public Document m_doc = null;
	public Stop stop = null;
	public int stopDetailCount = 0;
	public RelativeLayout signButtonLayout;
	/**
	 * Stays at the MINUS_ONE sentinel until loadArguments reads the launch bundle.
	 */
	public int documentId = SentinelValues.MINUS_ONE;

	public String stopId;
	public String loadId;
	public boolean deliveryDocument = false;
	public boolean viewOnly = true;
	public boolean signatureNotRequired = false;
	public String filePath = null;
	public String toDocView = null;
	public String dispositionType = null;
	public RelativeLayout rootLayout;
	public boolean showDocActions = false;
	public boolean showSignLayout = false;
	public MenuItem updatePassItem;
	public boolean showUpdatePass;
	/**
	 * Holds the last result of m_reader.isInkSign(), taken when Sign is released or the
	 * update-pass item is pressed.
	 */
	public boolean inkSigned = false;
	public boolean isLoadDocument = false;
	/**
	 * Copied onto every annotated row saved by saveAnnotedDocument, so a captured copy points back
	 * to the document it was made from.
	 */
	public int refDocumentId = SentinelValues.MINUS_ONE;
	public String reference = null;
	public boolean hasSignatories = false;
	public List<DocSignatories> signatories;
	public DocSignatories selectedSignatory;
	public LinearLayout textInkLayout;
	public LinearLayout removeSaveLayout;
	public com.priralor.android.lib.dicoredb.domain.Document document = null;
	public Toolbar toolbar;

	/**
	 * When true, both the document actions and the sign layout are hidden.
	 */
	public boolean pdfImage = false;
	/**
	 * While true, the touch listener consumes taps on the reader and turns them into text boxes.
	 */
	public boolean editBoxMode = false;
	/**
	 * Holds the page position of the last text box placed; only the first two entries are filled.
	 */
	public float editBoxRect[] = null;
	public boolean editingEnabled = false;
	public int pickedColor;

	/**
	 * Resolves the stop again on each start, because the stop may have changed while the activity
	 * was in the background.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// checkStopAvailable receives the stop and load ids read by loadArguments.
		this.stop = checkStopAvailable(stopId, loadId);
	}

	/**
	 * Reads the launch or saved bundle, opens the file and builds the screen; it runs from
	 * onCreate and again from onNewIntent. The open task starts first, yet handlerLoadDoc, reached
	 * from its onSuccess, reads m_reader, m_thumb and m_doc, and the first two are assigned
	 * further down in this method.
	 */
	public final void loadArguments(Bundle args) {

		this.viewOnly = args.getBoolean("isViewOnly");
		this.filePath = args.getString("FILE_PATH");
		this.toDocView = args.getString("toDocView");
		this.documentId = args.getInt("documentId");
		this.dispositionType = args.getString("docDisposType");
		this.stopId = args.getString("stopId");
		this.loadId = args.getString("loadId");
		this.deliveryDocument = args.getBoolean("deliveryDocument", false);
		this.pdfImage = args.getBoolean("pdfImage", false);

		// The task's onSuccess hands over to handlerLoadDoc, which does the actual open and error
		// handling.
		new DocumentOpenTask().execute();

		// A document is load-level when no stop id was passed but a load id was. For example,
		// stopId "" with loadId "L1" sets isLoadDocument to true.
		if (AndroidUtility.isNotBlank(this.stopId) == false && this.loadId != null) {
			this.isLoadDocument = true;
		}

		mLog.logger.info("StopId got from StopDetails:" + stopId + " && docDispType:" + dispositionType + " & viewOnly:" + viewOnly);

		// If no row exists for documentId, the null document makes getRefDocumentId throw; the
		// catch logs it and refDocumentId keeps its earlier value.
		try {
			this.document = getDatabaseHelper().getDocumentDao().queryForId(documentId);

			// A captured copy keeps pointing at its source. A document with ref id 12 gives
			// refDocumentId 12, while one with no ref id and id 30 gives 30.
			if (document.getRefDocumentId() != null) {
				this.refDocumentId = document.getRefDocumentId();
			} else {
				this.refDocumentId = documentId;
			}

			if (document.isDocumentEdtingEnabled() != null) {
				this.editingEnabled = document.isDocumentEdtingEnabled();
			}

			if (this.isLoadDocument == true) {
				this.reference = document.getReference();
			}

		} catch (Exception e) {
			mLog.logger.error("exception occured while getting refDocId for userCapturedDocument.");
		}

		this.showDocActions = !(this.pdfImage || (this.viewOnly && this.toDocView.equalsIgnoreCase("stopDetails")));
		// The sign layout shows only for editable, non-image documents whose disposition is
		// neither "02" nor "03". dispositionType is dereferenced only when pdfImage and viewOnly
		// are both false.
		this.showSignLayout =  !(this.pdfImage || this.viewOnly || this.dispositionType.equalsIgnoreCase("02") || this.dispositionType.equalsIgnoreCase("03"));

		// The Radaee library is initialised before the reader layout is inflated.
		Global.Init(DIFloatablePDFReader.this);
		// Clears the shared flags so a fresh load, including one from onNewIntent, starts outside
		// sign and ink mode.
		m_set = false;
		m_ink = false;
		RelativeLayout m_layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.float_reader, null);
		this.m_reader = (PDFReader) m_layout.findViewById(R.id.pdf_reader);
		this.m_thumb = (PDFThumbView) m_layout.findViewById(R.id.thumbs);
		this.signButtonLayout = (RelativeLayout) m_layout.findViewById(R.id.signbtn_layout);

		this.toolbar = (Toolbar) m_layout.findViewById(R.id.toolbar);
		textInkLayout = (LinearLayout)signButtonLayout.findViewById(R.id.text_ink_layout);
		removeSaveLayout = (LinearLayout)signButtonLayout.findViewById(R.id.remove_save_Layout);

		mLog.logger.info("signLayoutVisible:" + showSignLayout);

		// When the layout has no toolbar, the default action bar is hidden instead of replaced.
		if (this.toolbar != null) {
			setSupportActionBar(this.toolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
		} else {
			getSupportActionBar().hide();
		}

		// The sign and edit buttons are looked up and bound only in this branch. When the layout
		// is hidden, these fields keep their previous values, which are null on a fresh instance.
		if (this.showSignLayout) {

			this.signButtonLayout.setVisibility(View.VISIBLE);

			this.m_clear = (TextView) this.signButtonLayout.findViewById(R.id.btn_clear);
			this.m_ink_btn = (TextView) this.signButtonLayout.findViewById(R.id.btn_ink);

			m_ink_btn.setOnClickListener(this);
			this.m_clear.setOnClickListener(this);
			// Clear stays disabled until enterSignMode enables it along with m_set.
			this.m_clear.setEnabled(false);

			this.editbutton = (TextView) this.signButtonLayout.findViewById(R.id.edit_button);
			this.done = (TextView) this.signButtonLayout.findViewById(R.id.done);
			this.annTextView = (ImageView) this.signButtonLayout.findViewById(R.id.ann_text);
			this.undobutton = (TextView) this.signButtonLayout.findViewById(R.id.undo);
			this.inkView = (ImageView) this.signButtonLayout.findViewById(R.id.ink);
			this.colourPickView = (ImageView)this.signButtonLayout.findViewById(R.id.colour_pick);


			// The Edit button is offered only for documents whose database row enables editing.
			if (this.editingEnabled) {
				this.editbutton.setVisibility(View.VISIBLE);
			} else {
				this.editbutton.setVisibility(View.GONE);
			}

			// hasAnnotations is an instance field, so after onNewIntent the undo button reappears
			// if the earlier document was annotated.
			if (this.hasAnnotations) {
				this.undobutton.setVisibility(View.VISIBLE);
			}

			this.inkView.setOnClickListener(this);
			this.annTextView.setOnClickListener(this);
			this.undobutton.setOnClickListener(this);
			this.done.setOnClickListener(this);
			this.editbutton.setOnClickListener(this);
			this.colourPickView.setOnClickListener(this);

		} else {
			this.signButtonLayout.setVisibility(View.GONE);
		}

		this.m_reader.setStopID(stopId);
		this.rootLayout = m_layout;
		setContentView(m_layout);

		// Reads the sign layout again from the content view; it is the same view found in the
		// inflated layout before setContentView.
		this.signButtonLayout = (RelativeLayout) findViewById(R.id.signbtn_layout);

		try {

			// A stop-level document titles the bar with the load number, passes the stop's detail
			// count to the reader and takes the signature requirement from the stop. A load-level
			// document always requires a signature.
			if (!this.isLoadDocument) {
				this.stop = getDatabaseHelper().getStopDao().queryForId(stopId);
				getSupportActionBar().setTitle(stop.getLoadId().getLoadNbr());
				stopDetailCount = getDatabaseHelper().getStopDetailDao().findDetailsForStop(stop).size();
				signatureNotRequired = !stop.getSignatureRequired();
			} else {
				signatureNotRequired = false;
			}

			if (this.m_reader != null) {
				if (!this.isLoadDocument) {
					this.m_reader.setItemCount(stopDetailCount);
				}

				// While editBoxMode is off, the listener returns false so the reader handles
				// gestures itself. While it is on, every event is consumed, and a finger lift adds
				// a text box if checkCanAddTextBox allows it.
				this.m_reader.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						// capturing single tap on PDF and add text edit box.

						if (!editBoxMode) {
							return false;
						}

						if (editBoxMode && event.getAction() == MotionEvent.ACTION_UP) {

							PDFView view_pdf = m_reader.m_view;

							if (m_reader.checkCanAddTextBox(event)) {
								PDFView.PDFPos pos = null;
								pos = view_pdf.vGetPos((int) event.getX(),
										(int) event.getY());
								editBoxRect = new float[4];
								editBoxRect[0] = pos.x;
								// The box is placed 80 units above the tap. A tap mapped to page
								// position (120, 400) gives editBoxRect (120, 320, 0, 0).
								editBoxRect[1] = pos.y - 80.0f;
								mLog.logger.info("EditBox Annotation Rect:" + Arrays.toString(editBoxRect));
								m_reader.addTextBox(editBoxRect[0], editBoxRect[1], m_reader.getPageNo(), editBoxColor);
							}
						}

						return true;
					}

				});
			}

			// Signatories are loaded only for document type "03" with disposition "01" or "11";
			// any other document clears hasSignatories.
			if (this.document != null) {
				if ("03".equalsIgnoreCase(this.document.getDocumentType()) &&
						(this.document.getDispositionType().equalsIgnoreCase("01") ||
								this.document.getDispositionType().equalsIgnoreCase("11"))) {
					hasSignatories = true;
					this.signatories = getDatabaseHelper().getDocSignatoriesDao().findDocSignatoriesByDocument(this.document);
				} else {
					hasSignatories = false;
				}

				// In light workflow with disposition "01", the update-pass item shows only when a
				// non-empty signatory list has every required signer done. Otherwise it shows
				// whenever the document actions show.
				if (showDocActions) {

					if (getAppSettings().isLightWorkflow() && this.document.getDispositionType().equals(
							"01")) {
						if (signatories != null && signatories.size() > 0) {
							if (allSignaturesDone(signatories)) {
								this.showUpdatePass = true;
							} else {
								this.showUpdatePass = false;
							}
						} else {
							this.showUpdatePass = false;
						}
					} else {
						this.showUpdatePass = true;
					}
				} else {
					this.showUpdatePass = false;
				}
			}
			// Rebuilds the menu so onCreateOptionsMenu applies the showUpdatePass value just
			// computed.
			this.invalidateOptionsMenu();
		} catch (SQLException sqe) {
			mLog.logger.error("Exception occured:", sqe);
		}

	}

	/**
	 * Turns the Sign button into Confirm and starts inline signing. As toggleInk uses them,
	 * PDFSetInk(0) turns ink on and PDFSetInk(1) turns it off. Clear is enabled only if m_set is
	 * already true, which btn_ink guarantees before calling here.
	 */
	public final void enterSignMode() {
		this.m_ink_btn.setTextColor(getApplication().getResources().getColor(R.color.nuv_blue));
		this.m_ink_btn.setText(R.string.sigconfirm_confirm);
		this.m_ink_btn.setPressed(m_set);
		this.m_clear.setEnabled(m_set);
		this.m_reader.setInlineSign(true);
		this.m_reader.PDFSetInk(0);
		this.editbutton.setVisibility(View.GONE);
		this.m_clear.setVisibility(View.VISIBLE);
	}

	/**
	 * Optional signatories are skipped, and the loop stops at the first required signer who has
	 * not signed. An empty or all-optional list returns true. Example: [required signed, optional
	 * unsigned, required unsigned] returns false at the third entry.
	 */
	public final boolean allSignaturesDone(List<DocSignatories> signatoryList) {

		boolean allDone = true;

		for (DocSignatories signatory : signatoryList) {
			if (signatory.getOptional()) {

			} else {
				allDone = allDone && signatory.getSigned();
				if (!allDone) {
					break;
				}
			}
		}

		return allDone;
	}

	/**
	 * Each button changes the shared mode flags; signing (m_set), ink drawing (m_ink) and text
	 * boxes (editBoxMode) are switched so that ink and text boxes are not both active.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.ann_text:
				// Turning text-box mode on shows the hint toast once per instance and turns off
				// any active ink drawing, so taps place boxes instead of strokes.
				if (!editBoxMode) {
					if (!editHintShown) {
						AndroidUtility.showToast(this, (String) getText(R.string.dialog_delivery_text_annotation_msg), Toast.LENGTH_SHORT, true);
						editHintShown = true;
					}
					editBoxMode = true;
					annTextView.setImageResource(R.drawable.font_black_selected);
					m_reader.setEditableForEditBox(true);
					if (m_ink) {
						m_ink = false;
						m_reader.PDFSetInk(1);
						inkView.setImageResource(R.drawable.pencil_black);

					}

					undobutton.setVisibility(View.VISIBLE);
					hasAnnotations = true;

				} else {
					editBoxMode = false;
					annTextView.setImageResource(R.drawable.font_black);
					m_reader.setEditableForEditBox(false);
				}
				break;

			// Cancels the current ink, clears annotations on the current page when editing is
			// enabled, then forces m_set true and restarts ink, so the user stays in sign mode
			// with an empty signature.
			case R.id.btn_clear:
				this.m_reader.PDFCancel();
				if (mLog.isDebugEnabled()) {
					mLog.logger.debug("m_set:" + m_set);
				}
				//To Clear all Annotations added captured by User
				if (editingEnabled) {
					this.m_reader.PDFSetInk(1);
					m_reader.clearAnnoataionInConfirmMode(m_reader.getPageNo());
				}
				m_set = true;
				this.m_ink_btn.setPressed(false);
				this.m_reader.PDFSetInk(0);
				break;
			case R.id.btn_ink:

				if (mLog.isDebugEnabled()) {
					mLog.logger.debug("Ink clicked.:m_set=" + m_set);
				}
				// The signing colour is applied before every toggle, so a colour chosen for free
				// ink does not carry into the signature.
				Global.inkColor = getResources().getColor(R.color.sign_ink_color);
				this.m_reader.clearOrInitiate(false);
				// Entering sign mode with signatories first shows the signatory chooser;
				// onSignatorySelected then enters sign mode or flips m_set back.
				m_set = !m_set;
				if (m_set) {
					if (mLog.isDebugEnabled()) {
						mLog.logger.debug("Ink set:" + m_set);
					}
					if (hasSignatories && signatories != null && signatories.size() > 0) {
						showSignatoriesDialog(signatories, null);
					} else {
						enterSignMode();
					}
				} else {
					if (mLog.isDebugEnabled()) {
						mLog.logger.debug("Ink cleared:" + m_set);
					}
					this.m_ink_btn.setPressed(m_set);
					this.m_ink_btn.setTextColor(getApplication().getResources().getColor(R.color.nuv_blue));
					this.m_ink_btn.setText(R.string.sigconfirm_sign);
					this.m_clear.setEnabled(m_set);
					this.m_reader.PDFSetInk(1);
					this.editbutton.setVisibility(View.VISIBLE);
					this.m_clear.setVisibility(View.GONE);
					if (this.selectedSignatory != null) {
						markSignatorySigned();
					}

					if (getAppSettings().isLightWorkflow()) {
						if (hasSignatories) {
							//Document has signatories
							if (signatories != null && signatories.size() > 0) {
								if (allSignaturesDone(signatories)) {

									this.showUpdatePass = true;
									invalidateOptionsMenu();
								}
							} else {
								// The assignment stores the reader's result in inkSigned and tests
								// it in one step.
								if (this.inkSigned = this.m_reader.isInkSign()) {
									if (mLog.isDebugEnabled()) {
										mLog.logger.debug("Annotating Signature on PDF");
									}
									this.m_reader.PDFSetInk(1);
									this.showUpdatePass = true;
									invalidateOptionsMenu();
								}
							}
						} else {
							if (this.inkSigned = this.m_reader.isInkSign()) {
								if (mLog.isDebugEnabled()) {
									mLog.logger.debug("Annotating Signature on PDF");
								}
								this.m_reader.PDFSetInk(1);
								this.showUpdatePass = true;
								invalidateOptionsMenu();
							}
						}
					}
				}
				break;

			// Leaves inline signing if it is active, swaps in the ink and text toolbar, and turns
			// off any ink drawing. Because m_ink is now false, the toggleInk call turns ink
			// drawing on.
			case R.id.edit_button:

				if (m_set) {
					this.m_reader.PDFSetInk(1);
					this.m_reader.setInlineSign(false);
				}
				if (this.m_clear != null && this.m_ink_btn != null) {
					//Edit mode is enabled. Hide the Clear, Sign and Edit buttons
					this.m_clear.setVisibility(View.GONE);
					this.m_ink_btn.setVisibility(View.GONE);
					this.editbutton.setVisibility(View.GONE);
					this.textInkLayout.setVisibility(View.VISIBLE);
					this.removeSaveLayout.setVisibility(View.VISIBLE);
				}
				if (m_ink) {
					m_ink = false;
					this.m_reader.PDFSetInk(1);
				}
				this.m_reader.clearOrInitiate(true);
				toggleInk();
				break;

			// Turns off ink and text-box modes and restores the Sign and Edit buttons. If signing
			// was in progress, inline signing resumes with the signing colour; otherwise the
			// reader's annotation state is reset.
			case R.id.done:
				if (m_ink) {
					this.m_reader.PDFSetInk(1);
					this.inkView.setImageResource(R.drawable.pencil_black);
					m_ink = false;
				}
				if (this.m_clear != null && this.m_ink_btn != null && this.textInkLayout != null && this.removeSaveLayout != null) {
					this.m_clear.setVisibility(View.GONE);
					this.m_ink_btn.setVisibility(View.VISIBLE);
					this.editbutton.setVisibility(View.VISIBLE);
					this.textInkLayout.setVisibility(View.GONE);
					this.removeSaveLayout.setVisibility(View.GONE);
				}

				if (editBoxMode) {
					editBoxMode = false;
					m_reader.setEditableForEditBox(false);
					annTextView.setImageResource(R.drawable.font_black);

				}

				if (m_set) {
					Global.inkColor = getResources().getColor(R.color.sign_ink_color);
					this.m_reader.setInlineSign(true);
					this.m_reader.PDFSetInk(0);
				} else {
					this.m_reader.clearOrInitiate(false);
				}
				break;

			// An active ink session is ended and restarted before PDFUndo, so undo runs with no
			// ink session open and drawing continues afterwards.
			case R.id.undo:
				if (m_ink) {
					this.m_reader.PDFSetInk(1);
					this.m_reader.PDFSetInk(0);
				}
				this.m_reader.PDFUndo();
				break;

			case R.id.ink:
				toggleInk();
				break;

			case R.id.colour_pick:
				// The picked colour resets to black each time the dialog opens. The listener
				// objects receive this activity and the dialog to report the choice or cancel.
				pickedColor = Color.BLACK;

				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.color_picker_layout);
				dialog.setCanceledOnTouchOutside(false);
				ColorSeekBar colorSeekBar = (ColorSeekBar) dialog.findViewById(R.id.color_seek_bar);
				final View colorView = dialog.findViewById(R.id.color_view);
				TextView positiveButton = (TextView) dialog.findViewById(R.id.positive_button);
				TextView negativeButton = (TextView) dialog.findViewById(R.id.negative_button);

				colorSeekBar.listener = new ColorSeekListener(this, colorView);

				positiveButton.setOnClickListener(new ColorPickConfirmListener(this, dialog));
				negativeButton.setOnClickListener(new ColorPickCancelListener(this, dialog));
				dialog.show();
				break;

			default:
		}
	}

	/**
	 * Limits the text-box hint toast to the first use in each instance.
	 */
	public boolean editHintShown = false;

	/**
	 * Saved state takes priority over the intent extras; both use the keys written by
	 * onSaveInstanceState.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		loadArguments(savedInstanceState == null ? extras : savedInstanceState);
	}

	/**
	 * The update-pass item's visibility and enabled state both follow showUpdatePass, which other
	 * methods change before calling invalidateOptionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_pdf_reader, menu);

		this.updatePassItem = menu.findItem(R.id.update_pass_btn);

		if (this.showUpdatePass) {
			this.updatePassItem.setVisible(true);
			this.updatePassItem.setEnabled(true);
		} else {
			this.updatePassItem.setVisible(false);
			this.updatePassItem.setEnabled(false);
		}

		return true;
	}

	/**
	 * The document is closed before Global.RemoveTmp so no open file is still in use when
	 * temporary files are removed.
	 */
	@Override
	public void onDestroy() {
		releaseDocument();
		Global.RemoveTmp();
		super.onDestroy();
	}

	/**
	 * The same activity is reused for the new document: the current one is closed before
	 * loadArguments reads the new extras.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mLog.logger.info("OnNewIntent:" + AndroidUtility.serializeBundle(intent.getExtras()));
		releaseDocument();
		loadArguments(intent.getExtras());
	}

	/**
	 * For non-delivery documents, any ink signature is first committed. The disposition then
	 * decides the action: "01" and "11" save or check signatories, "03" marks the document
	 * visited, and "02" marks it processed. Delivery documents act only on "04".
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (itemId == R.id.update_pass_btn) {

			if (!this.deliveryDocument) {
				if (this.inkSigned = this.m_reader.isInkSign()) {
					if (mLog.isDebugEnabled()) {
						mLog.logger.debug("Annotating Signature on PDF");
					}
					this.m_reader.PDFSetInk(1);
				}

				if (this.dispositionType.equalsIgnoreCase("01") || this.dispositionType.equalsIgnoreCase("11")) {
					if (this.inkSigned) {
						if (this.selectedSignatory != null) {
							markSignatorySigned();
						}
						saveCapturedDocument();
					} else if (signatories != null && signatories.size() > 0) {
						if (allSignaturesDone(signatories)) {
							if (getAppSettings().isLightWorkflow()) {
								boolean isAllSigned = true;
								for (DocSignatories signatory : signatories) {
									if (!signatory.getSigned()) {
										isAllSigned = false;
										break;
									}
								}
								if (!isAllSigned) {
									showDialogForCode(407);
								} else {
									finishAndSync();
								}
							} else {
								finishAndSync();
							}
						} else {
							showDialogForCode(403);
						}
					} else {
						showDialogForCode(403);
					}

				} else if (this.dispositionType.equalsIgnoreCase("03")) {
					markDocumentVisited(this.documentId);
					releaseDocument();
					finish();
				} else if (this.dispositionType.equalsIgnoreCase("02")) {
					markDocumentProcessed(this.documentId);
					if (getAppSettings().isLightWorkflow()) {
						if (this.isLoadDocument || AndroidUtility.isNotBlank(this.stopId)) {
							if (this.toDocView != null && !this.toDocView.equals("docList")) {
								onLoadSignatureCheck(this.document.getLoadId().getLoadId());
							}
						} else {
							if (this.toDocView != null && !this.toDocView.equals("docList")) {
								processStopRequiredDocs(this.stop, this.toDocView, this.deliveryDocument, true, false, "delivery");
							}
						}
					}
					releaseDocument();
					finish();
				}
			} else {
				if (this.dispositionType.equalsIgnoreCase("04")) {
					if (!signatureNotRequired) {
						showDialogForCode(403);
					} else {
						saveCapturedDocument();
					}
				}
			}

		} else if (itemId == android.R.id.home) {
			onBackPressed();
		}

		// Every item, including those handled above, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Stores only the launch arguments that loadArguments reads. Mode flags, signatory choices and
	 * unsaved annotations are not kept.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isViewOnly", this.viewOnly);
		outState.putString("FILE_PATH", this.filePath);
		outState.putString("toDocView", this.toDocView);
		outState.putInt("documentId", this.documentId);
		outState.putString("docDisposType", this.dispositionType);
		outState.putString("stopId", this.stopId);
		outState.putString("loadId", this.loadId);
		outState.putBoolean("deliveryDocument", this.deliveryDocument);
		outState.putBoolean("pdfImage", this.pdfImage);
	}

	/**
	 * The superclass runs first. A non-view-only document is then marked visited for "01", "03"
	 * and "04", or processed for "02" and "11", before the file is closed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!this.viewOnly) {
			if (this.dispositionType.equalsIgnoreCase("01") || this.dispositionType.equalsIgnoreCase("03") || this.dispositionType.equalsIgnoreCase("04")) {
				markDocumentVisited(this.documentId);
			} else if (this.dispositionType.equalsIgnoreCase("02") || this.dispositionType.equalsIgnoreCase("11")) {
				markDocumentProcessed(this.documentId);
			}
		}
		releaseDocument();
		finish();
	}

	/**
	 * Closes the thumbnails, then the reader, then the document; each step is skipped when its
	 * field is null.
	 */
	public final void releaseDocument() {
		if (this.m_thumb != null) {
			this.m_thumb.thumbClose();
		}

		if (this.m_reader != null) {
			this.m_reader.PDFClose();
		}
		if (this.m_doc != null) {
			this.m_doc.Close();
		}
	}

	/**
	 * Acts only when the flow type is "01"; otherwise nothing happens and the activity stays open.
	 * Its routing matches the "02" branch of onOptionsItemSelected: a stop-level document with an
	 * empty stop id processes stop-required documents, and every other case calls
	 * onLoadSignatureCheck.
	 */
	public final void finishAndSync() {
		if ("01".equalsIgnoreCase(getFlowType())) {
			markDocumentProcessed(this.documentId);
			if (getAppSettings().isLightWorkflow()) {
				if (!this.isLoadDocument && !AndroidUtility.isNotBlank(this.stopId)) {
					if (this.toDocView != null && !this.toDocView.equals("docList")) {
						processStopRequiredDocs(this.stop, this.toDocView, this.deliveryDocument, true, false, "delivery");
					}
				} else {
					if (this.toDocView != null && !this.toDocView.equals("docList")) {
						onLoadSignatureCheck(this.document.getLoadId().getLoadId());
					}
				}
			}
			releaseDocument();
			finish();
		}
	}

	/**
	 * Writes the annotated PDF to a new "<uuid>.pdf" file under "captureddocs". The database task
	 * receives the bare UUID without ".pdf", and a failed write shows dialog 401.
	 */
	public final void saveCapturedDocument() {
		String fileGUID = DIBaseActivity.generateUuid();
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(fileGUID);
		stringBuilder.append(".pdf");
		String fileName = stringBuilder.toString();

		FileStorage storager = new FileStorage(this);
		String onFileSysPath = storager.getFilePath(fileName, "captureddocs");
		storager.reset();

		boolean fSaved = m_reader.pdfSaveAs(onFileSysPath);

		if (fSaved == true) {
			(new SaveAnnotatedDocumentTask(fileGUID)).execute();
		} else {
			showDialogForCode(401);
		}
	}

	/**
	 * Sets the visited flag on the source document row; a database error is only logged.
	 */
	public void markDocumentVisited(int documentId) {
		try {
			com.priralor.android.lib.dicoredb.domain.Document stopDocument = getDatabaseHelper().getDocumentDao().queryForId(documentId);
			stopDocument.setIsVisited(1);
			updateDocument(stopDocument);
		} catch (SQLException e) {
			mLog.logger.error("Exception while updateStopDocVisited", e);
		}
	}

	/**
	 * Matches by signatory name and marks only the first match. It then clears selectedSignatory,
	 * so a second call does nothing until another signatory is chosen.
	 */
	public final void markSignatorySigned() {

		if (signatories != null && signatories.size() > 0) {

			for (int i = 0; i < signatories.size(); i++) {
				if (selectedSignatory != null && selectedSignatory.getSignatoryName().equals(signatories.get(i).getSignatoryName())) {
					signatories.get(i).setSigned(true);
					selectedSignatory = null;
					break;
				}
			}
		}
	}

	/**
	 * The reader listener interface requires this callback; link, script, media and attachment
	 * requests take no action here.
	 */
	@Override
	public void OnOpenURI(final String url) {
	}

	@Override
	public void OnOpenJS(final String script) {
	}

	@Override
	public void OnOpen3D(final String fname) {
	}

	@Override
	public void OnOpenMovie(final String fname) {
	}

	@Override
	public void OnOpenSound(final int[] paras, final String fname) {
	}

	@Override
	public void OnOpenAttachment(final String fname) {
	}

	/**
	 * Keeps the thumbnail strip on the page the reader shows.
	 */
	@Override
	public void OnPageChanged(final int pageno) {
		m_thumb.thumbGotoPage(pageno);
	}

	/**
	 * The first annotation reported by the reader reveals the undo button.
	 */
	@Override
	public void OnAnnotationAdded(boolean hasAnnotations) {
		if (this.m_reader != null && hasAnnotations) {
			this.undobutton.setVisibility(View.VISIBLE);
			this.hasAnnotations = true;
		}
	}

	@Override
	public void OnPageModified(final int pageno) {
	}

	@Override
	public void OnPageClicked(final int pageno) {
		// A tap on a thumbnail moves the reader to that page.
		m_reader.PDFGotoPage(pageno);
	}

	@Override
	public void OnZoomStart() {
	}

	@Override
	public void OnZoomEnd() {
	}

	@Override
	public void OnSelectEnd(final String string) {
	}

	@Override
	public void OnAnnotClicked(PDFVPage vpage, Page.Annotation annot) {
	}

	/**
	 * Runs a file-path check off the main thread; the open itself happens in onSuccess.
	 */
	public class DocumentOpenTask extends SafeAsyncTask {

		@Override
		public Object call() {

			if (filePath != null && filePath.length() > 0) {
				new File(filePath).exists();
			}

			return null;
		}

		@Override
		public void onSuccess(Object parent) throws Exception {
			super.onSuccess((Void) parent);
			DIFloatablePDFReader.this.handlerLoadDoc();
		}

	}

	/**
	 * A fresh Document is closed and then opened from filePath. Following the logged messages, 0
	 * means success, -1 a password is needed, -2 an encryption error, -3 a damaged file and -10 a
	 * denied or invalid path. Only 0 reaches PDFOpen, and the thumbnails open on the document the
	 * reader holds.
	 */
	private void handlerLoadDoc() {
		try {
			this.m_doc = new Document();

			this.m_doc.Close();
			int ret = this.m_doc.Open(this.filePath, null);
			final int _ret = ret;
			boolean handled = false;

			switch (_ret) {
				case 0:
					break;

				case -1:
					mLog.logger.error("Input password reqired while opening the Document.");
					showConfirmDialog(this.documentId, true,
							getString(R.string.dialog_document_password_error), errorListener);
					handled = true;
					break;

				case -2:
					mLog.logger.error("Unknown Encryption Error occured while opening the Document.");
					showConfirmDialog(this.documentId, true,
							getString(R.string.dialog_document_encryption_error), errorListener);
					handled = true;
					break;

				// Damaged files and bad paths go to the retry flow in handleCorruptDocument; the
				// other errors show an error dialog handled by errorListener.
				case -3:
					mLog.logger.error("Damaged or invalid format Error occurred while opening the Document.");
					this.handleCorruptDocument();
					handled = true;
					break;

				case -10:
					mLog.logger.error("Access denied or invalid file path while opening the Document.");
					this.handleCorruptDocument();
					handled = true;
					break;

				default:
					mLog.logger.error("Unknown Error occured while opening the Document.");
					showConfirmDialog(this.documentId, true,
							getString(R.string.dialog_document_unknown_error), errorListener);
					handled = true;
			}

			if (!handled) {
				this.m_reader.PDFOpen(this.m_doc, false, this);
				this.m_thumb.thumbOpen(this.m_reader.PDFGetDoc(), this);
			}
		} catch (Exception exp) {
			mLog.logger.error("Error occured while opening the Document.", exp);
			showConfirmDialog(this.documentId, true,
					getString(R.string.dialog_document_unknown_error), errorListener);
		}
	}

	/**
	 * Always switches to the signing colour and leaves text-box mode, then flips m_ink. The new
	 * value starts ink with PDFSetInk(0) and shows undo, or stops it with PDFSetInk(1).
	 */
	public final void toggleInk() {
		Global.inkColor = this.signInkColor;
		if (editBoxMode) {
			editBoxMode = false;
			annTextView.setImageResource(R.drawable.font_black);
		}

		m_ink = !m_ink;

		if (m_ink) {
			m_reader.PDFSetInk(0);
			inkView.setImageResource(R.drawable.pencil_black_selected);
			undobutton.setVisibility(View.VISIBLE);
			hasAnnotations = true;
		} else {
			m_reader.PDFSetInk(1);
			inkView.setImageResource(R.drawable.pencil_black);
		}
	}

	/**
	 * Opaque black in ARGB.
	 */
	public int inkColor = 0xFF000000;
	public int signInkColor = 0xFF000000;
	public int editBoxColor = 0xFF000000;
	public boolean hasAnnotations = false;

	/**
	 * Retry lowers the retry count, deletes the local file, sets status 104 and saves the row,
	 * then reopens or downloads the document. Proceed shows the damaged-document dialog. Example:
	 * a count of 0 offers retry; retry sets it to -1, so the next corrupt open goes straight to
	 * the damaged dialog.
	 */
	public DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (DialogInterface.BUTTON_POSITIVE == which) {
				document.setDocumentRetryCount(document.getDocumentRetryCount() - 1);
				try {
					FileStorage.deleteFolderIfExists(filePath);
					document.setDocStatus(104);
					getDatabaseHelper().getDocumentDao().update(document);
				} catch (Exception e) {
					mLog.logger.error("Error while updating load retry count : ", e);
				}

				if (getAppSettings().isLightWorkflow()) {
					if (AndroidUtility.isNotBlank(DIFloatablePDFReader.this.stopId)) {
						openDocumentList(getBaseContext(), false, loadId, stopId, "loadSummary");
					} else {
						if (stop != null) {
							processStopDocuments(stop, toDocView);
						} else {
							openOrDownloadDocument(DIFloatablePDFReader.this, document,
									viewOnly, toDocView);
						}
					}
					DIFloatablePDFReader.this.finish();
				} else {
					openOrDownloadDocument(DIFloatablePDFReader.this, document,
							viewOnly, toDocView);
				}
				dialog.dismiss();
			}
			if (DialogInterface.BUTTON_NEGATIVE == which) {
				showDocumentDamagedDialog();
				dialog.dismiss();
			}
		}
	};

	/**
	 * Retry is offered while the document's retry count is 0 or more.
	 */
	public final void handleCorruptDocument() {
		if (document.getDocumentRetryCount() >= 0) {
			DialogUtils.showConfirmationDialog(this, getSupportFragmentManager(),
					"Document is corrupt, please download it again.",
					"Retry", "Proceed", false,
					retryListener, retryListener);
		} else {
			showDocumentDamagedDialog();
		}
	}

	/**
	 * The message depends on the disposition: "01" and "04" share one text, and every other value
	 * uses the second.
	 */
	public final void showDocumentDamagedDialog() {
		if (dispositionType.equalsIgnoreCase("01") ||
				dispositionType.equalsIgnoreCase("04")) {
			showConfirmDialog(documentId, true,
					getString(R.string.dialog_01_04_document_damaged_error), errorListener);
		} else {
			showConfirmDialog(documentId, true,
					getString(R.string.dialog_02_03_document_damaged_error), errorListener);
		}
	}

	/**
	 * In light workflow, any button leaves for the document list or the stop's documents when a
	 * stop id or stop is known. Otherwise Yes on an editable "01" document opens signature
	 * confirmation with loadCorruptDocSign set; if neither a stop id nor a load id is present, the
	 * dialog stays open.
	 */
	public DialogInterface.OnClickListener errorListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (getAppSettings().isLightWorkflow()) {
				if (AndroidUtility.isNotBlank(DIFloatablePDFReader.this.stopId)) {
					openDocumentList(getBaseContext(), false, loadId, stopId, "loadSummary");
					dialog.dismiss();
					finish();
					return;
				} else if (stop != null) {
					processStopDocuments(stop, toDocView);
					dialog.dismiss();
					finish();
					return;
				}
			}
			if (DialogInterface.BUTTON_POSITIVE == which) {
				if (dispositionType.equalsIgnoreCase("01") &&
						!viewOnly) {
					if (AndroidUtility.isNotBlank(stopId)) {
						Intent sigConfirmIntent = new Intent(DIFloatablePDFReader.this, SignatureConfirmationActivity.class);
						// Delivery documents also pass signRatio 3 to the confirmation screen.
						if (deliveryDocument) {
							sigConfirmIntent.putExtra("deliveryDocument", deliveryDocument);
							sigConfirmIntent.putExtra("signRatio", 3);
						}
						sigConfirmIntent.putExtra("loadId", SentinelValues.MINUS_ONE);
						sigConfirmIntent.putExtra("loadCorruptDocSign", true);
						sigConfirmIntent.putExtra("stopId", stopId);
						startActivity(sigConfirmIntent);
						finish();
					} else if (DIFloatablePDFReader.this.loadId != null) {
						Intent sigConfirmIntent = new Intent(DIFloatablePDFReader.this, SignatureConfirmationActivity.class);
						sigConfirmIntent.putExtra("stopId", SentinelValues.MINUS_ONE);
						sigConfirmIntent.putExtra("loadCorruptDocSign", true);
						sigConfirmIntent.putExtra("loadId", DIFloatablePDFReader.this.loadId);
						sigConfirmIntent.putExtra("documentId", refDocumentId);
						startActivity(sigConfirmIntent);
						finish();
					}
				} else {
					dialog.dismiss();
					finish();
				}
			}

			if (DialogInterface.BUTTON_NEGATIVE == which) {
				dialog.dismiss();
				finish();
			}
		}
	};

	/**
	 * 401 reports a failed save, 403 a missing signature, and 407 asks for confirmation and calls
	 * finishAndSync on Yes. Any other key goes to the superclass.
	 */
	@Override
	public void showDialogForCode(int dialogKey) {

		switch (dialogKey) {

			case 401:
				DialogUtils.showErrorDialog(this, getSupportFragmentManager(), getText(R.string.dialog_pdf_error).toString(), getText(R.string.dialog_delivery_docsave_exception).toString(), true);
				break;

			case 403:
				DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getText(R.string.dialog_delivery_signature_exception).toString(), true);
				break;

			case 407:
				DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (DialogInterface.BUTTON_POSITIVE == which) {
							dialog.dismiss();
							DIFloatablePDFReader.this.finishAndSync();
						} else if (DialogInterface.BUTTON_NEGATIVE == which) {
							dialog.dismiss();
						}
					}
				};
				DialogUtils.showConfirmationDialog(this, getSupportFragmentManager(), getString(R.string.dialog_lightwork_signatory_confirm), getString(R.string.dialog_yes), getString(R.string.dialog_button_cancel), false, clickListener, clickListener);
				break;

			default:
				super.showDialogForCode(dialogKey);
		}
	}

	/**
	 * Runs inside SaveAnnotatedDocumentTask. It records the saved file as a StopDocument and a new
	 * Document with type "03" and disposition "11", copies the signatories onto it, logs event
	 * "7014" with location and marks the source processed. Any exception returns false.
	 */
	private boolean saveAnnotedDocument(String fileGuid) {
		boolean docSaved = true;
		try {
			mLog.logger.info("file GUID for Annotated file:" + fileGuid);
			Location location = getLocationReporter().getCurrentLocation();
			LocationData locationData = getLocationReporter().createLocationData(location, false);
			DILoad load;
			if (!this.isLoadDocument) {
				isMultipleActiveAssignment().booleanValue();
				load = getLoadForStop(this.stop);
			} else {
				load = getDatabaseHelper().getLoadDao().queryForId(this.loadId);
			}

			StopDocument stopDocument = new StopDocument();
			stopDocument.setLoadId(load);
			if (!this.isLoadDocument) {
				stopDocument.setStopId(this.stop);
			}
			stopDocument.setDocumentName(fileGuid);
			// The data field stores the GUID with a "file:" prefix instead of file contents.
			stopDocument.setDocumentData("file:" + fileGuid);
			stopDocument.setDocumentExtType("pdf");
			stopDocument.setDocumentType("03");
			stopDocument.setDocumentDispositionType("11");
			stopDocument.setRefDocumentId(this.refDocumentId);
			stopDocument.setCreatedDTTM(new Date());
			if (locationData != null) {
				stopDocument.setLatitude(locationData.getLatitude());
				stopDocument.setLongitude(locationData.getLongitude());
			}
			getDatabaseHelper().getStopDocumentDao().createOrUpdate(stopDocument);

			com.priralor.android.lib.dicoredb.domain.Document capturedDocument = new com.priralor.android.lib.dicoredb.domain.Document();
			if (!this.isLoadDocument) {
				capturedDocument.setStopId(this.stop);
				capturedDocument.setLoadId(this.stop.getLoadId());
				capturedDocument.setReference(this.stop.getStopId().toString());
			} else {
				capturedDocument.setLoadId(load);
				capturedDocument.setReference(this.reference);
			}
			capturedDocument.setDocumentName(fileGuid);
			capturedDocument.setFileGUID(fileGuid);
			capturedDocument.setDocumentExtType("pdf");
			capturedDocument.setDocumentType("03");
			capturedDocument.setDocStatus(103);
			capturedDocument.setLinkable(0);
			capturedDocument.setRefDocumentId(this.refDocumentId);
			capturedDocument.setDispositionType("11");

			// With signatories, the copy counts as visited and processed once all required signers
			// are done, or when the list is empty. Without signatories, both flags stay 0.
			if (this.hasSignatories) {
				if (signatories != null && signatories.size() > 0) {
					if (allSignaturesDone(signatories)) {
						capturedDocument.setIsProcessed(1);
						capturedDocument.setIsVisited(1);
					} else {
						capturedDocument.setIsProcessed(0);
						capturedDocument.setIsVisited(0);
					}
				} else {
					capturedDocument.setIsProcessed(1);
					capturedDocument.setIsVisited(1);
				}
			} else {
				capturedDocument.setIsVisited(0);
				capturedDocument.setIsProcessed(0);
			}

			if (this.editingEnabled) {
				capturedDocument.setDocumentEdtingEnabled(this.editingEnabled);
			}
			getDatabaseHelper().getDocumentDao().createOrUpdate(capturedDocument);

			// Each signatory row is created again against the new document; a failure on one is
			// printed and the loop continues.
			if (this.hasSignatories) {
				if (signatories != null && signatories.size() > 0) {
					for (int i = 0; i < signatories.size(); i++) {
						try {
							signatories.get(i).setDocumentId(capturedDocument);
							getDatabaseHelper().getDocSignatoriesDao().create(signatories.get(i));
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}

			Event event = EventConverter.getInstance().createEvent("7014", getUserSession(), locationData, null);
			if (!this.isLoadDocument) {
				event.setStopId(this.stop);
				if (this.stop.getVizzonRef() != null) {
					event.setVizzonRef(this.stop.getVizzonRef());
				}
			}
			if (load != null) {
				event.setLoadId(load);
			}
			// The geofence check runs only for stop-level documents whose load has a positive
			// radius, comparing the current location with the stop's location.
			if (load.getStopGeofenceRadius() != null && load.getStopGeofenceRadius() > 0.0 && !this.isLoadDocument) {
				Location stopLocation = StopManager2.getInstance().toLocation(this.stop);
				event.setInStopRegion(StopManager2.getInstance().isWithinGeofence(load, location, stopLocation));
			}
			event.setStopDocumentId(stopDocument);
			getDatabaseHelper().getEventDao().createOrUpdate(event);
			markDocumentProcessed(this.documentId);
		} catch (Exception e) {
			mLog.logger.error("error in createOrUpdateDocument.", e);
			docSaved = false;
		}
		return docSaved;
	}


	/**
	 * Shows the loading dialog before saving, dismisses it on success, exception and finally, and
	 * routes navigation on the saved flag.
	 */
	public class SaveAnnotatedDocumentTask extends SafeAsyncTask {
		public String fileGuid;

		public SaveAnnotatedDocumentTask(String fileGuid) {
			this.fileGuid = fileGuid;
		}

		@Override
		public Object call() {
			return DIFloatablePDFReader.this.saveAnnotedDocument(this.fileGuid);
		}

		@Override
		public void onPreExecute() throws Exception {
			super.onPreExecute();
			DIFloatablePDFReader.this.showLoadingDialog();
		}

		@Override
		public void onSuccess(Object result) throws Exception {
			Boolean docSaved = (Boolean) result;
			super.onSuccess(docSaved);
			DIFloatablePDFReader.this.dismissLoadingDialog();
			try {
				// A stop-level delivery document continues with departFlow; stop-level light
				// workflow and all load-level documents close the file and finish. A false result
				// shows dialog 401.
				if (docSaved) {
					if (!DIFloatablePDFReader.this.isLoadDocument) {
						if (deliveryDocument) {
							DIFloatablePDFReader.this.departFlow(stop, null, "difloatablepdfreader");
						} else if (getAppSettings().isLightWorkflow()) {
							if (DIFloatablePDFReader.this.toDocView != null
									&& !DIFloatablePDFReader.this.toDocView.equals("docList")) {
								processStopRequiredDocs(DIFloatablePDFReader.this.stop, toDocView, deliveryDocument, true, false, "delivery");
							}
							DIFloatablePDFReader.this.releaseDocument();
							DIFloatablePDFReader.this.finish();
						}
					} else {
						
						if (getAppSettings().isLightWorkflow()) {
							if (DIFloatablePDFReader.this.toDocView != null && !DIFloatablePDFReader.this.toDocView.equals("docList")) {
								onLoadSignatureCheck(DIFloatablePDFReader.this.document.getLoadId().getLoadId());
							}
						}
						DIFloatablePDFReader.this.releaseDocument();
						DIFloatablePDFReader.this.finish();
					}

					DIFloatablePDFReader.this.releaseDocument();
					DIFloatablePDFReader.this.finish();
				} else {
					DIFloatablePDFReader.this.showDialogForCode(401);
				}
			} catch (Exception e) {
				DIFloatablePDFReader.this.showDialogForCode(401);
			}
		}

		@Override
		public void onException(Exception exception) {
			super.onException(exception);
			DIFloatablePDFReader.this.dismissLoadingDialog();
		}

		@Override
		public void onFinally() {
			super.onFinally();
			DIFloatablePDFReader.this.dismissLoadingDialog();
		}
	}

	/**
	 * A null choice means the chooser was cancelled, so the m_set flip made by btn_ink is undone
	 * and the next Sign press opens the chooser again.
	 */
	@Override
	public void onSignatorySelected(DocSignatories docSignatory) {
		if (docSignatory == null) {
			m_set = !m_set;
		} else {
			this.selectedSignatory = docSignatory;
			enterSignMode();
		}
	}

	/**
	 * After the load list changes, the stop is resolved again; if it still exists and stop removal
	 * is enabled, it is removed from its load.
	 */
	@Override
	public void onLoadListUpdated() {
		super.onLoadListUpdated();
		this.stop = checkStopAvailable(stopId, loadId);

		if (this.stop != null && getAppSettings().isStopRemovalEnabled()) {
			removeStopFromLoad(stop);
		}
	}
}
