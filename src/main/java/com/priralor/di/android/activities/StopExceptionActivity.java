/*
 * Records exception comments against one stop and then either hands the stop on with those
 * comments (target status 50) or closes it (target status 80). onCreate loads the stop and its
 * load from the "stopId" extra. onCreateOptionsMenu queries the stop again, sets readOnly and
 * fills the list through refreshExceptionsList(true). onStart then shows the help dialog or the
 * add-exception dialog. New comments arrive in onActivityResult and stay only in pendingComments
 * until submitStop saves them or passes them through the app's commentsByActivity map, and
 * displayedComments is rebuilt as saved followed by pending.
 */
package com.priralor.di.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AbstractDiStopActivity;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.DialogUtils;
import unnamed.PermissionCallback;
import unnamed.SentinelValues;
import unnamed.StopExceptionDialog;
import unnamed.StopExceptionsAdapter;
import unnamed.StopManager2;
import unnamed.StringHelpers;

public class StopExceptionActivity extends AbstractDiStopActivity implements View.OnClickListener {

	public static final AppLogger log = new AppLogger(StopExceptionActivity.class);

	/**
	 * Request codes are told apart in onActivityResult; the image code goes with launchCamera's
	 * startActivityForResult, and the reason code goes with a result that carries Comments and
	 * SpinnerItemSelected extras.
	 */
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	private static final int REQUEST_EXCEPTION_REASON = 101;

	public ImageView captureButton;
	public MenuItem addMenuItem;
	public TextView saveCloseButton;
	public TextView saveDeliverButton;
	public LinearLayout bottomLayout;
	public Toolbar toolbar;
	public Stop stop;

	/**
	 * displayedComments and savedComments stay null until refreshExceptionsList runs with
	 * fetchIfNull true; pendingComments starts empty so its size checks work before any load.
	 */
	public List<Comment> displayedComments = null;
	public List<Comment> savedComments = null;
	public List<Comment> pendingComments = new ArrayList<>();
	public List<ReasonCode> reasonCodes;

	public String stopId;
	public DILoad load;
	/**
	 * Maps reason code to code value in query order and is shared with the list adapter.
	 */
	public LinkedHashMap<String, String> reasonCodeMap;
	/**
	 * Set in onCreateOptionsMenu; when true, onStart shows neither the help dialog nor the add
	 * dialog.
	 */
	public boolean readOnly = false;
	/**
	 * Makes the help dialog appear at most once per activity instance, even though onStart runs
	 * again after each return.
	 */
	public boolean helpShown = false;

	public ListView exceptionsListView;
	public StopExceptionsAdapter exceptionsAdapter;

	/**
	 * Temporary file the camera writes into; its path survives recreation through
	 * onSaveInstanceState and onRestoreInstanceState.
	 */
	public File captureFile;

	public HelpDialogListener helpDialogListener;

	@Override
	public void onLoadListUpdated() {
		super.onLoadListUpdated();

		log.logger.info("updateUIFromLatestLoadListData method invoked from DIStopExceptionActivity");
		
		// Looks the stop up again by id and load whenever the load list changes; a non-null result
		// is passed to removeStopFromLoad.
		stop = checkStopAvailable(this.stopId, load.getLoadId());

		if (stop != null)
			removeStopFromLoad(stop);

	}

	/**
	 * Builds an unsynced type "05" comment and queues it in pendingComments only; nothing reaches
	 * the database until saveComments runs or submitStop hands the list over. Any exception is
	 * logged and the comment is dropped.
	 */
	public final void addComment(Stop stop, String comments, String subType) {
		try {

			// Add new comment
			Comment txtComment = new Comment();

			txtComment.setStopId(stop);
			txtComment.setCommentType("05");
			txtComment.setCommentDate(DIDateUtility.getLocalDateToGMT(new Date()));
			txtComment.setCommentSubType(subType);
			txtComment.setComment(comments);
			// Sequence continues after saved and queued comments, e.g. 2 saved and 1 pending gives
			// 4.
			txtComment.setCommentSeq((this.savedComments.size() + this.pendingComments.size()) + 1);
			txtComment.setSynced(false);

			pendingComments.add(txtComment);

		} catch (Exception e) {
			log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while creating stopException comment.")));

		}
	}

	/**
	 * Compares case-insensitively against displayedComments, which includes pending comments, so a
	 * reason already queued counts as a duplicate; a null subType returns false.
	 */
	public final boolean hasSubType(String subType) {
		if (subType != null) {
			for (Comment c : displayedComments) {
				if (c.getCommentSubType().equalsIgnoreCase(subType))
					return true;
			}
		}

		return false;
	}

	/**
	 * Gates on the stop's image requirement first, then branches on targetStatus; statuses other
	 * than "50" and "80" do nothing after the image check.
	 */
	public final void submitStop(Stop stop, String targetStatus) {

		boolean imageStatus = true;

		if (stop.getImageRequired() != null && stop.getImageRequired()) {

			// Only a matching stop image or document satisfies the requirement
			imageStatus = false;

			try {
				List<Document> stopDocumentList = getDatabaseHelper().getDocumentDao()
						.getStopDocumentByStopId(stop, stop.getLoadId());

				if (stopDocumentList.size() > 0) {

					for (Document doc : stopDocumentList) {

						// Three document shapes pass: a png whose reference equals the stop id
						// with disposition "11"; a jpeg of document type "02" with a non-blank
						// capture type other than "02"; a pdf of document type "03" whose
						// reference equals its file GUID, with disposition "11" and a non-blank
						// capture type other than "02".
						if ((doc.getReference().equalsIgnoreCase(stop.getStopId().toString())
								&& "11".equalsIgnoreCase(doc.getDispositionType())
								&& "png".equalsIgnoreCase(doc.getDocumentExtType()))
								|| ("jpeg".equalsIgnoreCase(doc.getDocumentExtType())
										&& AndroidUtility.isNotBlank(doc.getDocumentCaptureType())
										&& !doc.getDocumentCaptureType().equalsIgnoreCase("02")
										&& "02".equalsIgnoreCase(doc.getDocumentType()))
								|| (doc.getReference().equalsIgnoreCase(doc.getFileGUID())
										&& "11".equalsIgnoreCase(doc.getDispositionType())
										&& "pdf".equalsIgnoreCase(doc.getDocumentExtType())
										&& AndroidUtility.isNotBlank(doc.getDocumentCaptureType())
										&& !doc.getDocumentCaptureType().equalsIgnoreCase("02")
										&& "03".equalsIgnoreCase(doc.getDocumentType()))) {

							imageStatus = true;
							break;
						}

					}
					

				} else {

					imageStatus = false;
				}

			} catch (Exception e) {
				// An exception here leaves imageStatus false, so the mandatory-image dialog is
				// shown.
				log.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while checking image required for the stop.")));
			}

		}

		if (!imageStatus) {

			String message = getText(R.string.dialog_item_image_mandatory).toString();
			DialogUtils.showMessageDialog(StopExceptionActivity.this, getSupportFragmentManager(), message, true);

		} else {

			try {

				if (targetStatus.equalsIgnoreCase("50")) {

					// If the stop is not yet at status "50", comments are passed to the stop
					// detail screen and this activity closes; otherwise they are saved here and
					// the work-type flow starts.
					if (!stop.getStatus().equalsIgnoreCase("50")) {

						// A copy is stored because pendingComments is cleared just below and would
						// otherwise empty the handed-over list.
						getDeliverItApp().commentsByActivity.put(stopId, new ArrayList<Comment>(pendingComments));
						
						openStopDetailActivity(stopId, true,false, true);

						pendingComments.clear();

						finish();

					} else {

						log.logger.debug("Arrival event already sent.");

						saveComments(pendingComments);

						pendingComments.clear();

						startStopWorkTypeFlow(stop);
					}

				} else if (targetStatus.equalsIgnoreCase("80")) {

					// Comments are saved before any status change.
					saveComments(pendingComments);

					// For a paired stop of type "01", the stop gets reason "7079", plus status
					// "30" with "7080" when arrived, and its type "02" partner found by the shared
					// reference gets the target status with "7021".
					if ("01".equalsIgnoreCase(stop.getStopType()) && StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper())) {

						updateStopStatus(stop, targetStatus, "7079");
						
						if (stop.getArrived() != null && stop.getArrived()) {
							updateStopStatus(stop, "30", "7080");
						}

						Stop pairedStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "02");

						if (pairedStop != null) {

							updateStopStatus(pairedStop, targetStatus, "7021");

							pairedStop.getStopId();
						}

						syncStopEventsQuietly();

					} else {

						updateStopStatus(stop, targetStatus, "7021");

					}

					pendingComments.clear();

					stop.getStopId();

					syncStopEventsQuietly();

					handleClosedStop(stop, "StopLevelExceptions");

				}

			} catch (Exception e) {

				// On failure pendingComments is not cleared and the activity stays open, so the
				// user can retry.
				log.logger.error(StringHelpers.concatException("Exception while executing Stop!!", e));

			}
		}

	}

	/**
	 * force is true from the Add menu action; onStart and the help listener pass false, which
	 * opens the dialog only when the list is loaded and empty.
	 */
	public final void showAddExceptionDialog(boolean force) {
		// Alow re-opening only if all exceptions are removed or under force
		if (force || (displayedComments != null && displayedComments.size() == 0)) {

			StopExceptionDialog newFragment = new StopExceptionDialog();

			Bundle bundle = new Bundle();
			bundle.putString("stopId", stopId);
			newFragment.setArguments(bundle);

			try {

				// Create the fragment and show it as a dialog.

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(newFragment, "AddExceptionDialog");

				// commitAllowingStateLoss does not throw when state is already saved, at the cost
				// of the dialog possibly not being restored.
				fragmentTransaction.commitAllowingStateLoss();

			} catch (Exception e) {
				log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception error occured while starting AddExceptionDialog ")));
			}

		}
	}

	public final void launchCamera() {
					// Does nothing when no app can handle image capture or createTempCaptureFile
					// returns null; otherwise the photo goes to captureFile through a FileProvider
					// URI.
					Intent takePic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (takePic.resolveActivity(getPackageManager()) != null) {
						// Create the File where the photo should go
						captureFile = createTempCaptureFile();
						if (captureFile != null) {
							Uri photoURI = FileProvider.getUriForFile(this, "com.priralor.di.android", captureFile);
							takePic.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
							startActivityForResult(takePic, REQUEST_IMAGE_CAPTURE);
						}
					}
	}

	/**
	 * With fetchIfNull true, reloads the load, reason codes and saved comments from the database;
	 * with false, only rebuilds the displayed list from the current saved and pending lists, as
	 * after adding a comment.
	 */
	public final void refreshExceptionsList(boolean fetchIfNull) {

		try {
			if (fetchIfNull) {
				
				this.load=this.stop.getLoadId();
				getDatabaseHelper().getLoadDao().refresh(this.load);
				
				String partnerCode = null;
				//use the load's company code, falling back to the assigning company.
               if (load.getLoadCompanyCode() != null) {
					
				   partnerCode = load.getLoadCompanyCode();
					
				} else {
					
					partnerCode = load.getAssignedByCompanyCode();
				}
				
				
				// Reason codes are for the user's locale, the "Stop" category and the partner code
				// chosen above.
				reasonCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale, "Stop", partnerCode);

				reasonCodeMap = new LinkedHashMap<>();
				for (ReasonCode code : reasonCodes) {
					reasonCodeMap.put(code.getCode(), code.getCodeValue());
				}

				savedComments = getDatabaseHelper().getCommentDao().findCommentsForStopByType(stop, "05");
			}

			// Saved comments come first and pending comments after them, matching the sequence
			// numbers addComment assigns.
			displayedComments = new ArrayList<>(savedComments);
			displayedComments.addAll(pendingComments);

			// The adapter is created once; later calls swap its comments and map fields and notify
			// it.
			if (exceptionsAdapter == null) {
				exceptionsAdapter = new StopExceptionsAdapter(this, displayedComments, reasonCodeMap);
				exceptionsListView.setAdapter(exceptionsAdapter);
			} else {
				exceptionsAdapter.comments = displayedComments;
				exceptionsAdapter.reasonCodeMap = reasonCodeMap;
				exceptionsAdapter.notifyDataSetChanged();
			}


		} catch (Exception e) {
			log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occurred in updateExceptionsList.")));

		}

	}

	/**
	 * Returns true when any comment is pending or any saved comment is unsynced; e.g. 0 pending
	 * and 3 saved, all synced, shows code 3008 and returns false.
	 */
	public final boolean canSubmit() {

		if (pendingComments.size() > 0) {

			return true;
		}

		if (savedComments.size() > 0) {

			boolean allSynced = true;

			for (Comment comment : savedComments) {

				if (!comment.getSynced()) {
					allSynced = false;
					break;
				}

			}

			if (!allSynced) {

				return true;
			}
		}

		// Code 3008 is not matched in this class's showDialogForCode, so it goes to the
		// superclass.
		showDialogForCode(3008);

		return false;
	}

	@Override
	public void showDialogForCode(final int alertCode) {

		if (alertCode == 3002) {
			DialogUtils.showMessageDialog(com.priralor.di.android.activities.StopExceptionActivity.this, getSupportFragmentManager(), getString(R.string.dialog_select_stop_exception), true);

		} else if (alertCode == 3006) {

			DialogUtils.showMessageDialog(com.priralor.di.android.activities.StopExceptionActivity.this, getSupportFragmentManager(), getString(R.string.dialog_mandatory_exception), true);

		} else if (alertCode == 3003) {

			DialogUtils.showMessageDialog(com.priralor.di.android.activities.StopExceptionActivity.this, getSupportFragmentManager(), getLocalizedString(R.string.dialog_duplicate_stop_exception_reason), true);

		} else if (alertCode == 3004) {

			String helpMessage = "";
			if (getAppSettings().isDisableSaveAndDeliver()) {

				if ("02".equalsIgnoreCase(stop.getStopType())) {

					helpMessage = getLocalizedString(R.string.dialog_stop_exceptions_help_no_deliverandclose);

				} else {

					helpMessage = getLocalizedString(R.string.dialog_stop_exceptions_help_no_pickupandclose);
				}

			} else {

				

				if ("02".equalsIgnoreCase(stop.getStopType())) {
					helpMessage = getLocalizedString(R.string.dialog_stop_exceptions_help);
				} else {
					helpMessage = getLocalizedString(R.string.dialog_stop_pickup_exceptions_help);
				}
			}

			// Both buttons go to helpDialogListener, which onStart creates before requesting code
			// 3004.
			DialogUtils.showTwoButtonDialog(StopExceptionActivity.this, getSupportFragmentManager(), getLocalizedString(R.string.dialog_stop_exceptions_title), helpMessage,
					getString(R.string.dialog_button_ok), getLocalizedString(R.string.dialog_button_dont_show), false,
					helpDialogListener,helpDialogListener);

		} else if (alertCode == 3005) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// -1 is DialogInterface.BUTTON_POSITIVE; pending comments are discarded and
					// the activity closes.
					if (which == -1) {
						pendingComments.clear();
						// Clears every entry in the app-wide map, not only this stop's.
						getDeliverItApp().commentsByActivity.clear();
						finish();
					}
				}
			};

			DialogUtils.showConfirmDialog((StopExceptionActivity.this), getSupportFragmentManager(),  getString(R.string.dialog_unsaved_stop_exceptions), getString(R.string.dialog_yes),
					getString(R.string.dialog_no), true, listener,listener);

		} else if (alertCode == 3007) {
			DialogUtils.showMessageDialog(com.priralor.di.android.activities.StopExceptionActivity.this, getSupportFragmentManager(), getLocalizedString(R.string.dialog_stopclose_not_allowed_exception),
					true);
		} else {
			super.showDialogForCode(alertCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A reason whose subtype is already listed shows code 3003 and adds nothing; either way
		// the list is rebuilt without a database fetch.
		if (requestCode == REQUEST_EXCEPTION_REASON && resultCode == RESULT_OK) {

			if (intent != null) {
				try {
					if(hasSubType(intent.getStringExtra("SpinnerItemSelected"))){
						showDialogForCode(3003);
					}else{
					 
					 addComment(stop, intent.getStringExtra("Comments"), intent.getStringExtra("SpinnerItemSelected"));
					}
					refreshExceptionsList(false);

				} catch (Exception e) {
					log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while creating stopException comment.")));

				}
			}
		} else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
			if (captureFile != null) {
				long length = captureFile.length();
				// An empty or absent capture file starts nothing; a non-empty one is opened in the
				// markup screen together with the stop id, load id and file path.
				if (0 < length) {
					Intent intentTakePic = new Intent(this, MarkableImageTakePictureActivity.class);
					Integer capId = SentinelValues.CAPTURE_TYPE;
					intentTakePic.putExtra("typeCapture", 1);
					intentTakePic.putExtra("stopId", stopId);
					intentTakePic.putExtra("loadId", load.getLoadId());
					intentTakePic.putExtra("CapturedTempFile", this.captureFile.getAbsolutePath());
					startActivity(intentTakePic);
				}
			}
		}
	}


	@Override
	public void onBackPressed() {
		// Leaving with pending comments asks for confirmation through code 3005 instead.
		if (pendingComments.size() > 0) {
			showDialogForCode(3005);

		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save_deliver_btn) {

			if (canSubmit()) {

				submitStop(stop, "50");
			}

		}

		else if (v.getId() == R.id.save_close_btn) {

			// Closing is allowed only when areAllItemsUndelivered returns true; a SQL error leaves
			// the flag false, so code 3007 is shown.
			boolean allItemsAreUnDeliveryScan = false;

			try {
				allItemsAreUnDeliveryScan = getDatabaseHelper().getStopDetailDao().areAllItemsUndelivered(stop);
			} catch (SQLException e) {
				log.logger.error("Exception occurred while checking areAllItemsUndelivered.");
			}

			boolean isAllowed = true;

			if (!allItemsAreUnDeliveryScan) {

				showDialogForCode(3007);

				isAllowed = false;
			}

			if (isAllowed && canSubmit()) {

				submitStop(stop, "80");
			}

		} else if (v.getId() == R.id.iv_doc_capture) {

			PackageManager packageManager = getPackageManager();
			if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				// Code 1113 is not handled in this class, so the superclass shows it.
				showDialogForCode(1113);
			} else {
				if (DialogUtils.hasPermissions(com.priralor.di.android.activities.StopExceptionActivity.this, DialogUtils.getCameraPermissions())) {
					launchCamera();
				} else {
					// If permission is granted later, the camera launches from the callback; a
					// permanent denial offers the app settings screen.
					DialogUtils.requestPermissions(com.priralor.di.android.activities.StopExceptionActivity.this, new PermissionCallback() {

                         @Override
                         public void onPermissionGranted(String... strings) {
                              launchCamera();
                        }

                       @Override
                      public void onPermissionDenied(List<String> deniedPermissions) {
                           log.logger.info("Permission denied for Profile Image captured.");
                      }

                       @Override
                       public void onPermissionDeniedPermanently() {
                            DialogUtils.showPermissionSettingsDialog(com.priralor.di.android.activities.StopExceptionActivity.this,
   								getString(R.string.req_permission_title),
   								getString(R.string.camera_permission_request_denied_message), getString(R.string.go_app_settings),
   								getString(R.string.cancel_cap));
                       }
                    }, DialogUtils.getCameraPermissions());
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Binds the views, then loads the stop and its load from the extras, closing at once if no
		// stop is found.
		setContentView(R.layout.ui_stop_exception);

		toolbar = findViewById(R.id.toolbar);

		saveCloseButton = findViewById(R.id.save_close_btn);
		saveDeliverButton = findViewById(R.id.save_deliver_btn);
		bottomLayout = findViewById(R.id.bottom_layout);

		exceptionsListView = findViewById(R.id.exceptions_listview);
		exceptionsListView.setEmptyView(findViewById(R.id.empty_list_view));

		captureButton = findViewById(R.id.iv_doc_capture);

		saveDeliverButton.setOnClickListener(this);
		saveCloseButton.setOnClickListener(this);
		captureButton.setOnClickListener(this);

		if (this.toolbar != null) {
			setSupportActionBar(toolbar);
			this.getSupportActionBar().setHomeButtonEnabled(true);
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
			this.getSupportActionBar().setTitle(getLocalizedString(R.string.title_activity_distop_exceptions));
		} else {
			getSupportActionBar().hide();
		}

		if (getIntent().getExtras() != null) {
			stopId = getIntent().getExtras().getString("stopId");

			try {

				this.stop = getDatabaseHelper().getStopDao().queryForId(stopId);
				this.load=stop.getLoadId();
				getDatabaseHelper().getLoadDao().refresh(load);
			} catch (Exception e) {

				log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while fetching targetStop in StopExceptionActivity")));

			}

			if (stop == null) {
				finish();
				// Returning stops the rest of onCreate from running with a null stop.
				return;
			}

			// Stop type "02" gets the deliver label; other types get the pickup label.
			if ("02".equals(stop.getStopType())) {
				saveDeliverButton.setText(getLocalizedString(R.string.save_deliver_stop));
			} else {
				saveDeliverButton.setText(getResources().getString(R.string.save_pickup_stop));
			}

		}

		// When the setting is on, save-and-deliver is made invisible.
		if (getAppSettings().isDisableSaveAndDeliver()) {
			saveDeliverButton.setVisibility(View.INVISIBLE);

		} else {

			saveDeliverButton.setVisibility(View.VISIBLE);
			saveDeliverButton.setOnClickListener(this);

		}

		saveCloseButton.setText(getLocalizedString(R.string.save_close_stop));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_add_stop_exception, menu);

		addMenuItem = menu.findItem(R.id.add_action);

		// The list first gets its data here, after the stop is queried again. readOnly follows
		// isStopArrived with pairing, and an arrived stop hides the Add action and the bottom
		// buttons.
		if (this.stop != null && getIntent().getExtras() != null) {

			try {
				this.stop = getDatabaseHelper().getStopDao().queryForId(stopId);

				if (stop != null) {
					readOnly = StopManager2.getInstance().isStopArrived(stop,
							StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper()));

					refreshExceptionsList(true);

					boolean isArrivedEvent = StopManager2.getInstance().isArrivedConsideringPairing(stop, getDatabaseHelper());

					addMenuItem.setVisible(!isArrivedEvent);

					if (isArrivedEvent) {

						addMenuItem.getActionView().findViewById(R.id.action_done).setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);

					} else {

						addMenuItem.setVisible(true);
						addMenuItem.getActionView().findViewById(R.id.action_done).setVisibility(View.VISIBLE);
					}
				}

			} catch (Exception e) {

				log.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occured in initialiseWithBundle: ")));
			}

		}

		TextView add = (TextView) addMenuItem.getActionView().findViewById(R.id.action_done);
		add.setText(getLocalizedString(R.string.add));

		// The Add action always forces the dialog, even when exceptions are already listed.
		addMenuItem.getActionView().findViewById(R.id.action_done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showAddExceptionDialog(true);
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home goes through onBackPressed, so the pending-comments confirmation applies to it too.
		case android.R.id.home:
			log.logger.info("On back pressed");
			onBackPressed();
			break;
		default:
			break;
		}
		return (super.onOptionsItemSelected(item));
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Both values are restored only when the capture path was saved, matching
		// onSaveInstanceState, which writes them only when captureFile is non-null.
		if (savedInstanceState != null && savedInstanceState.containsKey("CapturedTempFile")) {
			String fileName = savedInstanceState.getString("CapturedTempFile");
			if (fileName != null) {
                this.captureFile = new File(fileName);
			}
			stopId = savedInstanceState.getString("stopId");

		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		if (captureFile != null) {
			savedInstanceState.putString("CapturedTempFile", captureFile.getAbsolutePath());
			savedInstanceState.putString("stopId", stopId);
		}

		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Checks the stop again on every start. If it is editable, the help dialog is shown once
		// unless "exceptionsHelpAck" is set; otherwise the add dialog opens when the stop has not
		// arrived.
		this.stop = checkStopAvailable(stopId, load.getLoadId());

		if (this.stop != null && !readOnly) {

			if (!AndroidUtility.getBooleanPref(this, "exceptionsHelpAck")) {

				if (!helpShown) {
					helpShown = true;
					helpDialogListener = new HelpDialogListener(StopExceptionActivity.this);

					showDialogForCode(3004);
				} else if (!StopManager2.getInstance().isArrivedConsideringPairing(stop, getDatabaseHelper())) {
					showAddExceptionDialog(false);
				}

			} else {

				if (!StopManager2.getInstance().isArrivedConsideringPairing(stop, getDatabaseHelper())) {
					showAddExceptionDialog(false);
				}

			}

		}
	}

	/**
	 * Handles both buttons of the help dialog; the negative "don't show" button stores
	 * "exceptionsHelpAck" so later starts skip help.
	 */
	public class HelpDialogListener implements DialogInterface.OnClickListener {

		public Context context;

		public HelpDialogListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			if (which == DialogInterface.BUTTON_NEGATIVE) {

				AndroidUtility.setBooleanPref(context, "exceptionsHelpAck", true);
			}

			dialog.dismiss();

			// After either button, opens the add dialog unforced when the outer stop has not
			// arrived, as onStart would.
			if (!StopManager2.getInstance().isArrivedConsideringPairing(stop, getDatabaseHelper())) {
				showAddExceptionDialog(false);
			}
		}
	}

}
