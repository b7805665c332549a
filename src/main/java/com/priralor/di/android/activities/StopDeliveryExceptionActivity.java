/*
 * Records an exception on one stop detail line: a reason code picked from a spinner, a confirmed
 * quantity, weight or volume, comments, an optional updated VIN and a redelivery flag, for either
 * the pickup or the delivery side chosen by the coming_from extra. onCreate loads the stop and
 * stop detail from the database, filters the reason codes and prefills every field. qtyWatcher
 * checks each edit and writes the value into stopDetail as the user types. The save action in the
 * options menu calls saveException for piece counts or saveExceptionForDecimal for weight and
 * volume; both check the input again, persist stopDetail and finish the activity. A camera photo
 * and a VIN scan are started for result and come back through onActivityResult.
 */
package com.priralor.di.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.ExceptionScanPermissionCallback;
import unnamed.CompanySettings;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.ExceptionSpinnerAdapter;
import unnamed.AndroidUtility;
import unnamed.ImageMimeTypes;
import unnamed.OverageExceptionDialog;
import unnamed.SentinelValues;
import unnamed.SessionUtils;
import unnamed.StopDeliveryPermissionListener;
import unnamed.StringHelpers;
import unnamed.SyncConstants;

/**
 * The camera and scan-VIN buttons share onClick through View.OnClickListener. The pickup or
 * delivery choice held in comingFrom decides which set of stopDetail fields each handler reads and
 * writes, so every pickup branch below has a delivery twin that must be changed with it.
 */
public class StopDeliveryExceptionActivity extends DIBaseActivity implements ImageMimeTypes, View.OnClickListener {

    public static AppLogger LOG = new AppLogger(StopDeliveryExceptionActivity.class);

    /**
     * Runs after every change to qtyEdit, including the prefill done in onCreate and the clears
     * done by the spinner listener and by this watcher itself. It sets an error on the field and
     * stores accepted values straight into stopDetail. saveException and saveExceptionForDecimal
     * later read those stored values, so this watcher is what keeps stopDetail in step with the
     * text.
     */
    public TextWatcher qtyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With no text to read, only the error message is chosen, from the side's reason code.
            // Code 900 asks for a quantity, 905 shows the equal-quantity message and every other
            // code shows the maximum-quantity message, in its pickup or delivery wording.
            if (s == null) {
                if ("pickup".equalsIgnoreCase(comingFrom)) {
                    if ("900".equalsIgnoreCase(stopDetail.getPickupExceptionReasonCode())) {
                        qtyEdit.setError(getLocalizedString(R.string.qty_to_be_entered));
                    } else if ("905".equalsIgnoreCase(stopDetail.getPickupExceptionReasonCode())) {
                        qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_equal_qty).toString(),
                                stopDetail.getQuantity()));
                    } else {
                        qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_max_qty_pu).toString(),
                                stopDetail.getQuantity()));
                    }
                } else {
                    if ("900".equalsIgnoreCase(stopDetail.getExceptionReasonCode())) {
                        qtyEdit.setError(getLocalizedString(R.string.qty_to_be_entered));
                    } else if ("905".equalsIgnoreCase(stopDetail.getExceptionReasonCode())) {
                        qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_equal_qty).toString(),
                                stopDetail.getQuantity()));
                    } else {
                        qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_max_qty).toString(),
                                stopDetail.getQuantity()));
                    }
                }
                // invalidateOptionsMenu makes Android rebuild the menu, which runs
                // onCreateOptionsMenu again and rebinds the save button.
                invalidateOptionsMenu();
                return;
            }
            String string = s.toString();
            // A field holding only spaces counts as empty and goes to the else branch at the end
            // of this method.
            if (string.trim().length() > 0) {
                qtyEdit.setError(null);
                invalidateOptionsMenu();
                qtyEdit.setError(null);
                // A null confirmation type is handled like "P", as a whole piece count.
                // TYPE_CLASS_NUMBER set in onCreate limits this field to digits.
                if (stopDetail.getConfirmationType() == null || stopDetail.getConfirmationType().equalsIgnoreCase("P")) {
                    // The entry is compared with the ordered quantity as an int. For example, with
                    // a quantity of 10, "11" takes this branch and "10" does not.
                    if (Double.parseDouble(string) > stopDetail.getQuantity().intValue()) {
                        String pickupExceptionReasonCode;
                        if ("pickup".equalsIgnoreCase(comingFrom)) {
                            pickupExceptionReasonCode = stopDetail.getPickupExceptionReasonCode();
                        } else {
                            pickupExceptionReasonCode = stopDetail.getExceptionReasonCode();
                        }
                        // Only code 900 lets a count above the ordered quantity be stored. Any
                        // other code shows an error and leaves the last stored value in stopDetail
                        // unchanged.
                        if ("900".equalsIgnoreCase(pickupExceptionReasonCode)) {
                            if ("pickup".equalsIgnoreCase(comingFrom)) {
                                // The pickup side stores a double and the delivery side an int.
                                // Integer.parseInt works here because the field accepts digits
                                // only.
                                stopDetail.setPickupConfirmQty(Double.parseDouble(string));
                            } else {
                                stopDetail.setConfirmedQty(Integer.parseInt(string));
                            }
                        } else {
                            if ("905".equalsIgnoreCase(pickupExceptionReasonCode)) {
                                qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_equal_qty).toString(),
                                        stopDetail.getQuantity()));
                            } else if ("pickup".equalsIgnoreCase(comingFrom)) {
                                qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_max_qty_pu).toString(),
                                        stopDetail.getQuantity()));
                            } else {
                                qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_max_qty).toString(),
                                        stopDetail.getQuantity()));
                            }
                            // Moves the cursor to the end so the user can keep typing after the
                            // error appears.
                            qtyEdit.setSelection(qtyEdit.getText().length(), qtyEdit.getText().length());
                        }
                    } else if ("pickup".equalsIgnoreCase(comingFrom)) {
                        stopDetail.setPickupConfirmQty(Double.parseDouble(string));
                    } else {
                        stopDetail.setConfirmedQty(Integer.parseInt(string));
                    }
                } else if (stopDetail.getConfirmationType() != null && stopDetail.getConfirmationType().equalsIgnoreCase("W")) {
                    // A lone "." would make Double.parseDouble throw, so it is read as "0.", which
                    // parses to 0.0. The text in the field keeps the lone ".".
                    if (1 == string.trim().length() && string.equals(".")) {
                        string = "0.";
                    }
                    try {
                        // Weight entries are limited by the line's weight. For example, with a
                        // weight of 50.0, typing "50.5" is refused.
                        if (Double.parseDouble(string) > stopDetail.getWeight()) {
                            if ("pickup".equalsIgnoreCase(comingFrom)) {
                                qtyEdit.setError(String.format(getText(
                                        R.string.ui_alert_valiadation_max_qty_pu).toString(), stopDetail.getWeight()));
                            } else {
                                qtyEdit.setError(String.format(
                                        getText(R.string.ui_alert_valiadation_max_qty).toString(), stopDetail.getWeight()));
                            }
                            // Clearing the text runs this watcher again with empty text, so the
                            // error is replaced by the empty-field message from the last branch.
                            qtyEdit.setText("");
                        } else { //when we get correct value , truncate the decimals to 4 digits and show the value in qty edit
                                 //we are storing the value as double
                            string = truncateDecimals(string);

                            //Show value in qty edit
                            qtyEdit.removeTextChangedListener(qtyWatcher);
                            // The watcher is detached around this setText. Writing the truncated
                            // text therefore does not call afterTextChanged again and loop.
                            // Example: typing "12.34567" rewrites the field to "12.3456".
                            qtyEdit.setText(string);
                            qtyEdit.setSelection(qtyEdit.getText().toString().trim().length()); //set cursor as last character
                            qtyEdit.addTextChangedListener(qtyWatcher); 
                            //set value in confirmedQty variable after truncating 4 decimal places
                            if ("pickup".equalsIgnoreCase(comingFrom)) {
                                stopDetail.setPickupConfirmQty(Double.parseDouble(string));
                            }else{
                                // Decimal delivery values go into confirmedDQty, not the int
                                // confirmedQty used for piece counts. Pickup values share the one
                                // pickupConfirmQty field for every type.
                                stopDetail.setConfirmedDQty(Double.parseDouble(string));
                            }
                        }
                    } catch (NumberFormatException nfe) {
                        // A text such as "1.2.3" fails to parse. It is logged and the field is
                        // cleared, which runs the empty-text branch.
                        LOG.logger.info(new StringBuilder("Exception occuered to convert ").append(string)
                                .append(" to double quantity").append(nfe.getMessage()).toString());
                        qtyEdit.setText("");
                    }
                } else if (stopDetail.getConfirmationType() != null && stopDetail.getConfirmationType().equalsIgnoreCase("V")) {
                    if (1 == string.trim().length() && string.equals(".")) {
                        string = "0.";
                    }
                    try {
                        // Same handling as the weight branch, but the entry is limited by the
                        // line's volume and the value is stored in the same fields.
                        if (Double.parseDouble(string) > stopDetail.getVolume()) {
                            if ("pickup".equalsIgnoreCase(comingFrom)) {
                                qtyEdit.setError(String.format(getText(
                                        R.string.ui_alert_valiadation_max_qty_pu).toString(), stopDetail.getVolume()));
                            } else {
                                qtyEdit.setError(String.format(
                                        getText(R.string.ui_alert_valiadation_max_qty).toString(), stopDetail.getVolume()));
                            }
                            qtyEdit.setText("");
                        } else { //when we get correct value , truncate the decimals to 4 digits and show the value in qty edit
                                 //we are stroing the value as double
                            string = truncateDecimals(string);
                           
                            //Show value in qty edit             
                            qtyEdit.removeTextChangedListener(qtyWatcher);
                            qtyEdit.setText(string);
                            qtyEdit.setSelection(qtyEdit.getText().toString().trim().length()); //set cursor as last character
                            qtyEdit.addTextChangedListener(qtyWatcher);    

                            //set value in confirmedQty variable after truncating 4 decimal places
                            if ("pickup".equalsIgnoreCase(comingFrom)) {
                                stopDetail.setPickupConfirmQty(Double.parseDouble(string));
                            }else{
                                stopDetail.setConfirmedDQty(Double.parseDouble(string));
                            }
                        }
                    } catch (NumberFormatException nfe) {
                        LOG.logger.info(new StringBuilder("Exception occuered to convert ").append(string)
                                .append(" to double quantity").append(nfe.getMessage()).toString());
                        qtyEdit.setText("");
                    }
                }
            } else {
                // Empty or blank text: nothing is stored, and an error is chosen from the side's
                // reason code, using the same messages as the null branch.
                String pickupExceptionReasonCode;
                if ("pickup".equalsIgnoreCase(comingFrom)) {
                    pickupExceptionReasonCode = stopDetail.getPickupExceptionReasonCode();
                } else {
                    pickupExceptionReasonCode = stopDetail.getExceptionReasonCode();
                }
                if ("900".equalsIgnoreCase(pickupExceptionReasonCode)) {
                    qtyEdit.setError(getLocalizedString(R.string.qty_to_be_entered));
                } else if ("905".equalsIgnoreCase(pickupExceptionReasonCode)) {
                    qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_equal_qty).toString(),
                            stopDetail.getQuantity()));
                } else if ("pickup".equalsIgnoreCase(comingFrom)) {
                    qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_max_qty_pu).toString(),
                            stopDetail.getQuantity()));
                } else {
                    qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_max_qty).toString(),
                            stopDetail.getQuantity()));
                }
                invalidateOptionsMenu();
            }
        }

    };

    //-- exception reason codes shown in the spinner
    public List<ReasonCode> reasonCodes;

    /**
     * Display text of the selected reason code. It is null while the placeholder row is selected,
     * and the save methods send it back as REMARKS.
     */
    public String reasonText = null;
    public Toolbar toolbar;
    public MenuItem saveMenuItem;
    public Spinner reasonSpinner;

    public Stop stop;
    public StopDetail stopDetail;
    /**
     * Read from the Redelivery extra. It only chooses the original-value label.
     */
    public Boolean redelivery;
    /**
     * Read from the LocalRedelivery extra. It only sets the switch's first state; after that, the
     * switch state is what the save methods store.
     */
    public Boolean localRedelivery;
    public String stopId, loadId;
    public EditText qtyEdit, commentsEdit, vinEdit;
    /**
     * Any case of "pickup" selects the pickup fields, and every other value selects the delivery
     * fields. A missing coming_from extra makes this null, and "pickup".equalsIgnoreCase(null) is
     * false, so null means delivery.
     */
    public String comingFrom = "";
    public TextView qtyItemLabel, uomText, originalValueText, commitmentText, commentCountText;
    public RelativeLayout scanVinUpdateLayout, parentLayout;
    public ImageView scanVinButton;
    public LinearLayout redeliveryLayout;
    public SwitchCompat redeliverySwitch;
    /**
     * capturePhoto also uses request code 1, so results of both requests enter the photo branch of
     * onActivityResult. That branch only acts when capturedFile holds a non-empty file.
     */
    public static int REQUEST_SCAN_VIN = 1;
    /**
     * Read from the deliveryDocument extra. When true, the save methods put REMARKS and
     * exceptionComments into the result intent.
     */
    public boolean isDeliveryDocument;
    public ImageView cameraButton;
    /**
     * Temporary file the camera writes into. It is set by capturePhoto, kept across recreation by
     * onSaveInstanceState and onRestoreInstanceState, and set back to null once the image is
     * passed on.
     */
    public File capturedFile;
    /**
     * Id of the stop detail being edited, taken from the resultPos extra. onCreate uses it to load
     * stopDetail, and saveException returns it as resultPos.
     */
    public String resultPosition;
    /**
     * Result code returned by saveException. Inside onActivityResult the parameter of the same
     * name hides this field.
     */
    public int resultCode = 233;
    /**
     * Read from the commitment extra. When true, the commitment label is shown, and with display
     * products "01" codes 900 and 903 are taken out of the reason list.
     */
    public Boolean commitment;

    /**
     * Handles this screen's dialog codes and passes every other code, such as 1113 from onClick,
     * to the base activity.
     */
    @Override
    public void showDialogForCode(int code) {
        switch (code) {
            case 500:
                DialogUtils.showMessageDialog(this, getSupportFragmentManager(),
                        getText(R.string.dialog_item_exception_val).toString(), true);
                break;
            case 501:
                // pickup stops ("01") get their own message
                if (stop != null && stop.getStopType() != null && stop.getStopType().equalsIgnoreCase("01")) {
                    DialogUtils.showMessageDialog(this, getSupportFragmentManager(),
                            getText(R.string.dialog_item_decrement_except_pick_mandatory).toString(), true);
                    break;
                }
                DialogUtils.showMessageDialog(this, getSupportFragmentManager(),
                        getText(R.string.dialog_item_decrement_except_mandatory).toString(), true);
                break;
            case 502:
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The overage dialog gets the entered count. This code is only requested from the
                // save button after the field has been checked as not empty.
                int enteredQty = Integer.parseInt(qtyEdit.getText().toString());
                OverageExceptionDialog overageDialog = new OverageExceptionDialog(this, enteredQty);
                Bundle args = new Bundle();
                args.putString("title", "Error");
                overageDialog.setArguments(args);
                overageDialog.show(fragmentManager, "fragment_edit_name");
                break;
            default:
                super.showDialogForCode(code);
                break;
        }
    }

    /**
     * Hides the soft keyboard using the window token of whatever view has focus. It does nothing
     * when no view is focused.
     */
    @Override
    public void hideKeyboard(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Handles three kinds of result: a scanned VIN, the markable-image screen (request 110) and
     * the camera photo (request 1).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_SCAN_VIN) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String scannedData = intent.getStringExtra("scannedVinValue");
                    if (scannedData != null) {
                        // Setting the VIN text runs the VIN watcher, so a scan longer than 30
                        // characters brings up the same alert as typing.
                        vinEdit.setText(scannedData);
                    }
                }
            }
        }
        // Request 110 is the markable-image screen started below. A successful return only shows a
        // confirmation snackbar.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            showSnackbar(parentLayout, getResources().getString(R.string.msg_save_photo_success));
        }

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // An empty file means the camera wrote nothing, so no editing screen is opened.
            if (null != capturedFile && 0 < capturedFile.length()) {
                Intent markableImage = new Intent(this, MarkableImageTakePictureActivity.class);
                Integer captureType = SentinelValues.CAPTURE_TYPE;
                markableImage.putExtra("typeCapture", 1);
                markableImage.putExtra("stopId", stopId);
                markableImage.putExtra("loadId", loadId);
                // The image is passed on as a file path, with the stop, load and, when it exists,
                // the stop detail id, so the next screen can link the image to them.
                markableImage.putExtra("CapturedTempFile", capturedFile.getAbsolutePath());
                if (null != stopDetail.getStopDetailId()) {
                    markableImage.putExtra("StopDetailId", stopDetail.getStopDetailId());
                }
                markableImage.putExtra("RequestCode", 110);
                startActivityForResult(markableImage, 110);
                // Cleared after handing off so a later result with request code 1, such as a VIN
                // scan, does not open the editing screen again for the same file.
                capturedFile = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the toolbar-token version of hideKeyboard before the activity closes.
        hideKeyboard();
        super.onBackPressed();
    }

    /**
     * Both buttons need a camera. Without one, dialog code 1113 is shown instead of starting the
     * camera or the scanner.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_camera_doc_item_except) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                // When permissions are missing, StopDeliveryPermissionListener is handed to the
                // permission request instead of capturing now.
                if (DialogUtils.hasPermissions(this, DialogUtils.getCameraPermissions())) {
                    capturePhoto();
                } else {
                    DialogUtils.requestPermissions(this,
                            new StopDeliveryPermissionListener(this), DialogUtils.getCameraPermissions());
                }
            } else {
                showDialogForCode(1113);
            }
        }

        if (v.getId() == R.id.scan_vin) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                // Runtime permission checks only apply from Android M. Earlier versions start the
                // scanner straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (DialogUtils.hasPermissions(this, DialogUtils.getScanPermissions())) {
                        Intent scanVinIntent = new Intent(StopDeliveryExceptionActivity.this,
                                CaptureScanActivity.class);
                        scanVinIntent.putExtra("stopId", stopId);
                        scanVinIntent.putExtra("isScanVin", true);
                        scanVinIntent.putExtra("coming_from", comingFrom);
                        scanVinIntent.putExtra("isException", true);
                        // The scanner returns its value as scannedVinValue, and onActivityResult
                        // matches the result by REQUEST_SCAN_VIN.
                        startActivityForResult(scanVinIntent, REQUEST_SCAN_VIN);
                    } else {
                        ExceptionScanPermissionCallback callback = new ExceptionScanPermissionCallback(this);
                        DialogUtils.requestPermissions(this, callback, DialogUtils.getScanPermissions());
                    }
                } else {
                    Intent scanVinIntent = new Intent(StopDeliveryExceptionActivity.this,
                            CaptureScanActivity.class);
                    scanVinIntent.putExtra("stopId", stopId);
                    scanVinIntent.putExtra("isScanVin", true);
                    scanVinIntent.putExtra("coming_from", comingFrom);
                    scanVinIntent.putExtra("isException", true);
                    startActivityForResult(scanVinIntent, REQUEST_SCAN_VIN);
                }
            } else {
                showDialogForCode(1113);
            }
        }
    }

    /**
     * Setup runs in this order: views and toolbar, intent extras, labels, watchers, database
     * loading and filtering, title, VIN visibility, the spinner, and last the prefilled values.
     * Failing to load the stop or stop detail finishes the activity before the spinner and
     * quantity setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_stopdeliveryexception);

        qtyItemLabel = (TextView) findViewById(R.id.stopdelivery_qty_itemlbl);
        uomText = (TextView) findViewById(R.id.uom_text);
        reasonSpinner = (Spinner) findViewById(R.id.stopdelivery_exception_spinner);
        commentsEdit = (EditText) findViewById(R.id.stopdelivery_exc_comments);
        qtyEdit = (EditText) findViewById(R.id.stopdelivery_qty);

        vinEdit = (EditText) findViewById(R.id.updated_vin);
        scanVinUpdateLayout = (RelativeLayout) findViewById(R.id.scan_vin_update);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        scanVinButton = (ImageView) findViewById(R.id.scan_vin);
        parentLayout = (RelativeLayout) findViewById(R.id.stop_delivery_exe_parent_layout);

        //redelivery layout
        originalValueText = (TextView) findViewById(R.id.tv_except_redelivery_orginal_value);
        TextView redeliveryTitle = (TextView) findViewById(R.id.tv_except_redelivery_title);
        commitmentText = (TextView) findViewById(R.id.tv_excep_commitment_show_txt);
        redeliverySwitch = (SwitchCompat) findViewById(R.id.sw_except_redelivery_switch);
        redeliveryLayout = (LinearLayout) findViewById(R.id.ll_redelivery_view);
        cameraButton = (ImageView) findViewById(R.id.iv_camera_doc_item_except);
        commentCountText = (TextView) findViewById(R.id.tv_count_comment_stop_deliv_except_dialog);

        setSupportActionBar(toolbar);
        if (null != toolbar) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
        } else {
            getSupportActionBar().hide();
        }

        // The launching intent must carry extras. stopId, loadId, coming_from and resultPos all
        // come from this bundle.
        Bundle b = getIntent().getExtras();
        stopId = b.getString("stopId");
        loadId = b.getString("loadId");
        comingFrom = b.getString("coming_from");
        isDeliveryDocument = b.getBoolean("deliveryDocument", false);
        b.getBoolean("substitution");

        // getBoolean returns false for missing keys, so these Boolean fields are never null here.
        redelivery = b.getBoolean("Redelivery");

        localRedelivery = b.getBoolean("LocalRedelivery");
        commitment = b.getBoolean("commitment");

        resultPosition = b.getString("resultPos");
        if ("pickup".equalsIgnoreCase(comingFrom)) {
            qtyEdit.setHint(getLocalizedString(R.string.stopdelivery_quantity_picked));
        } else {
            qtyEdit.setHint(getLocalizedString(R.string.stopdelivery_quantity_delivered));
        }

        // The redelivery controls appear only when the company's display-products setting is "01".
        if ("01".equalsIgnoreCase(CompanySettings.getInstance(this).getDisplayProducts())) {
            redeliveryLayout.setVisibility(View.VISIBLE);
        } else {
            redeliveryLayout.setVisibility(View.GONE);
        }

        if (null != redelivery && redelivery) {
            originalValueText.setText(R.string.original_value_yes); //this is original value yes
        } else {
            originalValueText.setText(R.string.orginal_value_no);
        }

        if (null != localRedelivery && localRedelivery) {
            redeliverySwitch.setChecked(true);
        } else {
            redeliverySwitch.setChecked(false);
        }

        if (null != commitment && commitment) {
            commitmentText.setVisibility(View.VISIBLE);
            commitmentText.setText(getString(R.string.type_commitment));
        }

        // -- quantity field validation
        qtyEdit.addTextChangedListener(qtyWatcher);
        scanVinButton.setOnClickListener(this);

        // Limits the VIN to 30 characters. Longer text brings up an alert whose button clears the
        // field.
        vinEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s == null) {
                    return;
                }

                String vinValue = s.toString();
                if (vinValue.trim().length() > 0) {
                    if (vinValue.length() > 30) {
                        // Show alert for invalid data entry
                        DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Clearing the field runs this watcher again with empty text,
                                // which does nothing.
                                vinEdit.setText("");
                            }
                        };
                        DialogUtils.showAlertDialog(StopDeliveryExceptionActivity.this,
                                getSupportFragmentManager(),getLocalizedString(R.string.app_name),
                                getString(R.string.stopdelivery_scan_item_length_exceeds_30char), false,
                                negativeClickListener, null);

                    }

                }
            }

        });

        //comments counter        
        int characterCount = getResources().getInteger(R.integer.exception_comments_length);
        // The counter starts at the full limit. The comments watcher then shows how many
        // characters remain: a limit of N with 10 typed characters shows N minus 10. Setting the
        // saved comments later in onCreate updates it too.
        commentCountText.setText(characterCount + "");
        commentsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable remarks) {
                int countSize = getResources().getInteger(R.integer.exception_comments_length);
                commentCountText.setText(String.valueOf(countSize - remarks.toString().length()));
            }
        });

        // Loading the stop, its load and the stop detail share one try. A missing stop or stop
        // detail throws here as well, so after this block both are non-null or the activity has
        // finished.
        try {
            stop = getDatabaseHelper().getStopDao().queryForId(stopId);

            DILoad dILoad = stop.getLoadId();
            getDatabaseHelper().getLoadDao().refresh(dILoad);
            // saveMenuItem is normally still null during onCreate. onCreateOptionsMenu applies the
            // same status "95" rule when the menu is built.
            if (null != stop && stop.getStatus().equals("95")) {
                // Hide the save option for stops in status 95
                if (null != saveMenuItem)
                    saveMenuItem.setVisible(false);
            }
            // The load's own company code is used when present; otherwise the assigned-by company
            // code is used to look up reason codes.
            String companyCode = dILoad.getLoadCompanyCode() != null ? dILoad.getLoadCompanyCode()
                    : dILoad.getAssignedByCompanyCode();

            reasonCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale, "StopDetail", companyCode);
            
            //-- filter the reason codes depending on the display products setting
            for (int i = 0; i < reasonCodes.size(); i++) {
                // After a removal the next code shifts into index i, so i is stepped back to check
                // it.
                try {
                	if("01".equalsIgnoreCase(CompanySettings.getInstance(this).getDisplayProducts())){
                		// With display products "01", codes are removed only for commitment lines,
                		// and only codes 900 and 903.
                		if(commitment 
                				&& ("900".equalsIgnoreCase(reasonCodes.get(i).getCode()) 
                						|| "903".equalsIgnoreCase(reasonCodes.get(i).getCode()))){
                				reasonCodes.remove(i);
                				i--;
                			}
                	}else{
	                    // Any other setting removes every numeric code of 900 or more. A code that
	                    // is not a number throws here, is logged, and stays in the list.
	                    int reasonCode = Integer.parseInt(reasonCodes.get(i).getCode());
	                    if (reasonCode >= 900) {
	                        reasonCodes.remove(i);
	                        i--;
	                    }
                	}                
                } catch (Exception e) {
                    String errorMessage = "Exception while getting Code from reason codes."+e.toString();
                    LOG.logger.error(errorMessage);
                }
            }

            // The stop detail is loaded by the id in resultPosition. A stored updated VIN is shown
            // in the VIN field.
            stopDetail = getDatabaseHelper().getStopDetailDao().queryForId(resultPosition);
            if(stopDetail.getUpdatedProductIdentifier() != null){
                vinEdit.setText(stopDetail.getUpdatedProductIdentifier());
            }

        } catch (Exception e) {
            // Loading errors are logged, and the screen closes without setting a result.
            String errorMessage = StringHelpers.appendException(e,
                    new StringBuilder("Exception finding stopDetail!!"));
            LOG.logger.error(errorMessage);
            finish();
            return;
        }

        // Pickup uses its own title string. Both titles are filled in with the stop number.
        if (null != stop && "pickup".equalsIgnoreCase(comingFrom)) {
            getSupportActionBar().setTitle(
                    parseResourceString(String.format(getLocalizedString(R.string.activity_title_stopdeliveryexception_schlumberger).toString(),
                            stop.getStopNbr())));
        } else if (null != stop) {
            getSupportActionBar().setTitle(
                    parseResourceString(String.format(getText(R.string.activity_title_stopdeliveryexception).toString(),
                            stop.getStopNbr())));
        }

        // Show the VIN edit only when the company allows updating the product identifier
        CompanySettings companySettings = CompanySettings.getInstance(this);
        // The setting is cached on the CompanySettings singleton, so the database is read only the
        // first time it is needed. Boolean.valueOf on a String is true only for "true" in any
        // case; a null or any other value gives false.
        if (companySettings.allowUpdateProductIdentifier == null) {
            try {
                String profileCompanyCode = SessionUtils.getSession(companySettings.agentDb.dbHelper).getCompanyCode();
                companySettings.allowUpdateProductIdentifier = Boolean.valueOf(companySettings.agentDb.dbHelper
                        .getCompanySettingDao().getCompanySetting(profileCompanyCode, "ALLOW_UPDATE_PRODUCT_IDENTIFIER"));
            } catch (Exception e) {
                companySettings.logger.logger.error("Exception occured while getting UpdateVin setting from DB.");
                // A failed lookup caches false, so the VIN layout stays hidden until the cached
                // value changes.
                companySettings.allowUpdateProductIdentifier = Boolean.valueOf("false");
            }
        }
        if (companySettings.allowUpdateProductIdentifier) {
            scanVinUpdateLayout.setVisibility(View.VISIBLE);
        } else {
            scanVinUpdateLayout.setVisibility(View.GONE);
        }

        qtyItemLabel.setText(String.format(getText(R.string.stopdelivery_qty_itemlbl).toString(),
                stopDetail.getProduct()));

        List<String> codeValueList = new ArrayList<>();
        
    
        // Row 0 of the spinner is the prompt. Reason code i is shown at row i + 1, and the
        // selection listener and the preselect loops rely on this offset.
        codeValueList.add(0, getLocalizedString(R.string.stopdelivery_exception_spinner_reason).toString()); //add the first value to code value list.
        for (ReasonCode reasonCode : reasonCodes) {
            codeValueList.add(parseResourceString(reasonCode.getCodeValue()));
        }

        ExceptionSpinnerAdapter codeValuesAdapter = new ExceptionSpinnerAdapter(this, codeValueList);
        reasonSpinner.setAdapter(codeValuesAdapter);

        //Hide keyboard when the spinner is touched.
        reasonSpinner.setOnTouchListener(new View.OnTouchListener() {
            // Returning false lets the spinner handle the touch as usual after the keyboard is
            // hidden.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(StopDeliveryExceptionActivity.this);
                return false;
            }
        });

        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The prompt row clears the side's reason code and reasonText, and sets the
                    // switch back to the stored redelivery value.
                    if (0 == position) {
                        redeliverySwitch.setChecked(stopDetail.getLocalReDelivery());
                        if ("pickup".equalsIgnoreCase(comingFrom)) {
                            stopDetail.setPickupExceptionReasonCode(null);
                        } else {
                            stopDetail.setExceptionReasonCode(null);
                        }
                        reasonText = null;
                        return;
                    }
                    // Row numbers are one ahead of reasonCodes because of the prompt row.
                    ReasonCode reasonCode = reasonCodes.get(position - 1);
                    if (reasonCode.getCode().equalsIgnoreCase("905")) {
                        // Code 905 shows an extra message when it is chosen.
                        DialogUtils.showMessageDialog(StopDeliveryExceptionActivity.this, getSupportFragmentManager(), getResources().getString(R.string.special_comment_dialog_message), true);
                    }
                    if ("pickup".equalsIgnoreCase(comingFrom)) {
                        stopDetail.setPickupExceptionReasonCode(reasonCode.getCode());
                    } else {
                        stopDetail.setExceptionReasonCode(reasonCode.getCode());
                    }
                    reasonText = reasonCode.getCodeValue();
                    // Only code 900 allows a count above the ordered quantity. Choosing another
                    // code while the stored count is higher clears the field, and the watcher then
                    // sets the error. Example: ordered 10, confirmed 12, code 901 clears it.
                    if (!"900".equalsIgnoreCase(reasonCode.getCode())) {
                        if ("pickup".equalsIgnoreCase(comingFrom)
                                ? (null != stopDetail.getPickupConfirmQty() && stopDetail.getPickupConfirmQty() > stopDetail.getQuantity())
                                : stopDetail.getConfirmedQty() > stopDetail.getQuantity()) {
                            qtyEdit.setText("");
                        }

                    }
                   
                    // The delivery-side comparison unboxes confirmedQty. When it is null, the
                    // exception is caught and logged below.
                    LOG.logger.info("Selected reason text:" + reasonText);
                } catch (Exception e) {
                    String errorMessage = StringHelpers.appendException(e,
                            new StringBuilder("Exception - "));
                    LOG.logger.info(errorMessage);
                }
            }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        });
        // Loads the side's saved comments. This runs the comments watcher, so the counter shows
        // what remains.
        if ("pickup".equalsIgnoreCase(comingFrom)) {
            commentsEdit.setText(stopDetail.getPickupExceptionComment());
        } else {
            commentsEdit.setText(stopDetail.getExceptionComments());
        }

        // Selects the row of the side's saved reason code. A code that was filtered out of the
        // list matches nothing and leaves the spinner's current row.
        String reasonCodePreselect = "pickup".equalsIgnoreCase(comingFrom) ? stopDetail.getPickupExceptionReasonCode() : stopDetail.getExceptionReasonCode();
        if (reasonCodePreselect != null) {
            if ("pickup".equalsIgnoreCase(comingFrom)) {
                for (int ind = 0; ind < reasonCodes.size(); ind++) {
                    String reasonCodeText = reasonCodes.get(ind).getCode();
                    if (reasonCodeText.equals(stopDetail.getPickupExceptionReasonCode())) {
                        // Returning to an existing exception therefore shows its reason again and
                        // updates stopDetail through the selection listener.
                        reasonSpinner.setSelection(ind + 1);//the first element is "Select exception reason"
                        break;
                    }
                }
            } else {
                for (int ind = 0; ind < reasonCodes.size(); ind++) {
                    String reasonCodeText = reasonCodes.get(ind).getCode();
                    if (reasonCodeText.equals(stopDetail.getExceptionReasonCode())) {
                        reasonSpinner.setSelection(ind + 1);//the first element is "Select exception reason"
                        break;
                    }
                }
            }
        } else {
            // With no saved code, the prompt row is selected, which clears reasonText through the
            // listener.
            reasonSpinner.setSelection(0, true);
        }

        // -- setting up qty field according to the confiration type.
        if (stopDetail.getConfirmationType() == null || stopDetail.getConfirmationType().equalsIgnoreCase("P")) {

            // Piece counts get a digits-only keyboard, matching the int parsing in the watcher and
            // in saveException.
            qtyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            uomText.setText(null != stopDetail.getQuantityUOM() ? stopDetail.getQuantityUOM()
                    : "");
            if ("pickup".equalsIgnoreCase(comingFrom)) {
                if (null != stopDetail.getPickupConfirmQty()) {
                    // A pickup value is stored as a double but shown as an int here. A confirmed
                    // value is shown first; otherwise the ordered quantity is shown, and the
                    // watcher stores it as the confirmed value.
                    qtyEdit.setText(String.valueOf(stopDetail.getPickupConfirmQty().intValue()));
                } else {
                    qtyEdit.setText(String.valueOf(stopDetail.getQuantity()));
                }

            } else {
                if (null != stopDetail.getConfirmedQty()) {
                    qtyEdit.setText(String.valueOf(stopDetail.getConfirmedQty()));
                } else {
                    qtyEdit.setText(String.valueOf(stopDetail.getQuantity()));
                }

            }
        } else if (stopDetail.getConfirmationType() != null
                && stopDetail.getConfirmationType().equalsIgnoreCase("W")) {

            // Weight and volume accept a decimal point. They are prefilled with the stored
            // confirmed value or, when there is none, with the line's full weight or volume.
            qtyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if ("pickup".equalsIgnoreCase(comingFrom)) {
                if (null != stopDetail.getPickupConfirmQty()) {
                    qtyEdit.setText(String.valueOf(stopDetail.getPickupConfirmQty()));
                } else {
                    qtyEdit.setText(String.valueOf(stopDetail.getWeight()));
                }
            } else {
                if (null != stopDetail.getConfirmedDQty()) {
                    qtyEdit.setText(String.valueOf(stopDetail.getConfirmedDQty()));
                } else {
                    qtyEdit.setText(String.valueOf(stopDetail.getWeight()));
                }
            }

            // Weight units are looked up with syncProfileCode, and volume units below with
            // syncOrderCode.
            uomText.setText(getConfirmationUom(stopDetail,SyncConstants.syncProfileCode.intValue()));
        } else if (stopDetail.getConfirmationType() != null
                && stopDetail.getConfirmationType().equalsIgnoreCase("V")) {

            qtyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if ("pickup".equalsIgnoreCase(comingFrom)) {
                if (null != stopDetail.getPickupConfirmQty()) {
                    qtyEdit.setText(String.valueOf(stopDetail.getPickupConfirmQty()));
                } else {
                    qtyEdit.setText(String.valueOf(stopDetail.getVolume()));
                }
            } else {
                if (null != stopDetail.getConfirmedDQty()) {
                    qtyEdit.setText(String.valueOf(stopDetail.getConfirmedDQty()));
                } else {
                    qtyEdit.setText(String.valueOf(stopDetail.getVolume()));
                }
            }

            uomText.setText(getConfirmationUom(stopDetail,SyncConstants.syncOrderCode.intValue()));
        }

        // The camera button is bound last, after stopDetail is loaded, because onSaveInstanceState
        // and onActivityResult read it once a capture is pending.
        cameraButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_ui_stopdeliveryexception, menu);
        // The save control is a custom action view, so its click listener is set on the inner
        // action_done view rather than handled in onOptionsItemSelected.
        saveMenuItem = menu.findItem(R.id.add_action);
        saveMenuItem = menu.findItem(R.id.add_action);
        TextView done = (TextView) saveMenuItem.getActionView().findViewById(R.id.action_done);
        done.setText(getLocalizedString(R.string.save));
        // Stops in status "95" get no save control. This runs each time the menu is rebuilt, so it
        // holds after every invalidateOptionsMenu.
        if (null != stop && "95".equals(stop.getStatus())) {
            saveMenuItem.setVisible(false);
        }
        saveMenuItem.getActionView().findViewById(R.id.action_done)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden first, then the save method that matches the
                        // confirmation type runs. Any type other than null, "P", "W" or "V" saves
                        // nothing.
                        hideKeyboard();
                        if (null != stopDetail) {
                            if (stopDetail.getConfirmationType() == null
                                    || stopDetail.getConfirmationType().equalsIgnoreCase("P")) {

                                String pickupExceptionReasonCode;
                                if ("pickup".equalsIgnoreCase(comingFrom)) {
                                    pickupExceptionReasonCode = stopDetail.getPickupExceptionReasonCode();
                                } else {
                                    pickupExceptionReasonCode = stopDetail.getExceptionReasonCode();
                                }
                                // If reason is 900 and quantity is more than double, show the overage dialog
                                if ("900".equalsIgnoreCase(pickupExceptionReasonCode)
                                        && qtyEdit.getText().toString().trim().length() != 0
                                        && Integer.parseInt(qtyEdit.getText().toString()) > stopDetail.getQuantity() * 2) {
                                    // Example: with 10 ordered, code 900 and an entry of 21, the
                                    // overage dialog opens; 20 goes straight on to saveException.
                                    showDialogForCode(502);

                                } else {
                                    saveException();
                                }

                            } else if (stopDetail.getConfirmationType().equalsIgnoreCase("W")) {
                                // Decimal saves pass the limit for their type: the line's weight
                                // for "W", and its volume for "V" below.
                                saveExceptionForDecimal(stopDetail.getWeight());

                            } else if (stopDetail.getConfirmationType().equalsIgnoreCase("V")) {
                                saveExceptionForDecimal(stopDetail.getVolume());

                            }
                        }
                    }
                });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow takes the back path, which also hides the keyboard.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key exists only when onSaveInstanceState ran while a photo was pending. The captured
        // file, stopId and stopDetail are then brought back so onActivityResult can hand the image
        // on after the activity is recreated.
        if (null != savedInstanceState && savedInstanceState.containsKey("CapturedTempFile")) {
            String file = savedInstanceState.getString("CapturedTempFile");
            if (null != file) {
                capturedFile = new File(file);
            }
            stopId = savedInstanceState.getString("stopId", stopId);
            String strStopDetailId = savedInstanceState.getString("StopDetailId");
            // A blank id leaves stopDetail as onCreate loaded it. A failed query is only logged.
            if (AndroidUtility.isNotBlank(strStopDetailId)) {
                try {
                    stopDetail = getDatabaseHelper().getStopDetailDao().queryForId(strStopDetailId);
                } catch (Exception e) {
                    String errorMessage = StringHelpers.appendException(e,
                            new StringBuilder("Exception while fetching stopDetaled in onRestoreInstanceState:"));
                    LOG.logger.error(errorMessage);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding the menu on each resume applies the status "95" rule to the latest stop
        // state.
        invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is saved only while a camera capture is pending. The stop detail id goes with it
        // so onRestoreInstanceState can reload the record.
        if (null != capturedFile) {
            outState.putString("CapturedTempFile", capturedFile.getAbsolutePath());
            outState.putString("stopId", stopId);
            if (null != stopDetail.getStopDetailId()) {
                outState.putString("StopDetailId", stopDetail.getStopDetailId());
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stop is checked again each time the activity becomes visible, using the stop and
        // load ids from the intent.
        stop = checkStopAvailable(stopId, loadId);
    }

    /**
     * Truncates the fraction part of a decimal text to at most 4 digits.
     * Text ending with '.' or without a '.' is returned unchanged.
     * @param text
     * @return
     */
    public String truncateDecimals(String text) {
        //check the text is already ends with '.' then return
        if(!text.endsWith(".")){
            //above check will avoid the possibility of splitting to fail if string is empty.
            if(text.contains(".")){ // here the value can be only in decimal yet
                // Splits once at each dot and keeps the first two pieces. Example: "12.345678"
                // gives "12" and "345678" and returns "12.3456"; ".5" gives "" and "5" and returns
                // ".5". The endsWith check above returns "12." unchanged, and text without a dot
                // is returned unchanged too.
                String value = text.split("\\.")[0];
                String fractionPart = text.split("\\.")[1];

                // Four digits is the most kept. Shorter fractions such as "7.25" pass through as
                // they are.
                if(fractionPart.length() > 4){ 
                    fractionPart = fractionPart.substring(0, 4);
                }  

                text = value + "."+ fractionPart;
            }
        }
        return text;
        
    }
    
    @Override
    public void onLoadListUpdated(){
        super.onLoadListUpdated();
        LOG.logger.info("updateUIFromLatestLoadListData method invoked from StopDeliveryExceptionActivity");
        // The stop is looked up again because a load list update may have changed or removed it.
        stop = checkStopAvailable(stopId, loadId);
        // When stop removal is enabled, a stop that is still present after a load list update is
        // removed from the load.
        if(null != stop && getAppSettings().isStopRemovalEnabled() ){
            removeStopFromLoad(stop);
        }
    }
    
    /**
     * Hides the keyboard using the toolbar's window token and only when the input method is
     * active, so it does not depend on which view has focus.
     */
    public final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputManager.isActive()){
            inputManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
        }
    }

    /**
     * To save information from stopdelivery exception to stop detail table.
     */
    public void saveException() {
        // Saves a piece-count exception. It checks the text against the ordered quantity and the
        // reason code, then checks the value the watcher stored, clamps the scanned count, writes
        // the VIN, comments, redelivery flag and final count, persists, and finishes. Each failed
        // check sets an error or opens a dialog and returns without saving.
        String exceptionReason;
        if ("pickup".equalsIgnoreCase(comingFrom)) {
            exceptionReason = stopDetail.getPickupExceptionReasonCode();
        } else {
            exceptionReason = stopDetail.getExceptionReasonCode();
        }
        // An empty field only shows the required-field error and saves nothing.
        if (qtyEdit.getText().toString().trim().length() == 0) {
            qtyEdit.setError(getString(R.string.alert_validation_enter_required_fld));
        } else {
            // Above the ordered quantity, only code 900 (and a null code, which neither test
            // matches) goes on to save. Code 905 gets the equal-quantity error and every other
            // code the maximum error.
            if (Integer.parseInt(qtyEdit.getText().toString()) > stopDetail.getQuantity()) {
                if ("905".equalsIgnoreCase(exceptionReason)) {
                    qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_equal_qty)
                            .toString(), stopDetail.getQuantity()));
                    return;
                } else if (!"900".equalsIgnoreCase(exceptionReason)) {
                    qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_max_qty)
                            .toString(), stopDetail.getQuantity()));
                    return;
                }
            } else {
                if (null != exceptionReason) {
                    // At or below the ordered quantity, code 900 is refused because it needs more
                    // than ordered. Example: ordered 10, entered 10 gives the minimum-quantity
                    // error.
                    if ("900".equalsIgnoreCase(exceptionReason)
                            && Integer.parseInt(qtyEdit.getText().toString()) <= stopDetail.getQuantity()) {
                        qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_min_qty)
                                .toString(), stopDetail.getQuantity()));
                        return;
                    } else if ("901".equalsIgnoreCase(exceptionReason)
                            || "902".equalsIgnoreCase(exceptionReason)
                            || "903".equalsIgnoreCase(exceptionReason)
                            || "904".equalsIgnoreCase(exceptionReason)) {
                        // Codes 901 to 904 need a count below the ordered quantity. An entry equal
                        // to it is refused.
                        if (Integer.parseInt(qtyEdit.getText().toString()) == stopDetail.getQuantity()) {
                            qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_max_qty)
                                    .toString(), stopDetail.getQuantity()));
                            return;
                        }
                    } else if ("905"
                            .equalsIgnoreCase(exceptionReason)) {
                        // Code 905 needs exactly the ordered quantity. With 10 ordered, 9 is
                        // refused.
                        if (Integer.parseInt(qtyEdit.getText().toString()) != stopDetail.getQuantity()) {
                            qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_equal_qty)
                                    .toString(), stopDetail.getQuantity()));
                            return;
                        }
                    } else if ("906".equalsIgnoreCase(exceptionReason)) {
                        // Code 906 with the full quantity opens dialog 501 instead of an inline
                        // error.
                        if (Integer.parseInt(qtyEdit.getText().toString()) == stopDetail.getQuantity()) {
                            showDialogForCode(501);
                            return;
                        }
                    } else if (!"900".equalsIgnoreCase(exceptionReason)) {
                        if (Integer.parseInt(qtyEdit.getText().toString()) > stopDetail.getQuantity()) {
                            qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_max_qty)
                                    .toString(), stopDetail.getQuantity()));
                            return;
                        }
                    }
                }
            }

            // This checks the value the watcher stored, not the text. A short count with no reason
            // code opens dialog 500. A missing stored count is set to 0 first, so it always counts
            // as short.
            if ("pickup".equalsIgnoreCase(comingFrom)) {
                if (stopDetail.getPickupConfirmQty() == null) {
                    stopDetail.setPickupConfirmQty(0.0);
                }

                if (stopDetail.getPickupConfirmQty() < stopDetail.getQuantity()) {
                    if (null == exceptionReason) {
                        showDialogForCode(500);
                        return;
                    }
                }
            } else {
                if (stopDetail.getConfirmedQty() == null) {
                    stopDetail.setConfirmedQty(0);
                }
                if (stopDetail.getConfirmedQty() < stopDetail.getQuantity()) {
                    if (null == exceptionReason) {
                        showDialogForCode(500);
                        return;
                    }
                }
            }

            try {

                if ("pickup".equalsIgnoreCase(comingFrom)) {
                    if (stopDetail.getPickupScannedQty() == null) {
                        stopDetail.setPickupScannedQty(0);
                    }

                    // The scanned count is capped at the confirmed count. Example: 8 scanned with
                    // 5 confirmed becomes 5.
                    if (stopDetail.getPickupScannedQty() > stopDetail.getPickupConfirmQty()) {
                        stopDetail.setPickupScannedQty(stopDetail.getPickupConfirmQty()
                                .intValue());
                    }
                } else {
                    if (stopDetail.getScannedQuantity() == null) {
                        stopDetail.setScannedQuantity(0);
                    }

                    if (stopDetail.getScannedQuantity() > stopDetail.getConfirmedQty()) {
                        stopDetail.setScannedQuantity(stopDetail.getConfirmedQty());
                    }
                }
                String logMessageQuantity = "StopDeliverException:saveException:ScannedQuantity"
                        + stopDetail.getConfirmedQty();
                LOG.logger.info(logMessageQuantity);

                if (vinEdit.getText().toString().trim().length() != 0) {

                    // For this assignment type the VIN passes through stripLeadingI before it is
                    // stored. Otherwise the trimmed text is stored as it is.
                    if (isAssignmentTypeTwo(stop)) {
                    	 
                        stopDetail.setUpdatedProductIdentifier( stripLeadingI(vinEdit.getText().toString().trim()));
                        LOG.logger.info("Surpressed_i updated Product Identifier: " + vinEdit.getText().toString().trim());
                    } else 
                        stopDetail.setUpdatedProductIdentifier(vinEdit.getText().toString().trim());
                       
                    String logMessageProductIdentifier = "StopDeliverException:saveException:ProductIdentifier"
                            + stopDetail.getUpdatedProductIdentifier();
                    LOG.logger.info(logMessageProductIdentifier);
                }
                
                if ("pickup".equalsIgnoreCase(comingFrom)) {
                    stopDetail.setPickupExceptionComment(commentsEdit.getText().toString().trim());
                } else {
                    stopDetail.setExceptionComments(commentsEdit.getText().toString().trim());
                }

                // The redelivery switch is stored here and in the decimal save path.
                stopDetail.setLocalReDelivery(redeliverySwitch.isChecked());
                // The final count is read from the field again, so stopDetail holds what is shown
                // even if the watcher kept an earlier value.
                if ("pickup".equalsIgnoreCase(comingFrom)) {
                    stopDetail.setPickupConfirmQty(Double.parseDouble(qtyEdit.getText()
                            .toString()));
                } else {
                    stopDetail.setConfirmedQty(Integer.parseInt(qtyEdit.getText().toString()));
                }

                // createOrUpdate writes every field set above in one step. Any failure up to
                // finish is caught below and shown as a toast, and the screen stays open.
                getDatabaseHelper().getStopDetailDao().createOrUpdate(stopDetail);

                Intent intent = new Intent();
                // setResult(RESULT_OK) here is followed by setResult(resultCode), which replaces
                // the code. The caller receives 233 with REMARKS, exceptionComments and resultPos
                // in the same intent.
                if (isDeliveryDocument) {
                    String reason = "Reason in STopDeliveryExceptionActivity:" + reasonText;
                    LOG.logger.info(reason);
                    intent.putExtra("REMARKS", reasonText);
                    intent.putExtra("exceptionComments", commentsEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                }
                intent.putExtra("resultPos", resultPosition);
                setResult(resultCode, intent);
                finish();

                //reset errors before leaving -- just precautious
                qtyEdit.setError(null);
            } catch (Exception e) {
                String errorMessage = StringHelpers.appendException(e,
                        new StringBuilder("Exception fetching stop detail!!"));
                LOG.logger.error(errorMessage);
                Toast.makeText(StopDeliveryExceptionActivity.this,
                        "Error while updating the item", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * To save information from stopdelivery exception to stop detail table.
     */
    public final void saveExceptionForDecimal(Double maxAllowed) {

        // Saves a weight or volume exception against maxAllowed. Unlike saveException, it does not
        // reread the field into stopDetail. It relies on the confirmedDQty or pickupConfirmQty
        // that the watcher stored, and it returns no resultPos.
        if (qtyEdit.getText().toString().trim().length() == 0) {
            qtyEdit.setError(getString(R.string.alert_validation_enter_required_fld));

        } else if (Double.parseDouble(qtyEdit.getText().toString()) > maxAllowed) {

            qtyEdit.setError(String.format(getText(R.string.ui_alert_valiadation_max_dqty)
                    .toString(), maxAllowed));

        } else {
            if ("pickup".equalsIgnoreCase(comingFrom)) {
                if (stopDetail.getPickupConfirmQty() == null) {
                    stopDetail.setPickupConfirmQty(0.0);
                }

                // A stored value below the full weight or volume needs a reason code; without one,
                // dialog 500 opens. A missing stored value is set to 0.0 first, so it always
                // counts as short.
                if (stopDetail.getPickupConfirmQty() < maxAllowed) {
                    if (null == stopDetail.getPickupExceptionReasonCode()) {
                        showDialogForCode(500);
                        return;
                    }
                }
                if (stopDetail.getPickupScannedQty() == null) {
                    stopDetail.setPickupScannedQty(0);
                }

                if (stopDetail.getPickupScannedQty() > stopDetail.getPickupConfirmQty()) {
                    // The scanned count is an int, so the cap truncates. Example: 7.8 confirmed
                    // with 9 scanned gives 7.
                    stopDetail.setPickupScannedQty(stopDetail.getPickupConfirmQty().intValue());
                }
                String logMessage = new StringBuilder(
                        "StopDeliverException:saveExceptionForDecimal:ScannedQty").append(
                        stopDetail.getPickupConfirmQty()).toString();
                LOG.logger.info(logMessage);

            } else {

                if (stopDetail.getConfirmedDQty() == null) {
                    stopDetail.setConfirmedDQty(0.0);
                }

                if (stopDetail.getConfirmedDQty() < maxAllowed) {
                    if (null == stopDetail.getExceptionReasonCode()) {
                        showDialogForCode(500);
                        return;
                    }
                }

                if (stopDetail.getScannedQuantity() == null) {
                    stopDetail.setScannedQuantity(0);
                }

                if (stopDetail.getScannedQuantity() > stopDetail.getConfirmedDQty()) {
                    // The same truncating cap on the delivery side, using confirmedDQty.
                    stopDetail.setScannedQuantity(stopDetail.getConfirmedDQty().intValue());
                }
                String logMessage = new StringBuilder(
                        "StopDeliverException:saveExceptionForDecimal:ScannedQty").append(
                        stopDetail.getConfirmedDQty()).toString();
                LOG.logger.info(logMessage);
            }

            try {

                if (vinEdit.getText().toString().trim().length() != 0) {

                    // Same VIN handling as saveException: stripLeadingI for this assignment type,
                    // otherwise the trimmed text as it is.
                    if (isAssignmentTypeTwo(stop)) {
                    	
                        stopDetail.setUpdatedProductIdentifier( stripLeadingI(vinEdit.getText().toString().trim()));
                        LOG.logger.info("Surpressed_i updated Product Identifier: " + vinEdit.getText().toString().trim());
                    } else {
                        stopDetail.setUpdatedProductIdentifier(vinEdit.getText().toString().trim());                                               
                    }
                    
                    String logMessageProductIdentifier = "StopDeliverException:saveExceptionForDecimal:ProductIdentifier"
                            + stopDetail.getUpdatedProductIdentifier();
                    LOG.logger.info(logMessageProductIdentifier);
                }

                if ("pickup".equalsIgnoreCase(comingFrom)) {
                    stopDetail.setPickupExceptionComment(commentsEdit.getText().toString().trim());
                } else {

                    stopDetail.setExceptionComments(commentsEdit.getText().toString().trim());
                }

                stopDetail.setLocalReDelivery(redeliverySwitch.isChecked());
                // Persists stopDetail with the decimal value already stored by the watcher.
                getDatabaseHelper().getStopDetailDao().createOrUpdate(stopDetail);

                // A result is set only for delivery documents. Otherwise the activity finishes
                // without calling setResult.
                if (isDeliveryDocument) {
                    Intent intent = new Intent();
                    String reason = "Reason in STopDeliveryExceptionActivity:" + reasonText;
                    LOG.logger.info(reason);
                    intent.putExtra("REMARKS", reasonText);
                    intent.putExtra("exceptionComments", commentsEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                }
                finish();

                // reset errors before leaving -- just precautious
                qtyEdit.setError(null);
            } catch (Exception e) {
                String errorMessage = StringHelpers.appendException(e,
                        new StringBuilder("Exception fetching stop detail!!"));
                LOG.logger.error(errorMessage);
                Toast.makeText(StopDeliveryExceptionActivity.this,
                        "Error while updating the item", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Starts the camera app to write a full-size photo into a new temporary file. onActivityResult
     * then sends the file to the markable-image screen.
     */
    public final void capturePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take the picture, and then nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            capturedFile = createTempCaptureFile();

            // Continue only if the File was successfully created
            if (capturedFile != null) {
                // The file is shared through the app's FileProvider authority so the camera app
                // can write to it. The authority must match the provider the app declares.
                Uri photoURI = FileProvider.getUriForFile(this, "com.priralor.di.android", capturedFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 leads to the photo branch of onActivityResult, which also
                // receives VIN scan results because REQUEST_SCAN_VIN is 1.
                startActivityForResult(takePictureIntent, 1);
            }

        }
    }
}
