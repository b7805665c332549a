/*
 * Runs a barcode scan screen fed by camera scanner callbacks and, in product-number mode, also by
 * an external scanner typing into a text field. Intent extras choose the mode, the custom key type
 * that scans are validated against, and whether duplicates are refused. In product-number mode the
 * first non-blank value is returned at once under "scanResultData". Otherwise, valid scans
 * accumulate in scannedValues through recordScan, and the Done button returns them joined by
 * commas. onResume, onPause and onDestroy bind, stop and release the camera and the sound players
 * in step with the activity lifecycle.
 */
package com.priralor.di.android.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.camera.view.PreviewView;

import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;
import com.priralor.mlscanner.GraphicOverlay;

import java.text.MessageFormat;
import java.util.ArrayList;

import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.CameraScanner;
import unnamed.CustomKeyValueHelper;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.ScanCallback;
import unnamed.StringHelpers;

public class DIMicroAppScanActivity extends DIBaseActivity  implements ScanCallback {
	public static AppLogger logger = new AppLogger(DIMicroAppScanActivity.class);
	public LinearLayout topMenuBar;
	/**
	 * Set from the "scanProductNbr" extra. When true, any non-blank scan is returned immediately
	 * without validation and the Done button is removed.
	 */
	public boolean productNumberMode;
	public TextView messageView;
	public RadioButton scanOnButton;
	public RadioButton scanOffButton;
	public EditText externalInput;
	public LinearLayout externalScanLayout;
	public ToggleButton flashToggle;
	/**
	 * Checks each scan against scanType using the database helper.
	 */
	public CustomKeyValueHelper scanValidator;
	public String scanType;
	/**
	 * Set from "scanUnique". When true, recordScan refuses a value already in scannedValues.
	 */
	public boolean uniqueScanOnly;
	/**
	 * Created lazily on first use, so null means nothing has been scanned yet.
	 */
	public ArrayList<String> scannedValues;
	public TextView totalScannedView;
	public MediaPlayer successSound;
	public MediaPlayer errorSound;
	public PreviewView cameraPreview;
	public RelativeLayout mlPreviewContainer;
	public GraphicOverlay graphicOverlay;
	public CameraScanner scannerController;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.microapp_scan);

		this.topMenuBar= (LinearLayout) this.findViewById(R.id.top_menu_bar);
		messageView = (TextView) this.findViewById(R.id.microapp_scan_message);
		this.totalScannedView = (TextView) this.findViewById(R.id.microapp_scan_totalscanned);
		this.externalScanLayout = (LinearLayout) this.findViewById(R.id.external_scan_switch);
		flashToggle = (ToggleButton) findViewById(R.id.flashSwitch);

		this.externalInput = (EditText) this.findViewById(R.id.mi_external_scanned_value);
		this.scanOnButton = (RadioButton) this.findViewById(R.id.scan_on);
		this.scanOffButton = (RadioButton) this.findViewById(R.id.scan_off);
		mlPreviewContainer=(RelativeLayout)this.findViewById(R.id.ml_scanner_peview);
		cameraPreview = (PreviewView) this.findViewById(R.id.preview_view);
		graphicOverlay = (GraphicOverlay) this.findViewById(R.id.graphic_overlay);


		this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_from_top);

		// Sets up a top menu with back and Done; product-number mode replaces it below with one
		// that has no right item.
		this.setupTopMenu(this.topMenuBar, this.getString(R.string.activity_title_microapp), getString(R.string.menuitem_back), getString(R.string.menuitem_donescanning), true,
				true,new ScanMenuClickListener());


		scanValidator = new CustomKeyValueHelper(this.getDatabaseHelper());
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, scanType stays null and both flags stay false.
		if(bundle!=null){
			this.scanType = bundle.getString("customKeyType");
			this.uniqueScanOnly = bundle.getBoolean("scanUnique", false);
			this.productNumberMode= bundle.getBoolean("scanProductNbr", false);
		}


		if(productNumberMode){
			this.setupTopMenu(this.topMenuBar, this.getString(R.string.activity_title_microapp), getString(R.string.menuitem_back), null,
					true,false,new ScanMenuClickListener());
			if(externalInput==null)
				externalInput=(EditText)findViewById(R.id.mi_external_scanned_value);
			// externalTextWatcher is a field initializer, so it already exists here; it is
			// attached only in this mode.
			externalInput.addTextChangedListener(externalTextWatcher);
			externalScanLayout.setVisibility(View.VISIBLE);
			externalInput.setVisibility(View.VISIBLE);
		}else{
			// Outside product-number mode no external input or flash toggle is shown, which leaves
			// the camera as the only input.
			externalInput.setVisibility(View.GONE);
			externalScanLayout.setVisibility(View.GONE);
			flashToggle.setVisibility(View.GONE);

		}

		mlPreviewContainer.setVisibility(View.VISIBLE);
		// Hooks the shared camera scanner to this activity and its preview views before starting
		// the camera.
		scannerController = CameraScanner.getInstance(this,this);
		scannerController.setViews(cameraPreview,graphicOverlay);
		scannerController.startCamera(this);

		// A single beep marks accepted scans and a double beep marks rejected scans or scanner
		// errors; both players are released in onDestroy.
		successSound = MediaPlayer.create(this, R.raw.beep);
		errorSound = MediaPlayer.create(this, R.raw.dbl_beep);

		this.messageView.setText(this.getText(R.string.stopdelivery_scan_startscanning).toString());
		this.totalScannedView.setText("");
	}

	@Override
	public void onScanResult(final String barcodeValue) {
		// Blank values are dropped without feedback.
		if(AndroidUtility.isNotBlank(barcodeValue)) {
			logger.logger.info(StringHelpers.concat("Scan result: ", barcodeValue));
			if(productNumberMode){
				Intent intent = new Intent();
				intent.putExtra("scanResultData", barcodeValue);
				DIMicroAppScanActivity.this.setResult(Activity.RESULT_OK , intent);
				DIMicroAppScanActivity.this.finish();
			}else {
				// Invalid codes are not recorded; the counter text shows the unchanged total next
				// to the rejected code.
				if (this.scanValidator.isValidForKey(this.scanType, barcodeValue)) {
					recordScan(barcodeValue);

				} else {
					AndroidUtility.showToast(this,
							MessageFormat.format(getString(R.string.microapp_scan_item_notfound_alert_message),
									barcodeValue),
							Toast.LENGTH_SHORT,
							true);

					// Ensures scannedValues exists, so size() below reads 0 before any valid scan.
					if(scannedValues==null)
						scannedValues = new ArrayList<String>();
					totalScannedView.setText("");
					totalScannedView.setText(
							MessageFormat.format(getString(R.string.microapp_scan_item_scaned_alert_message), String
									.valueOf(scannedValues.size()), barcodeValue));
					errorSound.start();
				}
			}
		}
	}

	@Override
	public void onScanFailed(final Exception exception) {

			// Failures are logged with an error beep, and the screen stays open for further scans.
			logger.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("ML Barcode scanning throwing exception:")));
			errorSound.start();

	}

	/**
	 * Treats the field as the output of an external scanner that ends each code with a newline;
	 * nothing but the wait message happens until a newline appears.
	 */
	public TextWatcher externalTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			Log.e("OnTextChange", "Success");

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable ed) {

			logger.logger.info(StringHelpers.newBuilderOf("afterTextChanged:").append(ed.toString()).toString());
			totalScannedView.setText(R.string.pl_wait_scan_in_progress);
			if(ed.toString().contains("\n")) {
				Log.e("editor value", ed.toString() + " inside condition");
				logger.logger.info(StringHelpers.newBuilderOf("Scanned Barcode : ").append(ed.toString()).toString());
				// Drops the last character, taken to be the trailing newline, and trims the rest;
				// "ABC123\n" becomes "ABC123".
				String userVal = ed.subSequence(0, ed.length() - 1).toString().trim();
				logger.logger.info(StringHelpers.concat("Scan result: ", userVal));
				totalScannedView.setText(DIMicroAppScanActivity.this.getString(R.string.scanned_value)+userVal);
				if(productNumberMode) {
					Intent intent = new Intent();
					intent.putExtra("scanResultData", userVal);
					DIMicroAppScanActivity.this.setResult(Activity.RESULT_OK, intent);
					DIMicroAppScanActivity.this.finish();
				}else {
					if (scanValidator.isValidForKey(scanType, userVal)) {
						recordScan(userVal);
						// The watcher is detached while the field is cleared, so setting it to
						// empty does not re-enter afterTextChanged and overwrite the status text
						// with the wait message.
						externalInput.removeTextChangedListener(externalTextWatcher);
						externalInput.setText("");
						externalInput.addTextChangedListener(externalTextWatcher);
					} else {
						AndroidUtility.showToast(DIMicroAppScanActivity.this,
								MessageFormat.format(getString(R.string.microapp_scan_item_notfound_alert_message), userVal),
								Toast.LENGTH_SHORT,
								true);

						if(scannedValues==null)
							scannedValues = new ArrayList<String>();
						totalScannedView.setText("");
						totalScannedView.setText(
								MessageFormat.format(getString(R.string.microapp_scan_item_scaned_alert_message), String
										.valueOf(scannedValues.size()), userVal));
						externalInput.removeTextChangedListener(externalTextWatcher);
						externalInput.setText("");
						externalInput.addTextChangedListener(externalTextWatcher);
					}
				}
			}

		}
	};

	@Override
	public void onBackPressed() {
		// System back cancels without the confirmation that the top-left button asks for outside
		// product-number mode.
		this.setResult(Activity.RESULT_CANCELED , null);
		this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Chooses the input radio from keyboard state on each resume: scan-off when
		// isKeyboardHidden reports false, scan-on otherwise. performClick runs the button's click
		// handling as if it were tapped.
		if(productNumberMode) {
			if(!AndroidUtility.isKeyboardHidden(DeliverItApplication.instance))
				scanOffButton.performClick();
			else
				scanOnButton.performClick();
		}
		// Camera use cases are rebound on every resume, pairing with stopAnalysis in onPause.
		if(scannerController!=null) scannerController.bindCameraUseCases(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		if(scannerController!=null)scannerController.stopAnalysis();




	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(scannerController!=null){
			scannerController.stopAnalysis();
			// Analysis is stopped before the scanner is released.
			scannerController.release();
		}
		if(successSound!=null) successSound.release();
		if(errorSound!=null) errorSound.release();
	}

	@Override
	public void onConfigurationChanged(Configuration config){
		super.onConfigurationChanged(config);
		// Both known hardware-keyboard states switch to camera mode; an undefined state changes
		// nothing.
		if(config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){
			scanOffButton.performClick();
		}
		else if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){
			scanOffButton.performClick();
		}
	}

	/**
	 * Scan-on selects the external scanner field, but only when isKeyboardHidden returns true.
	 * Otherwise a short toast (duration 0 equals Toast.LENGTH_SHORT) appears and the buttons fall
	 * back to scan-off. The flash toggle is visible only in camera mode.
	 */
	public void onRadioButtonClicked(View view) {
		if(view.getId() == R.id.scan_on){
			if(AndroidUtility.isKeyboardHidden(DeliverItApplication.instance)){
				flashToggle.setVisibility(View.GONE);
				externalInput.setFocusable(true);
				externalInput.setVisibility(View.VISIBLE);
				externalInput.requestFocus();
				externalInput.setFocusableInTouchMode(true);
				externalInput.performClick();
				messageView.setText(getResources().getString(R.string.start_external_scanning));
				scanOffButton.setChecked(false);
				scanOnButton.setChecked(true);
			}else {
				Toast.makeText(this, getResources().getString(R.string.external_scanner_not_connected),0).show();
				scanOffButton.setChecked(true);
				externalInput.setVisibility(View.GONE);
				scanOnButton.setChecked(false);
				flashToggle.setVisibility(View.VISIBLE);

				messageView.setText(this.getText(R.string.stopdelivery_scan_startscanning).toString());
			}
		}else if(view.getId() == R.id.scan_off){
			flashToggle.setVisibility(View.VISIBLE);
			scanOffButton.setChecked(true);
			scanOnButton.setChecked(false);
			externalInput.setVisibility(View.GONE);
			messageView.setText(this.getText(R.string.stopdelivery_scan_startscanning).toString());
		}
	}

	/**
	 * Adds a validated code and updates the counter; with uniqueScanOnly a repeat is refused with
	 * a toast and an error beep. For example, scanning A, B, A in unique mode leaves [A, B] and
	 * shows Total Scanned: 2 with Scan Item: A.
	 */
	public final void recordScan(String code) {

		if(this.scannedValues==null)
			this.scannedValues = new ArrayList<String>();

		if (this.uniqueScanOnly) {
			if (!this.scannedValues.contains(code)) {
				this.scannedValues.add(code);
				successSound.start();
			} else {
				AndroidUtility.showToast(DIMicroAppScanActivity.this,
						MessageFormat.format(getString(R.string.microapp_scan_item_exist_alert_message), code),
						Toast.LENGTH_SHORT,
						true);
				errorSound.start();
			}
		} else {
			this.scannedValues.add(code);
			successSound.start();
		}
		totalScannedView.setText("");
		totalScannedView.setText(
				MessageFormat.format("Total Scanned: {0}\nScan Item: {1}", String.valueOf(scannedValues.size()),
						code));
	}

	/**
	 * Handles the top bar. Back cancels at once in product-number mode and otherwise asks yes or
	 * no first; Done returns the collected values, or shows an alert when there are none.
	 */
	public class ScanMenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getVisibility() == View.VISIBLE && v.getId() == R.id.top_left_menu_item) {
				if((productNumberMode)){
					setResult(Activity.RESULT_CANCELED , null);
					DIMicroAppScanActivity.this.finish();
				}else {
					DialogInterface.OnClickListener onclickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							if (id == DialogInterface.BUTTON_POSITIVE) {
								dialog.dismiss();
								// Yes returns RESULT_CANCELED, which discards the collected scans.
								setResult(Activity.RESULT_CANCELED, null);
								DIMicroAppScanActivity.this.finish();
							} else if (id == DialogInterface.BUTTON_NEGATIVE) {
								dialog.dismiss();
							}
						}
					};


					DialogUtils.showChoiceDialog(DIMicroAppScanActivity.this, getSupportFragmentManager(), getString(R.string.app_name), getString(R.string.microapp_scan_alert),
							getString(R.string.dialog_yes), getString(R.string.dialog_no), true, onclickListener, onclickListener);
				}
			}else if (v.getVisibility() == View.VISIBLE && v.getId() == R.id.top_right_menu_item) {
				// Values are joined with commas and the trailing comma is dropped, so [A, B]
				// becomes "A,B". Duplicates remain when uniqueScanOnly is false.
				if( (scannedValues != null) && (scannedValues.size() > 0) ) {
					StringBuilder builder = new StringBuilder();
					for ( String value : scannedValues ) {
						builder.append(value);
						builder.append(",");
					}
					String scannedValue = builder.length() > 0 ? builder.substring(0, builder.length()-1) : "";

					Intent intent = new Intent();
					intent.putExtra("scanResultData", scannedValue);
					DIMicroAppScanActivity.this.setResult(Activity.RESULT_OK , intent);
					DIMicroAppScanActivity.this.finish();


				}else{
					// With nothing scanned, the screen stays open and shows an alert.
					DialogUtils.showAlertDialog(DIMicroAppScanActivity.this,
							getSupportFragmentManager(),
							getString(R.string.app_name),
							getString(R.string.microapp_scan_item_empty_alert_message),
							true);
				}
			}
		}

	}

}
