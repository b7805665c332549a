/*
 * Lets the user review a picture taken to a temporary file, draw marks on it in a chosen colour,
 * give it a description and store it against a stop. onCreate reads its settings from the saved
 * state or the intent extras, then loads the temporary file as a bitmap through Glide while a
 * loading dialog is shown; onStart looks up the stop and its load when a capture type is set.
 * Choosing save starts an ImageSaveTask on a new thread. The static moveCapturedFile and
 * saveDocument take the activity as a parameter and read its fields, so stop, load, isPdf and the
 * description text must be set before they run.
 */
package com.priralor.di.android.activities;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.priralor.android.businessmodule.viewmodule.view.MarkableImageView;
import com.priralor.android.businessmodule.viewmodule.view.PaletteBarView;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.appscoredb.domain.ObjectRef;
import com.priralor.di.android.R;

import java.io.File;
import java.util.Date;

import org.apache.commons.io.FileUtils;

import unnamed.StopManager2;
import unnamed.DIBaseActivity;
import unnamed.AppLogger;
import unnamed.StringHelpers;
import com.bumptech.glide.Glide;
import unnamed.DialogUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import unnamed.AndroidUtility;
import unnamed.ImageDescTextWatcher;
import unnamed.BitmapLoadTarget;
import unnamed.ImageCaptureHandler;
import unnamed.ImageSaveTask;
import unnamed.BackDialogClickListener;
import unnamed.TakePictureDialogClickListener;
import unnamed.EventConverter;

/**
 * Serves as its own undo-button listener and palette colour listener; the fields are public so
 * helper classes built with this activity, such as the save task and dialog listeners, can read
 * and change them.
 */
public class MarkableImageTakePictureActivity extends DIBaseActivity implements View.OnClickListener, PaletteBarView.OnColorChangedListener {
	public static AppLogger logger = new AppLogger(MarkableImageTakePictureActivity.class);
	/**
	 * From the intent, stopId, loadId and stopDetailId are only read when captureType is 1; from
	 * saved state they are always restored.
	 */
	public String stopId = null;
	public String loadId = null;
	public boolean docEditable;
	public Stop stop = null;
	public String stopDetailId = null;
	public String docName = "";
	public CheckBox cameraSwitch;
	public EditText imageDescEdit;
	public LinearLayout imageDescLayout;
	public PaletteBarView colorChooser;
	public RelativeLayout editCapturedLayout;
	public TextView undoButton;
	public MarkableImageView editableImageView;
	public DILoad load;
	public boolean isPdf = false;
	/**
	 * Path of the temporary capture; Glide loads it in onCreate, and the home button deletes it.
	 */
	public String capturedTempFile = null;
	public int requestCode = -1;
	public Toolbar toolbar;
	/**
	 * When 0, the stop lookups in onStart and onLoadListUpdated are skipped; when 1, the intent
	 * extras carry the stop and load ids.
	 */
	public int captureType;


	/**
	 * Saves the captured document to the DB as a StopDocument, a Document and a capture event.
	 *
	 * @param docPath
	 */
	public static void saveDocument(final MarkableImageTakePictureActivity context, String docPath) {
		try {
			Location currentLoc = context.getLocationReporter().getCurrentLocation();
			LocationData locationData = context.getLocationReporter().createLocationData(currentLoc, false);
			Stop tmpStop = context.stop;
			// The load is found from the current stop and kept on the activity, because the event
			// built below reads it from there.
			context.load = context.isMultipleActiveAssignment() ? context.getLoadForStop(tmpStop) : context.getLoadForStop(tmpStop);

			StopDocument stopDocument = new StopDocument();
			stopDocument.setCreatedDTTM(new Date());
			stopDocument.setLoadId(context.load);
			stopDocument.setStopId(context.stop);

			// The path is stored with a "file:" prefix, so a docPath of "a.jpg" becomes
			// "file:a.jpg".
			stopDocument.setDocumentData("file:" + docPath);
			if (locationData != null) {
				stopDocument.setLatitude(locationData.getLatitude());
				stopDocument.setLongitude(locationData.getLongitude());
			}

			stopDocument.setDocumentName(context.imageDescEdit.getText().toString());
			// isPdf comes from the camera switch and picks the extension and type code; the
			// Document below uses the same pair, so both records agree.
			if (context.isPdf) {
				stopDocument.setDocumentExtType("pdf");
				stopDocument.setDocumentType("03");
			} else {
				stopDocument.setDocumentExtType("jpeg");
				stopDocument.setDocumentType("02");
			}
			stopDocument.setDocumentDispositionType("11");

			// Saving first gives the StopDocument its id, which the ObjectRef below and the
			// event's stopDocument link depend on.
			context.getDatabaseHelper().getStopDocumentDao().createOrUpdate(stopDocument);

			// The StopDocument is linked to a stop detail only when the activity was started with
			// a StopDetailId.
			if (context.stopDetailId != null) {
				ObjectRef objectRef = ObjectRef.createObjRef("StopDocument", String.valueOf(stopDocument.getStopDocumentId()), "StopDetail", context.stopDetailId);
				context.getDatabaseHelper().getObjectRefDao().create(objectRef);
			}

			Document document = new Document();
			document.setStopId(context.stop);
			// Unlike the StopDocument, the Document takes its load from the stop itself rather
			// than from context.load.
			document.setLoadId(context.stop.getLoadId());
			document.setDocumentName(context.imageDescEdit.getText().toString());
			document.setFileGUID(docPath);
			if (context.isPdf) {
				document.setDocumentExtType("pdf");
				document.setDocumentType("03");
				// For a PDF the reference is the file path; for an image it is the stop id.
				document.setReference(docPath);
			} else {
				document.setDocumentExtType("jpeg");
				document.setDocumentType("02");
				document.setReference(context.stop.getStopId().toString());
			}
			document.setDispositionType("11");
			document.setDocStatus(103);
			document.setLinkable(0);
			document.setDocumentCaptureType("01");
			document.setIsProcessed(0);
			document.setIsVisited(0);
			context.getDatabaseHelper().getDocumentDao().createOrUpdate(document);
			// The capture event reuses the same location data, so the event and the StopDocument
			// carry the same fix.
			Event event = EventConverter.getInstance().createEvent("7014", context.getUserSession(), locationData, null);
			event.setStopId(context.stop);
			if (context.stop.getVizzonRef() != null) {
				event.setVizzonRef(context.stop.getVizzonRef());
			}
			event.setLoadId(context.load);
			// The geofence test runs only when the load has a positive radius; otherwise the
			// event's in-region flag is left unset.
			if (context.load.getStopGeofenceRadius() != null && context.load.getStopGeofenceRadius() > 0) {
				Location stopLocation = StopManager2.getInstance().toLocation(context.stop);
				event.setInStopRegion(StopManager2.getInstance().isWithinGeofence(context.load, stopLocation, currentLoc));
			}
			event.setStopDocumentId(stopDocument);
			context.getDatabaseHelper().getEventDao().createOrUpdate(event);
		} catch (final Exception e) {
			logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception inside createDocument.")));
		}
	}

	/**
	 * This method will help us to move the file from temp location to captureddocs folder inside the filesdir of application.
	 *
	 * @param context
	 * @param sourceFilePath - temporary file path
	 * @return moved file's name, or null if the move failed
	 */
	public static String moveCapturedFile(final MarkableImageTakePictureActivity context, final String sourceFilePath) {
		File source = new File(sourceFilePath);

		File dest = null;
		// extracting file name from temp file name
		String sourceFileName = null;
		if (sourceFilePath != null)
			sourceFileName = sourceFilePath.substring(sourceFilePath.lastIndexOf("/") + 1, sourceFilePath.length());
		dest = DIBaseActivity.resolveAppFile(context, "captureddocs", sourceFileName);
		try {
			// Commons IO moveFile throws if the destination already exists; like an encryption
			// failure, that makes this method return null.
			FileUtils.moveFile(source, dest);
			// the captured file is kept encrypted, as the other captured documents
			context.getDeliverItApp().getFeedbackReporter().getFileEncryptor().encryptFile(dest.getAbsolutePath());
		} catch (final Exception e) {
			logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while moving the file from temp to captured doc folder:\n")));
			// Null tells the caller the move failed; if only encryption failed, the file has
			// already been moved to captureddocs.
			sourceFileName = null;
		}
		return sourceFileName;
	}

	@Override
	public void onLoadListUpdated() {
		super.onLoadListUpdated();
		logger.log.info("updateUIFromLatestLoadListData method invoked from MarkableImageCaptureActivity");
		// On a load-list refresh, the stop is looked up again by id within the current load, and a
		// stop that is found is handed to removeStopFromLoad.
		if (captureType != 0 && load != null) {
			this.stop = checkStopAvailable(stopId, load.getLoadId());
			if (this.stop != null) {
				removeStopFromLoad(this.stop);
			}
		}
	}

	@Override
	public void showDialogForCode(final int code) {
		// Code 0 shows the camera error with the image-save message; every other code goes to the
		// base activity's handling.
		if (code == 0) {
			DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getText(R.string.dialog_camera_error).toString(), getText(R.string.dialog_image_save_exception).toString(), true);
		} else {
			super.showDialogForCode(code);
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly; it shows a confirmation dialog whose button
		// clicks go to these two listeners.
		BackDialogClickListener dialogClickListener = new BackDialogClickListener(this);
		TakePictureDialogClickListener listener = new TakePictureDialogClickListener(this);
		DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), getText(R.string.app_name).toString(), getText(R.string.dialog_back_action).toString(), false, dialogClickListener, listener);
	}

	@Override
	public void onClick(final View view) {
		if (view.getId() == R.id.btn_undo) {
			editableImageView.undo();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_markable_take_picture);
		toolbar = findViewById(R.id.toolbar);

		colorChooser = findViewById(R.id.color_chosser);
		imageDescEdit = findViewById(R.id.image_desc_edittext);
		// The default text is set before the watcher is attached, so it does not reach
		// ImageDescTextWatcher; the later setText of a preset name does.
		imageDescEdit.setText(R.string.default_txt);
		// mutate() gives this field its own background drawable, so the black tint does not change
		// other views sharing that drawable.
		imageDescEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.Black), PorterDuff.Mode.SRC_ATOP);

		editCapturedLayout = findViewById(R.id.edit_captured_image_layout);
		undoButton = findViewById(R.id.btn_undo);
		cameraSwitch = findViewById(R.id.enable_camera_switch);
		imageDescLayout = findViewById(R.id.image_desc_layout);
		imageDescEdit.addTextChangedListener(new ImageDescTextWatcher(this));

		//Adding Toolbar
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
			getSupportActionBar().setTitle(getString(R.string.add_photo));
		} else {
			getSupportActionBar().hide();
		}

		editableImageView = findViewById(R.id.editable_captured_imageview);

		// docEditable and captureType are restored from the saved state as well.
		if (savedInstanceState != null) {
			/*
			 * initialize private member variables from saved values.
			 */
			stopId = savedInstanceState.getString("stopId");
			loadId = savedInstanceState.getString("loadId");
			stopDetailId = savedInstanceState.getString("StopDetailId", null);
			docName = savedInstanceState.getString("imageDesc");
			capturedTempFile = savedInstanceState.getString("CapturedTempFile");
			requestCode = savedInstanceState.getInt("RequestCode");
			docEditable = savedInstanceState.getBoolean("DocEditable", false);
			captureType = savedInstanceState.getInt("typeCapture");
		} else {
			/*
			 * Retrieve activity Intent extras
			 */
			final Bundle extras = getIntent().getExtras();
			// The extras bundle is used without a null check, so the activity must be started with
			// extras.
			docEditable = extras.getBoolean("DocEditable", false);
			docName = extras.getString("DocName");
			capturedTempFile = extras.getString("CapturedTempFile");
			requestCode = extras.getInt("RequestCode");
			captureType = extras.getInt("typeCapture");
			// For capture types other than 1, the stop and load ids stay null.
			if (captureType == 1) {
				stopId = extras.getString("stopId");
				loadId = extras.getString("loadId");
				stopDetailId = extras.getString("StopDetailId", null);
			}

		}

		// A preset name is shown and locked unless docEditable is set; with a blank name the field
		// stays editable.
		if (AndroidUtility.isNotBlank(docName)) {
			imageDescEdit.setText(docName);
			if (!docEditable) {
				imageDescEdit.setEnabled(false);
			}
		} else {
			imageDescEdit.setEnabled(true);
		}

		undoButton.setOnClickListener(this);

		// The switch is unchecked before its listener is attached, so no callback fires and isPdf
		// keeps its false default.
		cameraSwitch.setChecked(false);
		cameraSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(
							final CompoundButton buttonView,
							final boolean isChecked) {
						/* checked means the capture type is pdf */
						if (isChecked) {
							isPdf = true;
						} else {
							isPdf = false;
						}

					}
				});

		// The description area is shown and the edit-captured area hidden; either view may be
		// missing from the layout, hence the null checks.
		if (imageDescLayout != null)
			imageDescLayout.setVisibility(View.VISIBLE);
		if (editCapturedLayout != null)
			editCapturedLayout.setVisibility(View.GONE);

		editableImageView.setColor(0);

		// Rebuilds the options menu so onCreateOptionsMenu makes the save item visible.
		invalidateOptionsMenu();

		// Show the progress dialog while the bitmap is loaded from the captured temp file
		showLoadingDialog();
		// Glide decodes the temporary file path into a bitmap and delivers it to BitmapLoadTarget,
		// which holds this activity.
		RequestManager requestManager = Glide.with(this);
		RequestBuilder<Bitmap> request = requestManager.asBitmap().load(capturedTempFile);
		request.into(new BitmapLoadTarget(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_takephoto_markable_image, menu);
		MenuItem save = menu.findItem(R.id.menu_save);
		save.setVisible(true);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logger.log.info("onDestroy");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.menu_save) {
			String imgName = null;
			// An empty description shows an error on the field and nothing is saved.
			if(imageDescEdit.getText().toString() == null || imageDescEdit.getText().toString().length() <= 0){
				imageDescEdit.setError(getString(R.string.error_photo_desc));
			}else{
				// The name is trimmed, so a description of "   " becomes "" and hits the error
				// branch below.
				imgName = imageDescEdit.getText().toString().trim();
				if(imgName != null	&& imgName.length() > 0){
					// Start the progress
					showLoadingDialog();
					// The handler gets the trimmed name, and the save task runs on a plain
					// background thread so the image is written off the UI thread.
					final ImageCaptureHandler imageCaptureHandler = new ImageCaptureHandler(
							MarkableImageTakePictureActivity.this, imgName);
					final ImageSaveTask imgSaveTask = new ImageSaveTask(
							MarkableImageTakePictureActivity.this,
							imageCaptureHandler);
					final Thread thread = new Thread(imgSaveTask);
					thread.start();
				} else {
					imageDescEdit.setError(getString(R.string.error_photo_desc));
				}
			}
		} else if (id == android.R.id.home) {
			// The temporary capture is deleted before the same back confirmation is shown.
			if(capturedTempFile != null) {
				File f = new File(capturedTempFile);
				if(f.exists())
					f.delete();
			}
			onBackPressed();
		}
		// Both the save and home branches still fall through to the base handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		logger.log.info("onSaveInstanceState");
		/*
		 * Save the values which are required to restore
		 * the activity if it is killed by the system
		 */
		outState.putString("stopId", stopId);
		outState.putString("loadId", loadId);
		outState.putString("StopDetailId", stopDetailId);
		outState.putString("imageDesc", docName);
		outState.putString("CapturedTempFile", capturedTempFile);
		outState.putInt("RequestCode", requestCode);
		outState.putBoolean("DocEditable", docEditable);
		outState.putInt("typeCapture", captureType);
	}


	@Override
	public void onStart() {
		super.onStart();
		try {
			/* query the stop only when a capture type is set */
			if (captureType != 0) {
				// The stop is looked up again on every start, and its load is refreshed from the
				// database so the load's fields are current before saving.
				this.stop = checkStopAvailable(stopId, loadId);
				if (this.stop != null) {
					this.load = this.stop.getLoadId();
					getDatabaseHelper().getLoadDao().refresh(this.load);
				}
			}
		} catch (final Exception ex) {
			logger.log.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception finding stop by Id!!")));
		}
	}


	@Override
	public void onStop() {
		super.onStop();
		// Drawn strokes are cleared only while a stroke is in progress, that is, when currentPath
		// is not null; invalidate then redraws the view.
		if (editableImageView != null) {
			// remove the lines
			if (editableImageView.currentPath != null) {
				editableImageView.paths.clear();
			}
			editableImageView.invalidate();
		}
	}

	@Override
	public void onColorChanged(int color) {
		// Both the paint and color are updated so the next stroke uses the chosen color.
		editableImageView.paint.setColor(color);
		editableImageView.color = color;
	}
}
