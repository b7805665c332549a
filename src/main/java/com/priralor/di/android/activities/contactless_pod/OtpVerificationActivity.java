/*
 * Runs the proof-of-delivery step for a stop: the user picks a plain signature, a remote code sent
 * to a phone number, or a photo of a document, and a single submit button acts on whichever radio
 * is checked. onCreate loads the stop and its load from the database, wires every clickable view
 * to onClick and starts in contactless mode. In contactless mode the first submit requests a code
 * for one or more stops and swaps the phone layout for four one-digit fields. A second submit
 * compares the typed digits with a value derived from the stop id stored in otpStopId. The camera
 * path runs launchCamera, then onActivityResult, which hands the saved file to CameraOtpActivity.
 */
package com.priralor.di.android.activities.contactless_pod;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.SignatureConfirmationActivity;

import java.io.File;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import unnamed.AbstractDiStopActivity;
import unnamed.AndroidUtility;
import unnamed.DialogUtils;
import unnamed.OtpPermissionCallbacks;
import unnamed.PermissionCallback;
import unnamed.PickUpMapController;

public class OtpVerificationActivity extends AbstractDiStopActivity implements View.OnClickListener {
    /**
     * Matches an optional minus sign, digits and an optional decimal part: "123" and "12.5" match,
     * "A12" does not. Code submit uses it to decide whether the stop id can supply digits
     * directly.
     */
    public static Pattern numberPattern = Pattern.compile("-?\\d+(\\.\\d+)?");
    public Logger logger = Logger.getLogger(OtpVerificationActivity.class.getName());
    /**
     * Rebuilt on every send and resend; it gets the load id, the stop list and the typed phone
     * number.
     */
    public PickUpMapController otpRequester;
    public Stop stop;
    public DILoad load;
    public String stopId;
    public Toolbar toolbar;
    public TextView submitPhoneButton, phoneNumberError;
    public LinearLayout defaultSignatureLayout, contactlessLayout, documentLayout;
    public RadioButton defaultSignatureRadio, contactlessRadio, documentRadio;
    public EditText phoneNumberField;
    public LinearLayout phoneNumberLayout;
    public TextView codePhoneNumber;
    public TextView resendCodeView;
    public TextView codeSubmitView;
    public TextView codeNotAvailableView;
    public LinearLayout codeLayout;
    public EditText codeDigit1;
    public EditText codeDigit2;
    public EditText codeDigit3;
    public EditText codeDigit4;
    public TextView codeErrorView;
    /**
     * Stays empty until a code is requested with at least one stop; code submit does nothing while
     * it is blank.
     */
    public String otpStopId = "";
    /**
     * Set by launchCamera and read again in onActivityResult, because the camera writes the
     * picture to this file rather than returning it.
     */
    public File photoFile;
    /**
     * Optional "stops" extra; when it holds entries the code request and completion act on all of
     * them instead of only stop.
     */
    public ArrayList<String>StopsIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // With no toolbar in the layout, setSupportActionBar gets null and the action bar is
        // hidden instead of styled.
        if(toolbar!=null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            getSupportActionBar().setTitle(getLocalizedString(R.string.otp_screen_title));
        }else {
            getSupportActionBar().hide();
        }

        // The "stopId" extra is required, since getExtras() is dereferenced directly.
        stopId = getIntent().getExtras().getString("stopId");
        StopsIds=getIntent().getExtras().getStringArrayList("stops");
        boolean isDocumentProcessed = getIntent().getExtras().getBoolean("DocumentProcessed", false);
        // A failed query only logs, but stop is dereferenced a few lines below, so the stop must
        // exist for the screen to open.
        try {
            stop = getDatabaseHelper().getStopDao().queryForId(stopId);
            load = getDatabaseHelper().getLoadDao().queryForId(stop.getLoadId().getLoadId());
        }catch (Exception e){
            logger.info("Exception occured in fetching load or stop id in otp screen: "+e.toString());
        }
        submitPhoneButton = findViewById(R.id.tv_otp_screen_phone_number_submit);
        phoneNumberError = findViewById(R.id.tv_otp_screen_phone_number_error);
        phoneNumberField = findViewById(R.id.ed_otp_screen_phone_num_value);
        // Prefills the phone field from the stop so the user only has to confirm it.
        if(stop.getPhoneNumber()!=null){
            phoneNumberField.setText(stop.getPhoneNumber());
        }
        phoneNumberLayout = findViewById(R.id.ll_otp_screen_phone_number_layout);

        defaultSignatureLayout = findViewById(R.id.ll_pod_phonescreen_signat_layout);
        contactlessLayout = findViewById(R.id.ll_pod_phonescreen_contactless_layout);
        documentLayout = findViewById(R.id.ll_pod_document_signat_layout);

        defaultSignatureRadio = findViewById(R.id.rb_pod_phone_screen_default_select);
        contactlessRadio = findViewById(R.id.rb_pod_phone_screen_contactless_select);
        documentRadio = findViewById(R.id.rb_pod_document_default_select);

        // The option rows, their radio buttons and the submit buttons all report to onClick, which
        // dispatches on the view id.
        submitPhoneButton.setOnClickListener(this);
        defaultSignatureLayout.setOnClickListener(this);
        contactlessLayout.setOnClickListener(this);
        documentLayout.setOnClickListener(this);

        defaultSignatureRadio.setOnClickListener(this);
        contactlessRadio.setOnClickListener(this);
        documentRadio.setOnClickListener(this);

        TextView codeSentHeader = findViewById(R.id.tv_otp_screen_code_sent_header);
        codePhoneNumber = findViewById(R.id.tv_otp_screen_code_phone_number);
        resendCodeView = findViewById(R.id.tv_otp_screen_code_resend_code);
        codeSubmitView = findViewById(R.id.tv_otp_screen_code_submit);
        codeNotAvailableView = findViewById(R.id.tv_otp_screen_code_not_avail);
        codeErrorView = findViewById(R.id.tv_pod_otp_screen_code_error);

        codeLayout = findViewById(R.id.ll_otp_screen_code_layout);
        codeDigit1 = findViewById(R.id.ed_otp_screen_code_value1);
        codeDigit2 = findViewById(R.id.ed_otp_screen_code_value2);
        codeDigit3 = findViewById(R.id.ed_otp_screen_code_value3);
        codeDigit4 = findViewById(R.id.ed_otp_screen_code_value4);

        // Each watcher moves focus forward once its field holds one character; the last field has
        // no next view.
        codeDigit1.addTextChangedListener(new CodeDigitWatcher(codeDigit1, codeDigit2));
        codeDigit2.addTextChangedListener(new CodeDigitWatcher(codeDigit2, codeDigit3));
        codeDigit3.addTextChangedListener(new CodeDigitWatcher(codeDigit3, codeDigit4));
        codeDigit4.addTextChangedListener(new CodeDigitWatcher(codeDigit4, null));

        // Backspace handling runs the opposite way: the second argument is the field before, so an
        // empty field hands deletion back to its predecessor.
        codeDigit1.setOnKeyListener(new KeyBackspaceListener(codeDigit1,null));
        codeDigit2.setOnKeyListener(new KeyBackspaceListener(codeDigit2, codeDigit1));
        codeDigit3.setOnKeyListener(new KeyBackspaceListener(codeDigit3, codeDigit2));
        codeDigit4.setOnKeyListener(new KeyBackspaceListener(codeDigit4,codeDigit3));

        codePhoneNumber.setOnClickListener(this);
        resendCodeView.setOnClickListener(this);
        codeNotAvailableView.setOnClickListener(this);
        codeSubmitView.setOnClickListener(this);

        // Contactless is the initial mode, so the phone field starts enabled and the button asks
        // for remote confirmation.
        selectContactlessSignature();
    }

    /**
     * Lets backspace cross field boundaries in the four-digit code entry.
     */
    public class KeyBackspaceListener implements View.OnKeyListener {

        public EditText currentField;
        public EditText nextField;

        public KeyBackspaceListener( EditText currentField, EditText nextField) {
            this.currentField = currentField;
            this.nextField = nextField;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only acts on key-down of delete in an empty field that is not the first; the first
            // field's listener gets null as the other field, and this id check keeps it from being
            // used.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && currentField.getId() != R.id.ed_otp_screen_code_value1 &&
                    currentField.getText().toString().isEmpty() ) {
                // Clears the previous digit and moves focus there, so pressing delete from field
                // three erases field two.
                nextField.setText("");
                nextField.requestFocus();
                // Returning true consumes the key so the now-focused field does not also get it.
                return true;
            }
            return false;
        }
    }

    public class CodeDigitWatcher implements TextWatcher {
        public View currentView;
        public View nextView;

        public CodeDigitWatcher(View current, View nextView){
            this.currentView = current;
            this.nextView = nextView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        /**
         * Runs after each edit; fields one to three jump to the next field on exactly one
         * character, and field four is left alone because it has no successor.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            switch (currentView.getId()){
                case R.id.ed_otp_screen_code_value1:
                    if (text.length() == 1){
                        nextView.requestFocus();
                    }
                    break;
                case R.id.ed_otp_screen_code_value2:
                    if (text.length() == 1){
                        nextView.requestFocus();
                    }
                    break;
                case R.id.ed_otp_screen_code_value3:
                    if (text.length() == 1){
                        nextView.requestFocus();
                    }
                    break;
                case R.id.ed_otp_screen_code_value4:
                    break;
                    default:
            }

        }
    }

    /**
     * Each of the three select methods checks one radio, highlights its row, sets the submit label
     * and turns the phone field on or off, so exactly one mode is visible at a time; onClick reads
     * the radios to decide what submit does.
     */
    public void selectContactlessSignature(){
        logger.info("AbstractDiActivity: selected Contactless signature by the user for stop: "+stopId);
        defaultSignatureRadio.setChecked(false);
        contactlessRadio.setChecked(true);
        documentRadio.setChecked(false);

        defaultSignatureLayout.setBackgroundColor(getResources().getColor(R.color.White));
        contactlessLayout.setBackgroundColor(getResources().getColor(R.color.nuv_blueLight));
        documentLayout.setBackgroundColor(getResources().getColor(R.color.White));

        submitPhoneButton.setText(getLocalizedString(R.string.req_remote_conf_caps));
        // Only contactless mode needs a phone number; the other two modes disable the field.
        phoneNumberField.setEnabled(true);
    }

    public void selectDefaultSignature(){
        logger.info("AbstractDiActivity: selected default signature by the user for stop: "+stopId);
        defaultSignatureRadio.setChecked(true);
        contactlessRadio.setChecked(false);
        documentRadio.setChecked(false);

        defaultSignatureLayout.setBackgroundColor(getResources().getColor(R.color.nuv_blueLight));
        contactlessLayout.setBackgroundColor(getResources().getColor(R.color.White));
        documentLayout.setBackgroundColor(getResources().getColor(R.color.White));

        submitPhoneButton.setText(getLocalizedString(R.string.capture_signature_caps));
        phoneNumberField.setEnabled(false);
    }

    public void selectDocumentCapture(){
        logger.info("AbstractDiActivity: selected capture document by the user for stop: "+stopId);
        defaultSignatureRadio.setChecked(false);
        contactlessRadio.setChecked(false);
        documentRadio.setChecked(true);

        defaultSignatureLayout.setBackgroundColor(getResources().getColor(R.color.White));
        contactlessLayout.setBackgroundColor(getResources().getColor(R.color.White));
        documentLayout.setBackgroundColor(getResources().getColor(R.color.nuv_blueLight));

        submitPhoneButton.setText(getLocalizedString(R.string.take_picture_caps));
        phoneNumberField.setEnabled(false);
    }


    /**
     * Opens the system camera only when some app can handle the capture intent and a temp file
     * exists to receive the image.
     */
    public final void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            photoFile = createTempCaptureFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared by the app for the
                // content URI to resolve.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.priralor.di.android",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            // A zero-length file means nothing was written, so the flow stops here even on
            // RESULT_OK.
            if (photoFile != null && 0L < photoFile.length()) {
                Intent cameraIntent = new Intent(this, CameraOtpActivity.class);
                cameraIntent.putExtra("typeCapture", 1);
                cameraIntent.putExtra("stopId", stopId);
                cameraIntent.putExtra("CapturedTempFile", photoFile.getAbsolutePath());
                // Passes the stop list on so the next screen can act on the same group of stops.
                cameraIntent.putStringArrayListExtra("stops", StopsIds);
                startActivity(cameraIntent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_pod_phonescreen_signat_layout:
            case R.id.rb_pod_phone_screen_default_select:
                selectDefaultSignature();
                break;
            case R.id.ll_pod_phonescreen_contactless_layout:
            case R.id.rb_pod_phone_screen_contactless_select:
                selectContactlessSignature();
                break;
            case R.id.ll_pod_document_signat_layout:
            case R.id.rb_pod_document_default_select:
                selectDocumentCapture();
                break;
            case R.id.tv_otp_screen_phone_number_submit:
                logger.info("AbstractDiActivity: clicked submit button for stop: "+stopId);
                if(defaultSignatureRadio.isChecked()){
                    // Looks up documents for this stop's load using fixed type codes; a lookup
                    // error leaves docs null and falls through to signature capture.
                    List<Document> docs = null;
                    try {
                        docs = getDatabaseHelper().getDocumentDao().findStopRequiredDocsList(
                                stop.getLoadId().getLoadId(),
                                stop.getStopId(),
                                "03",
                                Arrays.asList("01", "02"));
                    } catch (Exception e) {
                        logger.info("Exception occured while fetching documents for stop" + e.toString());
                    }
                    if (docs != null && docs.size() > 0) {
                        // With the single-document setting on and exactly one document, that
                        // document opens directly; every other non-empty case goes through
                        // processStopDocuments.
                        if (getAppSettings().isSingleDocumentOpenEnabled()) {
                            if (docs.size() == 1 && docs.get(0) != null) {
                                openOrDownloadDocument(this,
                                        docs.get(0), false, "Delivery");
                            } else {
                                processStopDocuments(stop, "otp_main");
                            }
                        } else {
                            processStopDocuments(stop, "otp_main");
                        }
                    } else {
                        // No documents to show, so the signature screen opens straight away with
                        // signRatio 3.
                        Intent signIntent = new Intent(this,
                                SignatureConfirmationActivity.class);
                        signIntent.putExtra("stopId", stop.getStopId());
                        signIntent.putExtra("signRatio", 3);
                        // The consolidation extras are added only for two or more stops; a
                        // single-entry list is treated like a lone stop.
                        if (StopsIds != null && StopsIds.size() > 1) {
                            signIntent.putExtra("from", "StopConsolidationScreen");
                            signIntent.putStringArrayListExtra("stops", StopsIds);
                        }
                        this.startActivity(signIntent);
                    }

                }else if(documentRadio.isChecked()){
                    // Devices without a camera get the dialog for code 1113 instead of a
                    // permission prompt.
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        if (!DialogUtils.hasPermissions(this, DialogUtils.getCameraPermissions())) {
                            DialogUtils.requestPermissions(this, new OtpPermissionCallbacks(
                                    OtpVerificationActivity.this), DialogUtils.getCameraPermissions());
                        } else {
                            launchCamera();
                        }
                    } else {
                        showDialogForCode(1113);
                    }
                }else{
                    // Requires more than nine characters in the field: a ten-character number
                    // proceeds, a nine-character one shows the error. Only the length is checked.
                    if(phoneNumberField.getText().toString().length() > 9) {
                        phoneNumberLayout.setVisibility(View.GONE);
                        codeLayout.setVisibility(View.VISIBLE);
                        phoneNumberError.setVisibility(View.GONE);
                        codePhoneNumber.setText(phoneNumberField.getText().toString());
                        otpRequester = new PickUpMapController(this, OtpVerificationActivity.this);
                        ArrayList<Stop> otpStops = new ArrayList<>();
                        // When stop ids came in, each is loaded; a query exception stops the loop,
                        // keeping the stops loaded before it.
                        if (StopsIds != null && StopsIds.size() != 0) {
                            try {
                                for (String s : StopsIds) {
                                    otpStops.add(getDatabaseHelper().getStopDao().queryForId(s));
                                }
                            } catch (Exception e){
                                logger.info("error occured  in sending otp request: "+e.toString());
                            }
                        } else {
                            otpStops.add(stop);
                        }
                        if(otpStops.size()>0){
                            // The first stop's id is the one the entered code is later checked
                            // against.
                            otpStopId = String.valueOf(otpStops.get(0).getStopId());
                        }
                        otpRequester.requestStopSignatureOtp(load.getLoadId(), otpStops, phoneNumberField.getText().toString());
                    }else{
                        phoneNumberError.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_otp_screen_code_phone_number:
                // Tapping the shown number returns to the phone layout so the number can be edited
                // and sent again.
                phoneNumberLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_otp_screen_code_resend_code:
                logger.info("AbstractDiActivity: otp resend button is clicked for the stop: "+stopId);
                // Resend builds the stop list the same way as the first request but leaves
                // otpStopId as it was and uses whatever is now in the phone field.
                otpRequester = new PickUpMapController(this, OtpVerificationActivity.this);
                ArrayList<Stop>otpStops = new ArrayList<>();
                if (StopsIds != null && StopsIds.size() != 0) {
                    try {
                        for (String s : StopsIds) {
                            otpStops.add(getDatabaseHelper().getStopDao().queryForId(s));
                        }
                    } catch (Exception e){
                        logger.info("error occured  in sending otp request: "+e.toString());
                    }
                } else {
                    otpStops.add(stop);
                }
                otpRequester.requestStopSignatureOtp(load.getLoadId(), otpStops, phoneNumberField.getText().toString());
                break;
            case R.id.tv_otp_screen_code_submit:
                logger.info("AbstractDiActivity: clicked submit button for stop: "+stopId);
                // Joins the four fields in order; an empty field shortens the string so it cannot
                // match a four-character result.
                String enteredCode = ""+ codeDigit1.getText().toString() +
                        codeDigit2.getText().toString()+ codeDigit3.getText().toString()+
                        codeDigit4.getText().toString();
                if(AndroidUtility.isNotBlank(otpStopId)) {
                    // The expected code comes from the stop id: its last four digits, or the
                    // octal codes of its last two characters when the id is not numeric
                    String otpNum = otpStopId.replace("_PU", "").replace("_DO", "");
                    // Holds the last two characters, used only when the stripped id is not
                    // numeric.
                    char[] last2 = otpNum.substring(otpNum.length() - 2, otpNum.length()).toCharArray();
                    // Example: "AB12" is not numeric, so '1' (49) and '2' (50) become octal "61"
                    // and "62", giving "6162".
                    if (!numberPattern.matcher(otpNum).matches()) {
                        String id = "";
                        for (int i = 0; i < last2.length; i++) {
                            int value = last2[i];
                            id = id + Integer.toOctalString(value);
                        }
                        otpNum = id;
                    }
                    // Example: "12345_DO" strips to "12345" and yields "2345"; "42" is shorter
                    // than four and is zero-padded to "0042".
                    String otpResult = otpNum.length() >= 4 ? otpNum.substring(otpNum.length() - 4, otpNum.length()) : new DecimalFormat("0000").format(Integer.parseInt(otpNum));
                    if (otpResult.equalsIgnoreCase(enteredCode)) {
                        logger.info("AbstractDiActivity: otp matched for the stop: "+stopId);
                        codeErrorView.setVisibility(View.GONE);
                        // With several stops each is completed in turn; a query error on one is
                        // logged and the loop goes on to the next. The loop variable shadows the
                        // stop field.
                        if (StopsIds != null && StopsIds.size() != 0) {
                            for (String s : StopsIds) {
                                try {
                                    Stop stop = getDatabaseHelper().getStopDao().queryForId(s);
                                    completeStopFlow(
                                            stop,
                                            "signatureScreen",
                                            false,
                                            true, true);
                                } catch (SQLException e) {
                                    logger.info("Error occured in sending stopid in otp screen: "+e.toString());
                                }
                            }
                        } else {

                            // A lone stop may first need its documents shown; otherwise it
                            // completes directly with the same flags used for grouped stops.
                            if (toShowDocumentInOtpProcess(OtpVerificationActivity.this, stop)) {
                                processStopDocuments(stop, "workTypeForm");
                            } else {
                                completeStopFlow(stop, "signatureScreen", false, true, true);
                            }
                        }
                        // Closes the screen after any successful match, whichever completion path
                        // ran.
                        finish();
                    }else{
                        logger.info("AbstractDiActivity: otp didn't matched for the stop: "+enteredCode);
                        // A mismatch only shows the error; the digits stay in place for
                        // correction.
                        codeErrorView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_otp_screen_code_not_avail:
                logger.info("AbstractDiActivity: otp not available user went document to capture for the stop: "+stopId);
                // Same camera path as document mode, but with an inline callback: permanent denial
                // leads to a settings dialog, plain denial is only logged, and a grant opens the
                // camera.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    if (!DialogUtils.hasPermissions(this, DialogUtils.getCameraPermissions())) {
                        DialogUtils.requestPermissions(this, new PermissionCallback() {
                            @Override
                            public void onPermissionDeniedPermanently() {
                                DialogUtils.showGoToSettingsDialog(OtpVerificationActivity.this,
                                        getString(R.string.req_permission_title),
                                        getString(R.string.camera_permission_request_denied_message),
                                        getString(R.string.go_app_settings),
                                        getString(R.string.cancel_cap));
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                logger.info("Permission denied for Profile Image captured.");
                            }

                            @Override
                            public void onPermissionGranted(String... permission) {
                                launchCamera();
                            }
                        }, DialogUtils.getCameraPermissions());
                    } else {
                        launchCamera();
                    }
                } else {
                    showDialogForCode(1113);
                }
                break;
                default:
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates an empty menu so the toolbar shows only the up button.
        getMenuInflater().inflate(R.menu.empty_menu_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up acts like back; with no break the method then returns whatever the superclass
            // gives for the item.
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
