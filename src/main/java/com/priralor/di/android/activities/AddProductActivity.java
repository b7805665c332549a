/*
 * Lets a driver add or edit a product line on a stop, or record return items against it, and
 * writes the result as StopDetail rows through the database helper. The "add_prod_type" extra
 * picks the mode: "01" gives the product form, and any other value (or none) gives the returns
 * form with its list, return-type spinner and external-scanner switch. In return mode, each scan
 * or add runs validateInputs and then saveStopDetail, which either creates a row or raises the
 * quantity of a matching one; the list is then redrawn through showReturnDetails and
 * updateTotalCount. In product mode, the confirm menu item runs validateMandatoryFields and
 * validateQuantityNotZero, then ProductAddService.addProduct, and falls back to saveNewStopDetail
 * when that returns null. Most state sits in public fields that the listener objects built in
 * onCreate receive along with the activity, and selectedIndex is shared by both spinners.
 */
package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.priralor.android.lib.dicoredb.domain.DIConfigSetting;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.CodeDetail;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.StopManager2;
import unnamed.DIBaseActivity;
import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.AddProductFocusListener;
import unnamed.StringHelpers;
import unnamed.QuantityWatcher;
import unnamed.RemoveProductClickListener;
import unnamed.AddProductClickListener;
import unnamed.ActivityFocusListener;
import unnamed.ScanClickListener;
import unnamed.AddReturnClickListener;
import unnamed.CommentsWatcher;
import unnamed.DialogUtils;
import unnamed.ProductIdWatcher;
import unnamed.ProductNameWatcher;
import unnamed.ImageMimeTypes;
import unnamed.PermissionCallback;
import unnamed.StopDetailAdapter;
import unnamed.AndroidUtility;
import unnamed.ScannerSwitchClickListener;
import unnamed.SyncConstants;
import unnamed.ProductAddService;
import unnamed.ExceptionListAdapter;

/**
 * Activity that holds all form state for both modes. DEFAULT_COUNT, used by the line-type
 * listener, is not declared in this class and comes from a supertype.
 */
public class AddProductActivity extends AbstractDiStopActivity implements ImageMimeTypes {

    /**
     * One static logger serves every instance and the static helpers validateInputs,
     * saveStopDetail and selectUnitOfMeasure.
     */
    public static AppLogger logger = new AppLogger(AddProductActivity.class);
    /**
     * Stop key read from the "stopId" extra; onCreate, onStart and onLoadListUpdated use it to
     * load the stop.
     */
    public String stopId;
    /**
     * Loaded in onCreate and reloaded by checkStopAvailable in onStart and onLoadListUpdated; it
     * stays null when the lookup fails, and only some later steps check for that.
     */
    public Stop stop;
    /**
     * Taken from the "loadId" extra, or from the stop's load when the extra is missing.
     */
    public String loadId;
    public Toolbar toolbar;

    public RelativeLayout externalScannerLayout;
    public TextView switchTitleText;
    public Button addButton;
    public Button removeButton;
    public Spinner unitSpinner;
    public Spinner lineTypeSpinner;
    /**
     * Adapter for lineTypeSpinner, built in onCreate from either the default line-type labels or
     * the product category names.
     */
    public ArrayAdapter lineTypeAdapter;
    /**
     * Set only by the unit spinner: position 0 gives "P", 1 gives "W", 2 gives "V". It stays null
     * until a selection is reported, and validateMandatoryFields flags null for non-service lines.
     */
    public String confirmationType = null;
    /**
     * "01", "02" or "03", set by the line-type spinner; "02" is treated as a service line by the
     * validators and by saveNewStopDetail.
     */
    public String lineType = null;
    /**
     * Starts true and becomes false only when loadCodeDescriptions gets no code details; while
     * false, saveNewStopDetail stores the quantityDecimalDesc text as the weight unit.
     */
    public boolean uomSelectable = true;
    // return type
    public RelativeLayout addLayout;
    /**
     * Container for the returns form; onCreate shows it and hides addLayout when isReturn is true.
     */
    public RelativeLayout returnLayout;
    /**
     * True unless the "add_prod_type" extra is exactly "01"; it decides layout, listeners, menu
     * and save path.
     */
    public boolean isReturn = false;
    public TextView totalReturnsText;
    public Spinner returnTypeSpinner;
    public RecyclerView returnRecyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Details already on the stop, or on its paired delivery stop; onActivityResult matches scans
     * against them and the return-mode confirm path checks them for duplicates.
     */
    public List<StopDetail> stopDetails;
    /**
     * Backing list of the returns RecyclerView; saveStopDetail either appends to it or replaces it
     * with a fresh query after an update.
     */
    public List<StopDetail> returnDetails;
    /**
     * Display names of the "return" config settings, in the same order as configSettings, so a
     * spinner position indexes both.
     */
    public List<String> returnTypeNames = new ArrayList<>();
    /**
     * Display names of the "product" config settings; an empty list makes onCreate offer the
     * built-in Product, Service and Return choices instead.
     */
    public List<String> productCategoryNames = new ArrayList<>();
    /**
     * Rebuilt on every showReturnDetails call around the list passed in.
     */
    public StopDetailAdapter returnAdapter;
    /**
     * Code of the selected return config setting; validateInputs rejects a return while this is
     * null or empty.
     */
    public String returnItemValue = null;
    public EditText productIdEdit;
    public EditText productNameEdit;
    public EditText quantityEdit;
    public boolean isPickup;
    public TextView stopNbrText;
    public TextView addReturnText;
    // ui
    public TextView footerText;
    public EditText commentsEdit;
    public EditText decimalQuantityEdit;
    public TextView commentCountText;
    public TextView totalText;
    public EditText quantityDecimalDesc;
    public ImageView barcodeScanner;
    public TextView scanText;
    public SwitchCompat scannerSwitch;
    public TextView scanningIndicator;
    public TextInputLayout decimalQuantityLayout;
    public LinearLayout decimalQuantityLinearLayout;
    public TextInputLayout productNameLayout;
    public TextInputLayout quantityLayout;
    public RelativeLayout quantityRelativeLayout;
    public TextInputLayout productIdLayout;
    /**
     * "return" config settings loaded by loadReturnTypes; selectedIndex indexes it wherever it is
     * read.
     */
    public List<DIConfigSetting> configSettings;
    /**
     * Written by both the line-type spinner and the return-type spinner, and used to index both
     * productConfigSettings and configSettings, so it is only meaningful for the spinner on
     * screen.
     */
    public int selectedIndex = 0;
    /**
     * Delivery type of the selected return setting. "RA" fixes quantity at 1 and changes how
     * saveStopDetail treats existing rows.
     */
    public String returnDlvType = null;
    public List<String> volumeUnits;
    public List<String> weightUnits;
    /**
     * Results reach the handling code in onActivityResult only when their request code equals this
     * value (1).
     */
    public static int scanRequestCode = 1;
    /**
     * Raw "add_prod_type" extra, defaulting to "01" when extras exist but lack the key.
     */
    public String addProdType;
    /**
     * Negative means no pending scan quantity; onCreate presets quantity 1 only while it is
     * negative, and onActivityResult sets it to 1 on the first scan result that carries no value.
     */
    public int pendingScanQty = -1;
    /**
     * Quantity written into the form by that first value-less scan result.
     */
    public int defaultQty = 1;
    /**
     * "product" config settings for the stop's load; the line-type spinner indexes it by position
     * when categories are in use.
     */
    public List<DIConfigSetting> productConfigSettings;
    /**
     * Plays on every non-blank external scan and is released in onDestroy.
     */
    public MediaPlayer beepPlayer;
    /**
     * Plays together with a 400 ms vibration when an external scan is blank.
     */
    public MediaPlayer errorBeepPlayer;
    /**
     * Set when an existing detail is opened for editing; passed through to
     * ProductAddService.addProduct.
     */
    public boolean isAlreadyAdded;
    /**
     * Last value returned by the camera scanner; saveNewStopDetail records a scanned quantity only
     * when the product id still equals it, then resets it to an empty string.
     */
    public String lastScannedValue = "";
    /**
     * Id of the detail being edited. It comes from the "StopDetailId" extra, or from
     * onActivityResult when a scan matches an existing detail, and it switches the title and the
     * prefill behaviour.
     */
    public String stopDetailId;

    /**
     * Hides the soft keyboard before finishing; the product-mode confirm path also leaves the
     * screen through this method.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard(AddProductActivity.this);
        finish();
    }

    /**
     * MediaPlayer.create returns null when a player cannot be made, so each player is released
     * only if it exists.
     */
    @Override
    public void onDestroy() {
        if (beepPlayer != null) {
            beepPlayer.release();
        }
        if (errorBeepPlayer != null) {
            errorBeepPlayer.release();
        }
        super.onDestroy();
    }


    /**
     * Builds the screen in a fixed order: read extras, load stop and details, pick the mode, bind
     * views (rebinding the shared fields to return views when needed), attach listeners, apply the
     * saved scanner preference, set up the toolbar and spinners, then load return types or the
     * detail being edited.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_add_product);

        // Without extras, stopId and addProdType both stay null, so the return mode below is
        // chosen.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            stopId = extras.getString("stopId");
            loadId = extras.getString("loadId");

            stopDetailId = extras.getString("StopDetailId");
            addProdType = extras.getString("add_prod_type", "01");
        }
        try {
            // Any failure here is logged only; stop is then null and later steps that check for
            // null skip their work.
            stop = getDatabaseHelper().getStopDao().queryForId(stopId);
            if (loadId == null) {
                loadId = stop.getLoadId().getLoadId();
            }
            // Loads stopDetails and may set isPickup for a paired pickup stop, before the
            // mode-specific views are set up.
            refreshStopDetails(stop);
        } catch (Exception e) {
            logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception finding stop by Id!!: ")));
        }


        // Any value except exactly "01", including null, selects return mode.
        if ("01".equals(addProdType)) {
            isReturn = false;
        } else isReturn = true;
        // Product-form views are looked up first; in return mode several of these same fields are
        // reassigned below to the returns layout.
        addLayout = findViewById(R.id.rel_add);


        returnLayout = findViewById(R.id.rel_return);
        footerText = findViewById(R.id.product_desc_text);
        productNameEdit = findViewById(R.id.product_name);
        productIdEdit = findViewById(R.id.product_id);
        quantityEdit = findViewById(R.id.quantity_edt);
        // quantityLabelError is declared further down the class, beside externalScanWatcher.
        quantityLabelError = findViewById(R.id.tv_quantity_label_error);
        decimalQuantityEdit = findViewById(R.id.decimal_quantity_edt);
        commentsEdit = findViewById(R.id.prod_comments);
        barcodeScanner = findViewById(R.id.bar_code_scanner);
        unitSpinner = findViewById(R.id.unit_of_measure);
        lineTypeSpinner = findViewById(R.id.line_type);
        quantityDecimalDesc = findViewById(R.id.quantity_decimal_desc);
        decimalQuantityLayout = findViewById(R.id.decimal_quantity_edt_layout);
        decimalQuantityLinearLayout = findViewById(R.id.decimal_quantity_lnr_layout);
        productNameLayout = findViewById(R.id.input_layout_product);
        productNameLayout.setHint(this.getLocalizedString(R.string.product_name));


        quantityLayout = findViewById(R.id.input_layout_quantity);
        quantityRelativeLayout = findViewById(R.id.input_layout_quantity_layout);

        productIdLayout = findViewById(R.id.input_layout_scan);
        productIdLayout.setHint(this.getLocalizedString(R.string.product_identifier));
        scanText = findViewById(R.id.txt_scan);

        scannerSwitch = findViewById(R.id.scanner_switch);
        switchTitleText = findViewById(R.id.swithc_title);
        scanningIndicator = findViewById(R.id.scanning_indicate);

        externalScannerLayout = findViewById(R.id.external_scanner_layout);

        addButton = findViewById(R.id.add_product_btn);
        removeButton = findViewById(R.id.remove_product_btn);

        // Both button listeners receive this activity and work through its public fields.
        removeButton.setOnClickListener(new RemoveProductClickListener(this));

        addButton.setOnClickListener(new AddProductClickListener(this));

        // From here on productIdEdit, productNameEdit, quantityEdit, commentsEdit and the matching
        // layouts point at return-layout views, so every later listener and validator acts on the
        // returns form.
        if (isReturn) {

            addLayout.setVisibility(View.GONE);
            returnLayout.setVisibility(View.VISIBLE);
            returnTypeSpinner = findViewById(R.id.line_type_n);
            // Makes the spinner focusable so validateInputs can move focus to it with requestFocus
            // when no return type is chosen.
            returnTypeSpinner.setFocusable(true);
            returnTypeSpinner.setFocusableInTouchMode(true);
            productIdLayout = findViewById(R.id.input_layout_scan_return);
            productNameLayout = findViewById(R.id.input_layout_product_return);
            productIdEdit = findViewById(R.id.product_id_n);
            productNameEdit = findViewById(R.id.product_name_id_n);
            productIdLayout.setHint(this.getLocalizedString(R.string.product_identifier));
            productNameLayout.setHint(this.getLocalizedString(R.string.product_name));
            quantityEdit = findViewById(R.id.quantity_edt_n);
            quantityLayout = findViewById(R.id.input_layout_quantity_return);
            commentsEdit = findViewById(R.id.prod_comments_n);
            commentCountText = findViewById(R.id.tv_count_coment_dialog);
            stopNbrText = findViewById(R.id.txt_detials);
            addReturnText = findViewById(R.id.txt_add);
            totalText = findViewById(R.id.txt_total);
            // Only the label is set here; the count itself comes from updateTotalCount.
            totalText.setText(this.getLocalizedString(R.string.total_returns));
            totalReturnsText = findViewById(R.id.txt_total_returns);
            returnRecyclerView = findViewById(R.id.rv_return_list);
            // Fixed size is declared because rows are swapped by replacing the adapter, not by
            // resizing the view.
            returnRecyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            // Starts empty so saveStopDetail can append even when the query below fails or finds
            // nothing.
            returnDetails = new ArrayList<>();
            if (stop != null) {

                if (stop.getStopNbr() != null) {
                    stopNbrText.setText(stop.getStopNbr());
                }
                try {
                    // Returns already saved on this stop are shown at once, but only when at least
                    // one exists.
                    returnDetails = this.getDatabaseHelper().getStopDetailDao().getReturnStopDetailsByStopId(stop);
                    if (returnDetails != null && returnDetails.size() > 0) {
                        showReturnDetails(returnDetails);
                    }
                } catch (SQLException e) {
                    logger.logger.error(StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("Exception fetching stopdetails")));
                }
            }


            // These listeners exist only in return mode; the product form never gets them.
            scannerSwitch.setOnClickListener(new ScannerSwitchClickListener(this));
            quantityEdit.setOnFocusChangeListener(new ActivityFocusListener(this));
            scanText.setOnClickListener(new ScanClickListener(this));


            addReturnText.setOnClickListener(new AddReturnClickListener(this));

            commentsEdit.addTextChangedListener(new CommentsWatcher(this));
        } else {
            addLayout.setVisibility(View.VISIBLE);
            returnLayout.setVisibility(View.GONE);
        }

        // The "off" title is a default; enableExternalScanner or disableExternalScanner below
        // replaces it to match the saved preference.
        switchTitleText.setText(this.getResources().getString(R.string.external_scanner_off));
        if (isReturn) {
            // The barcode watcher listens only on the return-mode id field, and the external
            // scanner controls are shown only in that mode.
            productIdEdit.addTextChangedListener(externalScanWatcher);
            externalScannerLayout.setVisibility(View.VISIBLE);
        } else {
            externalScannerLayout.setVisibility(View.GONE);
            // Presets quantity 1 only on an empty field with no pending scan quantity.
            if ((quantityEdit.getText().toString().isEmpty()) && pendingScanQty < 0) {
                quantityEdit.setText("1");
            }
        }

        // These watchers attach to whichever views the fields hold now, so in return mode they
        // watch the return-layout inputs.
        productIdEdit.addTextChangedListener(new ProductIdWatcher(this));
        productNameEdit.addTextChangedListener(new ProductNameWatcher(this));
        productNameEdit.setOnFocusChangeListener(new AddProductFocusListener(this));
        quantityEdit.addTextChangedListener(new QuantityWatcher(this));
        beepPlayer = MediaPlayer.create(this, R.raw.beep);
        errorBeepPlayer = MediaPlayer.create(this, R.raw.dbl_beep);
        // The preference is stored as the text "true" or "false". Boolean.valueOf gives false for
        // null or any other text, so a first run starts with the scanner off. Both branches also
        // write the preference back.
        if (Boolean.valueOf(AndroidUtility.getStringPref(this, "externalScanEnabled"))) {
            // External Scanner enabled
            scannerSwitch.setChecked(true);
            enableExternalScanner();
        } else {
            scannerSwitch.setChecked(false);
            disableExternalScanner();
        }

        // Footer text is set in both modes, though it sits in the product layout.
        footerText.setText(this.getLocalizedString(R.string.add_product_footer_text));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));

        // Title choice: return mode first, then edit mode when a detail id was passed, otherwise
        // the add title.
        if (isReturn) {
            getSupportActionBar().setTitle(this.getLocalizedString(R.string.returns));
        } else if (stopDetailId != null) {
            getSupportActionBar().setTitle(this.getLocalizedString(R.string.edit_product_title));
        } else getSupportActionBar().setTitle(this.getLocalizedString(R.string.add_product_title));
        // Set up the Unit Of Measures drop-down spinner
        final ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this,
                R.array.product_unit_of_measure, android.R.layout.simple_spinner_dropdown_item);

        // Items come from the product_unit_of_measure array, and their order must match the
        // position-to-code mapping in the listener below.
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(spinnerAdapter);
        // Returns false so the spinner still opens after the keyboard is hidden.
        unitSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                hideKeyboard(AddProductActivity.this);
                return false;
            }
        });

        // Maps position 0 to "P", 1 to "W" and 2 to "V", and lets selectUnitOfMeasure swap the
        // integer and decimal quantity inputs; any other position leaves confirmationType
        // unchanged.
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                try {

                    if (position == 0) {
                        logger.logger.info("Item selected for unit of measureP");
                        confirmationType = "P";
                        selectUnitOfMeasure(AddProductActivity.this, "P");
                    } else if (position == 1) {
                        logger.logger.info("Item selected for unit of measureW");
                        confirmationType = "W";
                        selectUnitOfMeasure(AddProductActivity.this, "W");
                    } else if (position == 2) {
                        logger.logger.info("Item selected for unit of measureV");
                        confirmationType = "V";
                        selectUnitOfMeasure(AddProductActivity.this, "V");
                    }
                } catch (Exception e) {
                    logger.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception coocured")));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Category names are rebuilt only when the stop loaded; otherwise productCategoryNames
        // stays the empty list it started as.
        if (stop != null) {
            DILoad load = stop.getLoadId();
            List<String> lineTypes = new ArrayList<>();
            try {

                // Uses the same settings DAO as the return types, but with type "product".
                productConfigSettings = this.getDatabaseHelper().getReturnSettingDao().getConfigSettingCodesByType(load.getLoadId(), "product");

                if (productConfigSettings != null && productConfigSettings.size() > 0) {
                    for (DIConfigSetting lineType : productConfigSettings) {

                        lineTypes.add(lineType.getDisplayName());
                    }
                }


            } catch (Exception e) {
                logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception error occured getProductList : ")));
            }

            // Empty when no settings exist or the query failed, which selects the default
            // line-type options below.
            productCategoryNames = lineTypes;

        }


        // With no product settings, positions map to fixed codes in the listener: 0 gives "01", 1
        // gives "02", and 2 (only when not a pickup) gives "03". onStart has not run yet, so
        // isPickup here reflects only refreshStopDetails.
        if (productCategoryNames.size() == 0) {   // product settings is off add default options for lineType


            ArrayList<String> linetypeOptions = new ArrayList<String>();
            if (isPickup) {

                linetypeOptions.add(this.getLocalizedString(R.string.product_linetype_product));
                linetypeOptions.add(this.getLocalizedString(R.string.product_linetype_service));
            } else {
                linetypeOptions.add(this.getLocalizedString(R.string.product_linetype_product));
                linetypeOptions.add(this.getLocalizedString(R.string.product_linetype_service));
                linetypeOptions.add(this.getLocalizedString(R.string.product_linetype_return));
            }

            lineTypeAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item,
                    linetypeOptions);
            lineTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        } else {


            // Category names are in the same order as productConfigSettings, so spinner position N
            // reads setting N.
            lineTypeAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item,
                    productCategoryNames);
            lineTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        lineTypeSpinner.setAdapter(lineTypeAdapter);
        lineTypeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(AddProductActivity.this);
                return false;
            }
        });
        // Each selection records selectedIndex and resets quantity to 1 before applying the line
        // type.
        lineTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedIndex = position;
                quantityEdit.setText("1");
                // Default options: the position becomes a line-type code, and focus moves to the
                // product id for the next entry.
                if (productCategoryNames.size() == 0) {   // product settings is off add default options for linetype

                    try {

                        if (isPickup) {

                            if (position == 0) {
                                lineType = "01";
                                logger.logger.info("Item selected for LineType:" + lineType);

                                productIdEdit.requestFocus();
                            } else if (position == 1) {
                                lineType = "02";
                                logger.logger.info("Item selected for LineType :" + lineType);

                                productIdEdit.requestFocus();
                            }
                        } else {

                            if (position == 0) {
                                lineType = "01";
                                logger.logger.info("Item selected for LineType:" + lineType);

                                productIdEdit.requestFocus();
                            } else if (position == 1) {
                                lineType = "02";
                                logger.logger.info("Item selected for LineType:" + lineType);

                                productIdEdit.requestFocus();
                            } else if (position == 2) {
                                lineType = "03";
                                logger.logger.info("Item selected for LineType:" + lineType);

                                productIdEdit.requestFocus();
                            }
                        }

                    } catch (Exception e) {
                        logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occurred")));
                    }
                } else {    // product settings is on

                    // With product settings, every category is saved as line type "01"; the
                    // setting at the same position controls prefill, scanning and quantity.
                    lineType = "01";
                    logger.logger.info(StringHelpers.newBuilderOf("Item selected for product settings LineType:").append(lineType).toString());

                    productIdEdit.requestFocus();
                    // Only new entries are prefilled with the setting's code as both id and name;
                    // an edit keeps the loaded detail's values.
                    if (stopDetailId == null) {
                        productIdEdit.setText(productConfigSettings.get(position).getCode());
                        productNameEdit.setText(productConfigSettings.get(position).getCode());
                        // A null scanReqd or one equal to DEFAULT_COUNT enables the camera scanner
                        // and the id field; any other value greys both out.
                        if (productConfigSettings.get(position).getScanReqd() == null || DEFAULT_COUNT.equals(productConfigSettings.get(position).getScanReqd())) {
                            barcodeScanner.setClickable(true);
                            barcodeScanner.setImageDrawable(getResources().getDrawable(R.drawable.ic_scan_prod));
                            barcodeScanner.setEnabled(true);
                            productIdLayout.setEnabled(true);
                            productIdEdit.setTextColor(getResources().getColor(R.color.black_21));

                        } else {
                            barcodeScanner.setClickable(false);
                            barcodeScanner.setImageDrawable(getResources().getDrawable(R.drawable.ic_scandisable_prod));
                            barcodeScanner.setEnabled(false);
                            productIdLayout.setEnabled(false);
                            productIdEdit.setTextColor(getResources().getColor(R.color.grey_a3));
                        }
                    }
                    // allowQty follows the same rule to enable or lock the quantity field; both
                    // branches still set quantity to 1.
                    if (productConfigSettings.get(position).getAllowQty() == null || DEFAULT_COUNT.equals(productConfigSettings.get(position).getAllowQty())) {
                        quantityEdit.setEnabled(true);
                        quantityEdit.setTextColor(getResources().getColor(R.color.black_21));
                        quantityLayout.setEnabled(true);
                        quantityEdit.setText("1");
                    } else {
                        quantityEdit.setEnabled(false);
                        quantityLayout.setEnabled(false);
                        quantityEdit.setTextColor(getResources().getColor(R.color.lite_grey));
                        quantityEdit.setText("1");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Barcode Scanning
        barcodeScanner.setOnClickListener(new View.OnClickListener() {
            // Opens the camera scanner tagged as coming from this screen, which makes
            // startScanActivity send isScanVin.
            @Override
            public void onClick(View view) {
                openScanner(stopId, "add_product_screen");
            }
        });

        // Return mode fills the return-type spinner; otherwise a non-blank stopDetailId loads that
        // detail for editing.
        if (isReturn) {
            loadUp();
        } else if (AndroidUtility.isNotBlank(stopDetailId)) {

            try{

                // Local StopDetail that shadows the stop field inside this block.
                StopDetail stop = getDatabaseHelper().getStopDetailDao().queryForId(stopDetailId);
                if (stop != null) {

                    productIdEdit.setText( stop.getProductIdentifier());
                    productNameEdit.setText(stop.getProduct() != null ? stop.getProduct() : "" );
                    // In edit mode the product id, name, scanner and line type are locked, so only
                    // quantity and comments can change.
                    productIdEdit.setEnabled(false);
                    productIdEdit.setTextColor(getResources().getColor(R.color.txt_grey));
                    barcodeScanner.setImageDrawable(getResources().getDrawable(R.drawable.ic_scandisable_prod));
                    barcodeScanner.setClickable(false);
                    barcodeScanner.setEnabled(false);
                    productNameEdit.setEnabled(false);
                    productNameEdit.setTextColor(getResources().getColor(R.color.txt_grey));
                    lineTypeSpinner.setEnabled(false);
                    quantityEdit.requestFocus();
                    // Shows the quantity already saved, e.g. "already added 3", and preloads the
                    // field with it.
                    quantityLabelError.setText("already added "+ stop.getQuantity());
                    quantityLabelError.setVisibility(View.VISIBLE);
                    quantityEdit.setText(""+stop.getQuantity());
                    // Tells ProductAddService.addProduct that this save edits an existing line.
                    isAlreadyAdded = true;
                    if (stop.getProductCategory() != null) {
                        // ArrayAdapter.getPosition returns -1 when the category is not among the
                        // adapter's items.
                        int spinnerPosition = lineTypeAdapter.getPosition(stop.getProductCategory());
                        lineTypeSpinner.setSelection(spinnerPosition);
                    }else if(stop.getLineType() != null){
                        // Turns a line-type code into a default-option position: "01" gives 0,
                        // "02" gives 1, "03" gives 2. Non-numeric codes throw and are caught
                        // below.
                        int spinnerPosition = Integer.parseInt(stop.getLineType()) -1;
                        lineTypeSpinner.setSelection(spinnerPosition);
                    }

                }
                // Edit mode relabels the add button and shows the remove button even when no
                // detail was found.
                addButton.setText(this.getLocalizedString(R.string.confirm));
                removeButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Turns the external scanner off and saves "false". It puts the selected return code back into
     * the id and name fields when return settings are loaded; during onCreate they are not loaded
     * yet, so nothing is filled then. It also re-enables the camera scan button.
     */
    public void disableExternalScanner() {
        AndroidUtility.setStringPref(AddProductActivity.this, "externalScanEnabled", "false");
        scanningIndicator.setVisibility(View.GONE);
        switchTitleText.setText(this.getResources().getString(R.string.external_scanner_off));
        if (configSettings != null && configSettings.size() > 0) {
            productIdEdit.setText(configSettings.get(selectedIndex).getCode());
            productNameEdit.setText(configSettings.get(selectedIndex).getCode());
        }
        enableScanButton();
    }


    /**
     * Greys out the camera scan text and swaps its icon; enableScanButton reverses this.
     */
    public final void disableScanButton() {
        scanText.setEnabled(false);
        scanText.setTextColor(getResources().getColor(R.color.txt_grey));
        scanText.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_barcode), null, null, null);
    }


    /**
     * Turns the external scanner on and saves "true". It clears the id and name so scanner
     * keystrokes start in an empty, focused id field, disables the camera button and hides the
     * soft keyboard. A new View is used when nothing has focus.
     */
    public void enableExternalScanner() {
        AndroidUtility.setStringPref(AddProductActivity.this, "externalScanEnabled", "true");
        scanningIndicator.setVisibility(View.VISIBLE);
        scanningIndicator.setText(this.getResources().getString(R.string.external_scanner_scanning));
        switchTitleText.setText(this.getLocalizedString(R.string.external_scanner_on));
        productIdEdit.setEnabled(true);
        productIdEdit.setText("");
        productNameEdit.setText("");
        productIdEdit.requestFocus();
        disableScanButton();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        View focusView = this.getCurrentFocus();
        if (focusView == null) {
            focusView = new View(AddProductActivity.this);
        }
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    /**
     * Brings the switch or the camera button in line with a return type's scan requirement without
     * writing the preference. With the preference on, it checks or unchecks the switch and shows
     * or hides the indicator, so after false the switch reads off while the stored preference
     * stays "true". With the preference off, it enables or disables the camera button.
     */
    public void setExternalScanChecked(boolean isScanReq) {
        if (isScanReq == true) {
            if (Boolean.valueOf(AndroidUtility.getStringPref(AddProductActivity.this, "externalScanEnabled"))) {
                // External Scanner enabled
                scannerSwitch.setChecked(true);
                productIdEdit.requestFocus();
                switchTitleText.setText(this.getLocalizedString(R.string.external_scanner_on));
                scanningIndicator.setVisibility(View.VISIBLE);
            } else {
                enableScanButton();
            }
        } else {
            if (Boolean.valueOf(AndroidUtility.getStringPref(AddProductActivity.this, "externalScanEnabled"))) {

                scannerSwitch.setChecked(false);
                switchTitleText.setText(this.getLocalizedString(R.string.external_scanner_off));
                scanningIndicator.setVisibility(View.GONE);
            } else {
                disableScanButton();
            }
        }

    }

    /**
     * Makes the camera scan text clickable again, in white with the active icon.
     */
    public final void enableScanButton() {
        scanText.setEnabled(true);
        scanText.setTextColor(getResources().getColor(R.color.White));
        scanText.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_scan_white), null, null, null);

    }


    /**
     * Shows the quantity already saved for a line being edited or matched by a scan.
     */
    public TextView quantityLabelError;
    /**
     * Reads a barcode typed by an external scanner into the return-mode id field. Nothing happens
     * until the text contains a newline, and only while the switch is checked.
     */
    public TextWatcher externalScanWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (scannerSwitch.isChecked()) {
                    if (s.toString().contains("\n")) {
                        logger.logger.info(StringHelpers.newBuilderOf("Editor Value Scanned Barcode : ").append(s.toString()).append(" inside condition").toString());
                        // Drops the final character, taken to be the newline, and trims:
                        // "ABC123\n" gives "ABC123". A newline that is not last is kept, and the
                        // last character is dropped instead.
                        String barcodeData = s.subSequence(0, s.length() - 1).toString().trim();
                        logger.logger.info(StringHelpers.concat("Scan result from external scanner: ", barcodeData));


                        if (AndroidUtility.isNotBlank(barcodeData)) {
                            // The barcode goes into the product name field; the id field still
                            // holds the raw scanner text, which validateInputs and saveStopDetail
                            // read.
                            productNameEdit.getText().clear();
                            productNameEdit.setText(barcodeData);    // saves the scanned value in edit text

                            // The success beep sounds before validation, so it also plays when the
                            // entry is then rejected.
                            beepPlayer.start();
                            // validateInputs shows its own errors, so a failed validation needs no
                            // extra handling here.
                            if (validateInputs(AddProductActivity.this)) {
                                saveStopDetail(AddProductActivity.this);
                               hideKeyboard(AddProductActivity.this);

                            }


                        } else { // invalid barcode
                            // A blank barcode, such as a bare newline, gives the double beep and a
                            // 400 ms vibration and saves nothing.
                            errorBeepPlayer.start();
                            Vibrator vb = (Vibrator) AddProductActivity.this.getSystemService(VIBRATOR_SERVICE);
                            vb.vibrate(400);
                        }

                        // The watcher is detached while the fields are cleared so the clear does
                        // not run this method again, then reattached with focus back on the id
                        // field.
                        productIdEdit.removeTextChangedListener(externalScanWatcher);
                        productIdEdit.getText().clear();
                        productNameEdit.getText().clear();
                        productIdEdit.addTextChangedListener(externalScanWatcher);
                        productIdEdit.requestFocus();
                        // Scanner-mode reset: the fields stay empty, quantity returns to 1 and the
                        // comments are cleared.
                        resetInputs();

                    }
                }

        }};
    /**
     * Reloads the stop whenever the base class reports a changed load list.
     */
    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();
        stop = checkStopAvailable(stopId, loadId);
    }


    /**
     * Adds the load's return types to returnTypeNames and, when any exist, installs the
     * return-type spinner. A failure here leaves the spinner without an adapter or listener.
     */
    private void loadUp() {
        try {
            DILoad load = stop.getLoadId();
            getDatabaseHelper().getLoadDao().refresh(load);
            // Appends rather than replaces, so each call adds the names again.
            returnTypeNames.addAll(loadReturnTypes(load));
        } catch (Exception e) {

            logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occurred in prepareExceptionList.")));
        }
        if (returnTypeNames != null && returnTypeNames.size() > 0) {

            ExceptionListAdapter exceptionAdapter = new ExceptionListAdapter(AddProductActivity.this, returnTypeNames);
            returnTypeSpinner.setAdapter(exceptionAdapter);
            returnTypeSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    hideKeyboard(AddProductActivity.this);
                    return false;
                }
            });

            // The position indexes configSettings, which loadReturnTypes filled in the same order
            // as the names shown.
            returnTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        selectedIndex = position;

                        // "RA" types fix quantity at 1 and lock it; other types leave it editable.
                        // A null delivery type throws here and is only logged by the catch below.
                        if (configSettings.get(position).getDeliveryType().equalsIgnoreCase("RA")) {
                            returnItemValue = configSettings.get(position).getCode();
                            returnDlvType = configSettings.get(position).getDeliveryType();
                            quantityEdit.setText("1");
                            quantityEdit.setEnabled(false);
                            commentsEdit.setEnabled(true);
                            // A scanReqd of exactly 0 switches scanning off for this type: switch
                            // display off and disabled, id field locked and greyed, camera button
                            // off. A null or non-zero value re-enables them.
                            if (configSettings.get(selectedIndex).getScanReqd() != null && configSettings.get(selectedIndex).getScanReqd() == 0) {
                                externalScannerLayout.setEnabled(false);
                                setExternalScanChecked(false);
                                scannerSwitch.setEnabled(false);
                                productIdEdit.setEnabled(false);
                                productIdLayout.setEnabled(false);
                                disableScanButton();
                                productIdEdit.setTextColor(getResources().getColor(R.color.grey_a3));
                            } else {
                                setExternalScanChecked(true);
                                externalScannerLayout.setEnabled(true);
                                scannerSwitch.setEnabled(true);
                                productIdEdit.setEnabled(true);
                                productIdLayout.setEnabled(true);
                                productIdEdit.setTextColor(getResources().getColor(R.color.black_21));
                            }
                            // With the switch on, the fields are cleared for scanner input;
                            // otherwise they are prefilled with the type's code, which
                            // validateInputs then accepts as both id and name.
                            if (scannerSwitch.isChecked()) {
                                productIdEdit.setText("");
                                productNameEdit.setText("");
                            } else {
                                productIdEdit.setText(returnItemValue);
                                productNameEdit.setText(returnItemValue);
                            }

                            productNameEdit.setEnabled(true);
                            addReturnText.setEnabled(true);
                            addReturnText.setTextColor(getResources().getColor(R.color.White));
                        } else {
                            returnItemValue = configSettings.get(position).getCode();
                            returnDlvType = configSettings.get(position).getDeliveryType();
                            quantityEdit.setEnabled(true);
                            commentsEdit.setEnabled(true);
                            quantityEdit.setText("1");
                            if (configSettings.get(selectedIndex).getScanReqd() != null && configSettings.get(selectedIndex).getScanReqd() == 0) {
                                setExternalScanChecked(false);
                                externalScannerLayout.setEnabled(false);
                                scannerSwitch.setEnabled(false);
                                productIdEdit.setEnabled(false);
                                productIdLayout.setEnabled(false);
                                productIdEdit.setTextColor(getResources().getColor(R.color.grey_a3));
                                disableScanButton();
                            } else {
                                setExternalScanChecked(true);
                                externalScannerLayout.setEnabled(true);
                                scannerSwitch.setEnabled(true);
                                productIdEdit.setEnabled(true);
                                productIdLayout.setEnabled(true);
                                productIdEdit.setTextColor(getResources().getColor(R.color.black_21));
                            }
                            if (scannerSwitch.isChecked()) {
                                productIdEdit.setText("");
                                productNameEdit.setText("");
                            } else {
                                productIdEdit.setText(returnItemValue);
                                productNameEdit.setText(returnItemValue);
                            }
                            productNameEdit.setEnabled(true);
                            addReturnText.setEnabled(true);
                            addReturnText.setTextColor(getResources().getColor(R.color.White));
                            if (!isReturn) {
                                scanText.setEnabled(false);
                                scanText.setTextColor(getResources().getColor(R.color.txt_grey));
                                scanText.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_barcode), null, null, null);
                            }

                        }

                    } catch (Exception e) {
                        logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occurred: returnType.setOnItemSelectedListener : ")));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }


    }


    /**
     * Loads the "return" config settings into configSettings as a side effect and returns their
     * display names in the same order, or an empty list when none exist. SQL errors go to the
     * caller.
     */
    public final List<String> loadReturnTypes(DILoad load) throws SQLException {
        List<String> returns = new ArrayList<>();
        configSettings = this.getDatabaseHelper().getReturnSettingDao().getConfigSettingCodesByType(load.getLoadId(), "return");
        if (configSettings != null && configSettings.size() > 0) {
            for (DIConfigSetting configSetting : configSettings) {
                returns.add(configSetting.getDisplayName());
            }
        }
        return returns;
    }

    /**
     * Reloads the stop on every start and recomputes isPickup with isPickupStop, which covers more
     * than the paired-stop test in refreshStopDetails. When the stop is null the previous value is
     * kept.
     */
    @Override
    public void onStart() {
        super.onStart();
        stop = checkStopAvailable(stopId, loadId);

        if (stop != null) {

            if (isPickupStop(stop, false)) {
                isPickup = true;
            } else {
                isPickup = false;
            }

        }


    }


    // Validates the return entry; true when it can be saved
    public static boolean validateInputs(AddProductActivity activity) {

        // The return code is checked first; without it no other field is checked.
        if (activity.returnItemValue == null || activity.returnItemValue.length() == 0) {
            DialogUtils.showAlertDialog(activity, activity.getSupportFragmentManager(), activity.getString(R.string.app_name), activity.getLocalizedString(R.string.alert_dialog_line_type), true);
            activity.returnTypeSpinner.requestFocus();
            return false;
        } else {
            boolean valid;
            // Missing quantity or name marks the entry invalid but keeps checking, while a zero
            // quantity or missing id returns at once. Example: blank quantity and blank id set
            // both errors, and focus ends on the id field.
            if (!AndroidUtility.isNotBlank(activity.quantityEdit.getText().toString())) {
                activity.quantityLayout.setError(String.format(activity.getString(R.string.add_product_reqfeild_error_message), activity.getString(R.string.quantity)));
                activity.quantityEdit.requestFocus();
                valid = false;
            } else if (Integer.parseInt(activity.quantityEdit.getText().toString().trim()) == 0) {
                activity.quantityLayout.setError(String.format(activity.getString(R.string.add_product_quantity_zero_error_message)));
                activity.quantityEdit.requestFocus();
                return false;
            } else {
                valid = true;
            }
            if (!AndroidUtility.isNotBlank(activity.productNameEdit.getText().toString())) {
                activity.productNameLayout.setError(String.format(activity.getString(R.string.add_product_reqfeild_error_message), activity.getLocalizedString(R.string.product_name)));
                activity.productNameEdit.requestFocus();
                valid = false;
            }
            if (!AndroidUtility.isNotBlank(activity.productIdEdit.getText().toString())) {

                activity.productIdLayout.setError(String.format(activity.getString(R.string.add_product_reqfeild_error_message), activity.getLocalizedString(R.string.product_identifier)));
                activity.productIdEdit.requestFocus();
                return false;
            }

            return valid;
        }


    }


    // Saves a return item, or adds to the quantity of a matching item already on the stop
    public static void saveStopDetail(AddProductActivity activity) {
        // Builds a return row, then rejects it as a duplicate, merges it into a matching row, or
        // stores it as new, and finally resets the form.
        try {
            StopDetail stopDetail = new StopDetail();
            // One UUID serves as both the id and the guid.
            String uuid = DIBaseActivity.generateUuid();
            stopDetail.setStopDetailId(uuid);
            stopDetail.setStopDetailGuid(uuid);
            if (activity.confirmationType != null) {
                stopDetail.setConfirmationType(activity.confirmationType);
            }
            if (activity.quantityEdit != null) {
                // The same text is parsed as an int and as a double; text that is not an integer
                // throws, and the outer catch logs it without saving anything.
                stopDetail.setQuantity(Integer.parseInt(activity.quantityEdit.getText().toString()));
                stopDetail.setPickupConfirmQty(Double.parseDouble(activity.quantityEdit.getText().toString()));
            }
            // The stop is refreshed before the new row is linked to it.
            activity.getDatabaseHelper().getStopDao().refresh(activity.stop);
            stopDetail.setStopId(activity.stop);
            // Every return row gets source type "03" and line type "03", whatever line type is set
            // elsewhere on the screen.
            stopDetail.setSourceType("03");
            stopDetail.setLineType("03");
            stopDetail.setDlvType(activity.returnDlvType);
            stopDetail.setExceptionComments(activity.commentsEdit.getText().toString());
            // Numbering continues from the stop's highest original line number: a maximum of 4
            // gives 5. The sequence at the next step follows the same rule.
            stopDetail.setOriginalLineNumber(activity.getDatabaseHelper().getStopDetailDao().getMaxOriginalLineNumberForStopId(activity.stop) + 1);
            if (activity.productIdEdit.getText().toString() != null && !TextUtils.isEmpty(activity.productIdEdit.getText().toString())) {
                stopDetail.setProductIdentifier(activity.productIdEdit.getText().toString().trim());
                stopDetail.setProduct(activity.productNameEdit.getText().toString().trim());
            }
            // The category is the display name of the selected return type, when return settings
            // are loaded.
            if (activity.configSettings != null && activity.configSettings.size() > 0
                    && activity.configSettings.get(activity.selectedIndex).getDisplayName() != null) {
                stopDetail.setProductCategory(activity.configSettings.get(activity.selectedIndex).getDisplayName());
            }
            stopDetail.setStopDetailSeq(activity.getDatabaseHelper().getStopDetailDao().getMaxSequenceNumberForStopId(activity.stop) + 1);
            // With nothing returned by findDetailsForStopWithoutReturnType, no duplicate or merge
            // checks run, and the row is shown and then created.
            List<StopDetail> existingDetails = activity.getDatabaseHelper().getStopDetailDao().findDetailsForStopWithoutReturnType(activity.stop);
            if (existingDetails == null || existingDetails.size() <= 0) {
                activity.returnDetails.add(stopDetail);
                activity.showReturnDetails(activity.returnDetails);
                activity.getDatabaseHelper().getStopDetailDao().create(stopDetail);
            } else {
                try {
                    String productId = activity.productIdEdit.getText().toString().trim();
                    for (StopDetail existing : existingDetails) {
                        // First pass rejects duplicates. A row matches when its identifier or
                        // product name equals the entered id, ignoring case, and either the
                        // selected type is "RA" or the row's dlvType is set and is not "RT". A row
                        // with a null dlvType can match only for "RA", and it gets the
                        // delivery-item message.
                        if (existing.getProductIdentifier() != null && productId != null && !TextUtils.isEmpty(productId)
                                && (activity.returnDlvType.equalsIgnoreCase("RA")
                                || existing.getDlvType() != null && !existing.getDlvType().equalsIgnoreCase("RT"))
                                && (existing.getProductIdentifier().equalsIgnoreCase(productId)
                                || existing.getProduct() != null && existing.getProduct().equalsIgnoreCase(productId))) {
                            String message = existing.getDlvType() == null
                                    ? activity.getLocalizedString(R.string.item_exist_delivery)
                                    : activity.getLocalizedString(R.string.item_exist);
                            DialogUtils.showAlertDialog(activity, activity.getSupportFragmentManager(), activity.getString(R.string.app_name), message, true);
                            activity.resetInputs();
                            return;
                        }
                    }
                    // Second pass, for non-"RA" types only: a row with the same identifier has its
                    // quantity raised instead of a new row being added, and the method then
                    // returns.
                    for (StopDetail existing : existingDetails) {
                        if (existing.getProductIdentifier() != null && !activity.returnDlvType.equalsIgnoreCase("RA")
                                && existing.getProductIdentifier().equalsIgnoreCase(stopDetail.getProductIdentifier())) {
                            // A new row is added instead when selectedIndex is -1 or no return
                            // settings are loaded.
                            if (activity.selectedIndex != -1 && activity.configSettings != null) {
                                int existingQty = 0;
                                if (existing.getQuantity() != null) {
                                    existingQty = existing.getQuantity();
                                }
                                int newQty;
                                // Manual entry adds the typed quantity, while external-scanner
                                // mode adds 1 per scan. Example: existing 2 with "3" typed gives
                                // 5; with the scanner preference on it gives 3.
                                if (!Boolean.valueOf(AndroidUtility.getStringPref(activity, "externalScanEnabled"))
                                        && AndroidUtility.isNotBlank(activity.quantityEdit.getText().toString())) {
                                    newQty = existingQty + Integer.parseInt(activity.quantityEdit.getText().toString());
                                } else {
                                    newQty = existingQty + 1;
                                }
                                existing.setQuantity(newQty);
                                existing.setConfirmedQty(newQty);
                                existing.setPickupConfirmQty((double) newQty);
                                // Comments replace the row's reference text only when something
                                // was typed.
                                if (activity.commentsEdit.getText().toString() != null
                                        && !activity.commentsEdit.getText().toString().equalsIgnoreCase("")) {
                                    existing.setReferenceText(activity.commentsEdit.getText().toString());
                                }
                                activity.getDatabaseHelper().getStopDetailDao().update(existing);
                                // After the update the list is cleared and reloaded from the
                                // database so the screen shows the stored quantities.
                                activity.returnDetails.clear();
                                activity.returnDetails = activity.getDatabaseHelper().getStopDetailDao().getReturnStopDetailsByStopId(activity.stop);
                                activity.showReturnDetails(activity.returnDetails);
                            } else {
                                activity.returnDetails.add(stopDetail);
                                activity.showReturnDetails(activity.returnDetails);
                                activity.getDatabaseHelper().getStopDetailDao().create(stopDetail);
                            }
                            // Returning here skips the append after the loop, so a merged entry
                            // never also becomes a new row.
                            activity.resetInputs();
                            return;
                        }
                    }
                    // No row matched, so the entry is stored as a new row.
                    activity.returnDetails.add(stopDetail);
                    activity.showReturnDetails(activity.returnDetails);
                    activity.getDatabaseHelper().getStopDetailDao().create(stopDetail);
                } catch (Exception e) {
                    logger.logger.error("Exception" + e.toString());
                }
            }
            // Reached after a new row is created; duplicate rejections and merges return earlier,
            // after their own reset.
            activity.resetInputs();
            logger.logger.info("StopDetail created : " + stopDetail.toString());
        } catch (SQLException e) {
            logger.logger.error("Error while inserting stopdetail object in stopdetail for service.", e);
        } catch (Exception e) {
            logger.logger.error(StringHelpers.concatException("Exception occured while creating stp detail", e));
        }
    }


    /**
     * Switches the quantity inputs for a unit code. "P" shows the integer field and clears the
     * decimal one. "W" and "V" show the decimal field, clear the integer one and load code
     * descriptions into weightUnits or volumeUnits. Any other code changes nothing.
     */
    public static void selectUnitOfMeasure(AddProductActivity activity, String uom) {

        if (uom.equalsIgnoreCase("P")) {
            activity.quantityRelativeLayout.setVisibility(View.VISIBLE);
            activity.decimalQuantityLinearLayout.setVisibility(View.GONE);
            if (activity.decimalQuantityLayout.getEditText() != null) {
                activity.decimalQuantityLayout.getEditText().setText("");
            }
        } else if (uom.equalsIgnoreCase("W")) {
            // loadCodeDescriptions may also set uomSelectable to false, which changes how
            // saveNewStopDetail stores the unit text.
            activity.weightUnits = activity.loadCodeDescriptions(SyncConstants.syncProfileCode);
            activity.quantityRelativeLayout.setVisibility(View.GONE);
            activity.decimalQuantityLinearLayout.setVisibility(View.VISIBLE);
            if (activity.quantityLayout.getEditText() != null) {
                activity.quantityLayout.getEditText().setText("");
                activity.quantityEdit.setText("");
            }
        } else if (uom.equalsIgnoreCase("V")) {
            activity.volumeUnits = activity.loadCodeDescriptions(SyncConstants.syncOrderCode);
            activity.quantityRelativeLayout.setVisibility(View.GONE);
            activity.decimalQuantityLinearLayout.setVisibility(View.VISIBLE);
            if (activity.quantityLayout.getEditText() != null) {
                activity.quantityLayout.getEditText().setText("");
                activity.quantityEdit.setText("");
            }
        }

    }


    /**
     * Returns true when something is wrong, the opposite sense of validateInputs. Missing line
     * type and missing name are reported one at a time. Non-service lines also need an id, a
     * confirmation type and the matching quantity field; service lines ("02") only reject a
     * quantity in the wrong field.
     */
    public boolean validateMandatoryFields() {
        boolean hasError = false; // initializing validation indicator to false.

        if (lineType == null) {

            hasError = true;
            DialogUtils.showAlertDialog(AddProductActivity.this, getSupportFragmentManager(), getString(R.string.app_name), getLocalizedString(R.string.alert_dialog_line_type), true);
            lineTypeSpinner.requestFocus();
        } else if (productNameEdit.getText() == null || productNameEdit.getText().toString().trim().length() == 0) {
            productNameLayout.setError(String.format(getString(R.string.add_product_reqfeild_error_message), getLocalizedString(R.string.product_name)));
            hasError = true;
            productNameEdit.requestFocus();
        }
        //0== Product, 1==Service, 2==Return
        if (lineType != null && !lineType.equalsIgnoreCase("02")) {

            // The id is required for product and return lines and is reported both inline and in a
            // toast.
            if (productIdEdit.getText() == null || productIdEdit.getText().toString().trim().length() == 0) {
                productIdLayout.setError(String.format(getString(R.string.add_product_reqfeild_error_message), getLocalizedString(R.string.product_identifier)));
                Toast.makeText(this, String.format(getString(R.string.add_product_reqfeild_error_message), getLocalizedString(R.string.product_identifier)), Toast.LENGTH_SHORT).show();
                hasError = true;
                productIdEdit.requestFocus();
            } else {

                if (confirmationType == null) {

                    hasError = true;

                    DialogUtils.showAlertDialog(AddProductActivity.this, getSupportFragmentManager(), getString(R.string.app_name), getString(R.string.alert_dialog_confirmationType), true);
                } else if (confirmationType.equalsIgnoreCase("P")) {
                    if (quantityEdit.getText() == null || quantityEdit.getText().toString().trim().length() == 0) {
                        quantityLayout.setError(String.format(getString(R.string.add_product_reqfeild_error_message), getString(R.string.quantity)));
                        Toast.makeText(this, String.format(getString(R.string.add_product_reqfeild_error_message), getString(R.string.quantity)), Toast.LENGTH_SHORT).show();
                        hasError = true;
                        quantityEdit.requestFocus();
                    }
                } else if (confirmationType.equalsIgnoreCase("W") || confirmationType.equalsIgnoreCase("V")) {
                    if (decimalQuantityEdit.getText() == null || decimalQuantityEdit.getText().toString().trim().length() == 0) {
                        decimalQuantityLayout.setError(String.format(getString(R.string.add_product_reqfeild_error_message), getString(R.string.quantity)));
                        hasError = true;
                        decimalQuantityEdit.requestFocus();
                    }
                }

            }
        } else {

            // Service line with integer quantity text needs "P": "3" with "W" selected shows the
            // dialog and returns true at once. Decimal text with "P" or no type is flagged below.
            // Both fields empty passes.
            if (quantityEdit.getText() != null && quantityEdit.getText().toString().trim().length() != 0) {
                if (confirmationType == null || !confirmationType.equalsIgnoreCase("P")) {
                    DialogUtils.showAlertDialog(AddProductActivity.this, getSupportFragmentManager(), getString(R.string.app_name), getString(R.string.alert_dialog_confirmationType), true);
                    return true;
                }

            }

            if (decimalQuantityEdit.getText() != null && decimalQuantityEdit.getText().toString().trim().length() != 0) {
                if (confirmationType == null || confirmationType.equalsIgnoreCase("P")) {
                    DialogUtils.showAlertDialog(AddProductActivity.this, getSupportFragmentManager(), getString(R.string.app_name), getString(R.string.alert_dialog_confirmationType), true);
                    hasError = true;
                }
            }

        }
        return hasError;


    }

    /**
     * Returns true when the entered quantity is zero, e.g. "0" in the integer field or "0.0" in
     * the decimal one. Service lines and a null line type are skipped. Callers run
     * validateMandatoryFields first and stop on its errors, which keeps confirmationType non-null
     * for the branches that read it.
     */
    public boolean validateQuantityNotZero() {

        if (lineType == null || lineType.equalsIgnoreCase("02")) {
            return false;
        } else if (confirmationType.equalsIgnoreCase("P")) {
            if (quantityEdit.getText() != null && quantityEdit.getText().toString().trim().length() != 0) {

                if (Integer.parseInt(quantityEdit.getText().toString().trim()) == 0) {
                    quantityLayout.setError(getString(R.string.add_product_quantity_zero_error_message));
                    Toast.makeText(this, getString(R.string.add_product_quantity_zero_error_message), Toast.LENGTH_SHORT).show();
                    quantityEdit.requestFocus();
                    return true;
                }
            }
        } else if (confirmationType.equalsIgnoreCase("W") || confirmationType.equalsIgnoreCase("V")) {
            if (decimalQuantityEdit.getText() != null && decimalQuantityEdit.getText().toString().trim().length() != 0) {

                if (Double.parseDouble(decimalQuantityEdit.getText().toString().trim()) == 0) {
                    decimalQuantityLayout.setError(getString(R.string.add_product_quantity_zero_error_message));
                    decimalQuantityEdit.requestFocus();
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * For a pickup stop (type "01") that is paired, isPickup is set and details are read from the
     * delivery stop of type "02" with the same reference; otherwise from the stop itself. On
     * failure stopDetails keeps its previous value, which may be null.
     */
    public final void refreshStopDetails(Stop stop) {
        if (stop != null) {
            try {
                if ("01".equalsIgnoreCase(stop.getStopType()) && StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper())) {

                    isPickup = true;
                    Stop deliveryStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "02");
                    getDatabaseHelper().getStopDao().refresh(deliveryStop);
                    stopDetails = getDatabaseHelper().getStopDetailDao().findDetailsForStop(deliveryStop);
                } else {
                    stopDetails = getDatabaseHelper().getStopDetailDao().findDetailsForStop(stop);
                }

            } catch (Exception e) {
                logger.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("adding product got exception in refreshStopDetails ")));
            }
        }
    }

    /**
     * Builds and stores one product-form row. Which quantity fields are filled depends on
     * confirmationType, lineType and isPickup. Example: "P", line "01", delivery stop, quantity
     * "4", id equal to the last scan gives quantity 4, confirmed 4 and scanned 4; on a pickup it
     * gives pickup-confirmed 4.0 and pickup-scanned 4.
     */
    public final void saveNewStopDetail() {

        try {

            StopDetail stopDetail = new StopDetail();

            String uuid = generateUuid();
            stopDetail.setStopDetailId(uuid);
            stopDetail.setStopDetailGuid(uuid);

            stopDetail.setConfirmationType(confirmationType);
            int qty = 0;
            // An empty integer field counts as 0, which is normal for "W" and "V" entries because
            // selectUnitOfMeasure clears that field.
            if( AndroidUtility.isNullOrEmpty(quantityEdit.getText().toString())){
                qty = 0;
            }
            else {
                qty = Integer.parseInt(quantityEdit.getText().toString());
            }
            if (confirmationType != null && confirmationType.equalsIgnoreCase("P")) {
                if (quantityEdit != null ) {

                    stopDetail.setQuantity(qty);
                    if (lineType != null) {

                        if (lineType.equalsIgnoreCase("01") || lineType.equalsIgnoreCase("02") )
                        {
                            if (isPickup) {
                                stopDetail.setPickupConfirmQty(Double.valueOf(qty));
                                if (productIdEdit.getText().toString().equalsIgnoreCase(lastScannedValue)){
                                    stopDetail.setPickupScannedQty(qty);
                                }
                            } else {
                                stopDetail.setConfirmedQty(qty);
                                if (productIdEdit.getText().toString().equalsIgnoreCase(lastScannedValue)){
                                    stopDetail.setScannedQuantity(qty);

                                }
                            }
                        }
                        else if(lineType.equalsIgnoreCase("03")){
                            stopDetail.setPickupConfirmQty(Double.valueOf(qty));
                            if (productIdEdit.getText().toString().equalsIgnoreCase(lastScannedValue)){
                                stopDetail.setPickupScannedQty(qty);
                            }
                        }
                    }

                }

                if (unitSpinner.getSelectedItemPosition() != 0) {
                    stopDetail.setQuantityUOM(unitSpinner.getSelectedItem().toString());
                }

            } else if (confirmationType != null && confirmationType.equalsIgnoreCase("W")) {

                if (decimalQuantityEdit != null) {
                    String decimalText = decimalQuantityEdit.getText().toString().trim();
                    // A blank decimal field is stored as 0; non-numeric text throws and is caught
                    // below, so nothing is saved.
                    double decimalQty = decimalText.isEmpty() ? 0 : Double.parseDouble(decimalText);
                    stopDetail.setWeight(Double.valueOf(decimalQty));

                    // For weight and volume, confirmed quantities are filled only for service
                    // lines ("02"); the scanned count still comes from the integer quantity.
                    if (lineType != null && lineType.equalsIgnoreCase("02")) {
                        if (isPickup) {
                            stopDetail.setPickupConfirmQty(Double.valueOf(decimalQty));
                            if (productIdEdit.getText().toString().equalsIgnoreCase(lastScannedValue)){
                                stopDetail.setPickupScannedQty(qty);}
                        } else {
                            stopDetail.setConfirmedDQty(Double.valueOf(decimalQty));
                            if (productIdEdit.getText().toString().equalsIgnoreCase(lastScannedValue)){
                                stopDetail.setScannedQuantity(qty);}
                        }
                    }

                }

                // The free-text unit is stored only when loadCodeDescriptions found no code
                // details.
                if (!uomSelectable && quantityDecimalDesc != null) {
                    stopDetail.setWeightUOM(quantityDecimalDesc.getText().toString());
                }

            } else if (confirmationType != null && confirmationType.equalsIgnoreCase("V")) {

                if (decimalQuantityEdit != null) {
                    String decimalText = decimalQuantityEdit.getText().toString().trim();
                    double decimalQty = decimalText.isEmpty() ? 0 : Double.parseDouble(decimalText);
                    stopDetail.setVolume(Double.valueOf(decimalQty));
                    if (lineType != null && lineType.equalsIgnoreCase("02")) {
                        if (isPickup) {
                            stopDetail.setPickupConfirmQty(Double.valueOf(decimalQty));
                            if (productIdEdit.getText().toString().equalsIgnoreCase(lastScannedValue)){
                                stopDetail.setPickupScannedQty(qty);}
                        } else {
                            stopDetail.setConfirmedDQty(Double.valueOf(decimalQty));
                            if (productIdEdit.getText().toString().equalsIgnoreCase(lastScannedValue)){
                                stopDetail.setScannedQuantity(qty);}
                        }
                    }
                }

                if (!uomSelectable && quantityDecimalDesc != null) {
                    stopDetail.setWeightUOM(quantityDecimalDesc.getText().toString());
                }

            }

            stopDetail.setProduct(productNameEdit.getText().toString());
            // The category is the selected product setting's display name, indexed by the
            // line-type spinner's position.
            if (productConfigSettings != null && productConfigSettings.size() > 0) {

                stopDetail.setProductCategory(productConfigSettings.get(selectedIndex).getDisplayName());
            }
            getDatabaseHelper().getStopDao().refresh(stop);
            // On a pickup, the row is attached to the target stop from getTargetStop with delivery
            // type "PU"; otherwise to this stop with "DO".
            if (isPickup) {
                getDatabaseHelper().getStopDao().refresh(getTargetStop(stop, false));
                stopDetail.setStopId(getTargetStop(stop, false));
                stopDetail.setDlvType("PU");
            } else {
                stopDetail.setStopId(stop);
                stopDetail.setDlvType("DO");

            }
            stopDetail.setSourceType("03");
            stopDetail.setLineType(lineType);
            stopDetail.setReferenceText(commentsEdit.getText().toString());

            // Line and sequence numbers come from the current stop, even when the row is attached
            // to the target stop.
            stopDetail.setOriginalLineNumber(getDatabaseHelper().getStopDetailDao().getMaxOriginalLineNumberForStopId(stop) + 1);

            // Non-service lines keep the typed id, even when empty. A service line without an id
            // uses its product name, cut to 30 characters: a 45-character name keeps its first 30.
            if (lineType != null && !lineType.equalsIgnoreCase("02")){
                    stopDetail.setProductIdentifier(productIdEdit.getText().toString());

            }
            else {
                if(!TextUtils.isEmpty(productIdEdit.getText().toString())){
                    stopDetail.setProductIdentifier(productIdEdit.getText().toString());
                }else{
                   String  productName = productNameEdit.getText().toString();
                    if (!TextUtils.isEmpty(productName)){
                        if (productName.length() > 30) {
                            productName = productName.substring(0, 30);
                        }
                        stopDetail.setProductIdentifier(productName); //  Product name is used as the identifier for a service without a code.
                    }


                }
            }


            // A service line with no positive confirmed quantity is stored with zero quantities:
            // on a pickup with no pickup quantity, quantity 0 and pickup-confirmed 0.0.
            if (stop != null && lineType != null && lineType.equalsIgnoreCase("02")) {
                if (isPickupStop(stop, false)){
                    if( stopDetail.getPickupConfirmQty() == null ||  stopDetail.getPickupConfirmQty() <= 0.0){
                        stopDetail.setQuantity(0);
                        stopDetail.setPickupConfirmQty(0D);
                    }
                }else{
                    if(( stopDetail.getConfirmedQty() == null || stopDetail.getConfirmedQty() <= 0) && ( stopDetail.getConfirmedDQty() == null || stopDetail.getConfirmedDQty() <= 0.0)){
                        stopDetail.setQuantity(0);
                        stopDetail.setConfirmedQty(0);
                    }
                }
            }
            stopDetail.setStopDetailSeq(getDatabaseHelper().getStopDetailDao().getMaxSequenceNumberForStopId(stop) + 1);


            getDatabaseHelper().getStopDetailDao().create(stopDetail);


            // Cleared so a later manual entry with the same id is not counted as scanned.
            lastScannedValue = "";
            logger.logger.info("StopDetail created : " + stopDetail.toString());


        } catch (SQLException e) {
            logger.logger.error(StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("Error while inserting stopdetail object in stopdetail for service.")));
        } catch (Exception e) {
            logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occured while creating stp detail")));
        }


    }


    /**
     * A new adapter is built on each call from the list passed in, and the total is recounted.
     */
    public void showReturnDetails(List<StopDetail> returnDetails) {
        returnAdapter = new StopDetailAdapter(AddProductActivity.this, returnDetails);
        returnRecyclerView.setLayoutManager(layoutManager);
        returnRecyclerView.setAdapter(returnAdapter);
        updateTotalCount();

    }


    /**
     * Handles camera-scan results. In product mode it fills the form, or switches it into editing
     * an existing line; in return mode it reloads the saved returns.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == scanRequestCode)) {
            if (!isReturn) {
                String scannedValue = data.getStringExtra("scannedVinValue");
                logger.logger.info(StringHelpers.concat("Scanned result from scan activity : ", scannedValue));
                if(scannedValue != null){
                    // stopDetails is refreshed so the scan is matched against the current lines.
                    refreshStopDetails(stop);
                    for (StopDetail stopDetail : stopDetails) {
                        if (stopDetail.getProductIdentifier().equals(scannedValue)) {
                            // A match on an uncategorised line, or on a line whose category equals
                            // the selected product setting, opens that line for editing: id, name,
                            // quantity 1, the "already added" label, the confirm label and
                            // stopDetailId. A match in another category shows a toast and changes
                            // nothing.
                            if (stopDetail.getProductCategory() == null || (productConfigSettings != null && productConfigSettings.size() > 0 && productConfigSettings.get(selectedIndex).getDisplayName().equalsIgnoreCase(stopDetail.getProductCategory())) ) {
                                productIdEdit.setText(scannedValue);
                                lastScannedValue = scannedValue;
                                productNameEdit.setText(stopDetail.getProduct());
                                quantityEdit.setText("1");
                                quantityLabelError.setVisibility(View.VISIBLE);
                                quantityLabelError.setText(StringHelpers.newBuilderOf("already added ").append(stopDetail.getQuantity()).toString());
                                addButton.setText(this.getLocalizedString(R.string.confirm));
                                stopDetailId = stopDetail.getStopDetailId();
                                removeButton.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                Toast.makeText(this, this.getLocalizedString(R.string.already_item_exist), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // No existing line matched, so the scan becomes a new entry with id and name
                    // both set to the scanned value and quantity 1.
                    productIdEdit.setText(scannedValue);
                    lastScannedValue = scannedValue;
                    productNameEdit.setText(scannedValue);
                    quantityEdit.setText("1");
                }else if ( pendingScanQty < 0){
                    productIdEdit.setText(scannedValue);
                    lastScannedValue = scannedValue;
                    productNameEdit.setText(scannedValue);
                    quantityEdit.setText("" + defaultQty);
                    pendingScanQty = 1;
                }else{
                    productIdEdit.setText(scannedValue);
                    lastScannedValue = scannedValue;
                    productNameEdit.setText(scannedValue);
                    quantityEdit.setText("1");
                }
            } else { // Update the return list

                try {
                    // In return mode the list is reloaded from the database and shown only when it
                    // has rows.
                    returnDetails = this.getDatabaseHelper().getStopDetailDao().getReturnStopDetailsByStopId(stop);
                    if (returnDetails != null && returnDetails.size() > 0) {
                        this.showReturnDetails(returnDetails);
                    }
                } catch (Exception e) {
                    logger.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("exception occured while adding return ")));
                }
            }

        }
    }


    // Resets the inputs after an entry has been handled
    public void resetInputs() {
        // Manual mode: when the first return type is selected, the id and name are refilled with
        // its code (or emptied without settings), and the spinner goes back to position 0. Scanner
        // mode: the fields are emptied and the id field refocused. Quantity is always reset to 1
        // and comments cleared.
        if(!scannerSwitch.isChecked()) {
            if (selectedIndex ==0 ) {
                productIdEdit.setText(configSettings != null && configSettings.size() > 0 ? configSettings.get(0).getCode() : "");
                productNameEdit.setText(configSettings != null && configSettings.size() > 0 ? configSettings.get(0).getCode() : "");

            }
            returnTypeSpinner.setSelection(0);

        }
        else{

            productIdEdit.setText("");
            productNameEdit.setText("");
            productIdEdit.requestFocus();
        }
        quantityEdit.setText("1");
        commentsEdit.getText().clear();

    }


    /**
     * Return mode hides the confirm item and turns the stop action into a Done button that checks
     * pending items before opening the delivery summary. Product mode shows only the confirm item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_add_product, menu);

        final MenuItem stopAction = menu.findItem(R.id.stop_action);
        final MenuItem confirm = menu.findItem(R.id.confirm_btn);

        if (isReturn) {
            confirm.setVisible(false);
            stopAction.getActionView().findViewById(R.id.action_done).setVisibility(View.GONE);
            stopAction.getActionView().findViewById(R.id.action_depart).setVisibility(View.VISIBLE);

            ((TextView) stopAction.getActionView().findViewById(R.id.action_depart)).setText(this.getResources().getString(R.string.menuitem_done));
            ((TextView) stopAction.getActionView().findViewById(R.id.action_depart)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Pending items are checked only when stopDetails was loaded; when it is null,
                    // or the check throws, the flag stays false and the summary opens.
                    boolean hasDeliveryItemsPending = false;
                    if( stopDetails != null) {
                        try {
                            List<Stop> stopList = new ArrayList<>();
                            stopList.add(getTargetStop(stop, false));
                            hasDeliveryItemsPending = getDatabaseHelper().getStopDetailDao().hasStopsItemsPending(stopList,isPickup);

                        } catch (Exception e) {
                            logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception in isDOAllItemsAddressed :\t")));
                        }
                    }

                    if (!hasDeliveryItemsPending) {
                        // for pickup
                        if ((isPickup)) {
                            // Pickups open the summary for the target stop, deliveries for this
                            // stop; the activity then finishes.
                            openDeliverySummary(getTargetStop(stop, false),"pickup",false,false,false,false,"pickup");
                        } else {
                            openDeliverySummary(stop,"Delivery",false,false,false,false,"Delivery");
                        }
                        finish();
                        hideKeyboard(AddProductActivity.this);
                    } else {
                        // Show alert dialog
                        DialogUtils.showAlertDialog(AddProductActivity.this, getSupportFragmentManager(), getString(R.string.app_name), getLocalizedString(R.string.dialog_item_qty_val_r), true);
                    }

                }
            });
        } else {
            confirm.setVisible(true);
            stopAction.setVisible(false);
        }

        return true;
    }


    /**
     * Confirm runs the validators in order and stops at the first failure. It then saves: in
     * return mode through saveNewStopDetail and the stop delivery screen, in product mode through
     * ProductAddService. The back arrow simply goes back, and every path ends in the superclass
     * call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.confirm_btn) {
            if (isReturn) {
                if (validateMandatoryFields()) {
                    logger.logger.info("Mandatory feilds are empty.");
                    return super.onOptionsItemSelected(item);
                }


                boolean isDuplicateProductId = false;


                // Duplicate ids are found by exact, case-sensitive equality against stopDetails.
                if (productIdEdit.getText() != null && productIdEdit.getText().toString().trim().length() != 0 && stopDetails != null) {
                    for (StopDetail stopDetail : stopDetails) {

                        if (stopDetail.getProductIdentifier().equals(productIdEdit.getText().toString())) {
                            isDuplicateProductId = true;

                            break;
                        }
                    }
                    if (isDuplicateProductId) {
                        productIdLayout.setError(getLocalizedString(R.string.add_product_productid_duplicate_error_message));
                        Toast.makeText(this, getLocalizedString(R.string.add_product_productid_duplicate_error_message), Toast.LENGTH_SHORT).show();
                        productIdEdit.requestFocus();
                    }

                }
                if (isDuplicateProductId) {
                    logger.logger.info("duplicat product identifier");
                    return super.onOptionsItemSelected(item);
                }
                if (validateQuantityNotZero()) {
                    return super.onOptionsItemSelected(item);
                }
                saveNewStopDetail();
                openStopDelivery(stopId, false, false, null);
                finish();

            } else {
                if (validateMandatoryFields()) {
                    logger.logger.info("Mandatory feilds are empty.");
                    return super.onOptionsItemSelected(item);
                }

                if (validateQuantityNotZero()) {
                    logger.logger.info("duplicate product identifier");
                    return super.onOptionsItemSelected(item);
                }

                String productName = productNameEdit.getText().toString();
                String productId = productIdEdit.getText().toString();
                // An empty integer field, as with weight or volume entries, is passed as 0.
                int quantity = AndroidUtility.isNullOrEmpty(quantityEdit.getText().toString())
                        ? 0 : Integer.parseInt(quantityEdit.getText().toString());
                StopDetail stopDetail = ProductAddService.getInstance().addProduct(stop, productId, quantity, productName, getDatabaseHelper(), commentsEdit.getText().toString(), isPickup, isAlreadyAdded);

                // Only a null result from ProductAddService causes a local save and the "item
                // added" toast; a non-null result skips both.
                if (stopDetail == null) {
                    saveNewStopDetail();
                    Toast.makeText(this, this.getLocalizedString(R.string.item_added_toast), Toast.LENGTH_LONG).show();
                }
                onBackPressed();
            }

            hideKeyboard(AddProductActivity.this);
        } else if (itemId == android.R.id.home) {
            logger.logger.info("On back pressed");
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sums the quantities of returnDetails and shows the count with the singular format for 0 or 1
     * and the plural format above: quantities 1 and 2 give 3 with the plural text. A null quantity
     * throws while unboxing, and the text is left as it was.
     */
    @SuppressLint("StringFormatMatches")
    public void updateTotalCount() {
        try {
            int count = 0;
            for (StopDetail detail : returnDetails) {
                count = count + detail.getQuantity();
            }
            if (count <= 1) {
                totalReturnsText.setText(String.format(this.getResources().getString(R.string.unit), count));
            } else {
                totalReturnsText.setText(String.format(this.getResources().getString(R.string.unitss), count));
            }

        } catch (Exception e) {
            logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Counting exception")));
        }
    }



    /**
     * Needs a camera. On API 23 and later the camera permission is checked or requested first, and
     * the scanner starts right away or after it is granted. A permanent denial opens the settings
     * dialog, and a device without a camera gets showDialogForCode(1113).
     */
    public void openScanner(String stopId,String comingFrom) {
        if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (DialogUtils.hasPermissions(this, DialogUtils.cameraPermissions())) {
                    startScanActivity(stopId,loadId,comingFrom);
                } else {
                    DialogUtils.requestPermissions(AddProductActivity.this, new PermissionCallback() {
                        @Override
                        public void onPermissionDeniedPermanently() {
                            DialogUtils.showPermissionDialog(AddProductActivity.this, getString(R.string.req_permission_title),
                                    getString(R.string.camera_permission_request_denied_message), getString(R.string.go_app_settings),
                                    getString(R.string.cancel_cap));
                        }

                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                            logger.logger.info("Camera permission denied for Scanning. openDeliveryScan()");
                        }

                        @Override
                        public void onPermissionGranted(String... grantedPermissions) {
                            startScanActivity(stopId,loadId,comingFrom);
                        }
                    }, DialogUtils.cameraPermissions());
                }
            } else { // for API below 23
                startScanActivity(stopId,loadId,comingFrom);
            }
        } else {
            showDialogForCode(1113);
        }

    }

    /**
     * Passes stop, load and, when set, the selected return type's delivery type, code and display
     * name. The product screen adds isScanVin; any other caller is tagged "return_item" with
     * scan_req, where a null requirement is sent as 0.
     */
    public final void startScanActivity(String stopId, String loadId, String comingFrom) {

        Intent intent = new Intent(this, CaptureScanActivity.class);
        intent.putExtra("stopId", stopId);
        intent.putExtra("loadId", loadId);
        if (returnDlvType != null) {
            intent.putExtra("return_item_dlv", returnDlvType);
        }
        if (returnItemValue != null) {
            intent.putExtra("return_item_value", returnItemValue);
        }
        // Only checks that settings exist; selectedIndex is assumed to be within range.
        if(configSettings != null && configSettings.size()>0 && configSettings.get(selectedIndex).getDisplayName() != null){
            intent.putExtra("return_item_disp_name", configSettings.get(selectedIndex).getDisplayName());
        }
        if ("add_product_screen".equalsIgnoreCase(comingFrom)){
            intent.putExtra("coming_from", "add_product_screen");
            intent.putExtra("isScanVin", true);
        }else {
            intent.putExtra("coming_from", "return_item");
            if(configSettings != null && configSettings.size()>0) {
                intent.putExtra("scan_req", configSettings.get(selectedIndex).getScanReqd() != null ? configSettings.get(selectedIndex).getScanReqd().intValue() : 0);
            }
        }
        // onActivityResult handles only results whose request code equals scanRequestCode.
        startActivityForResult(intent, StopDeliveryExceptionActivity.REQUEST_SCAN_VIN);
    }


    /**
     * Returns the "none" label followed by the short descriptions of the code details for this
     * company, user and code id: id 5 with two details gives three entries. An id of -1 returns
     * only "none". A null DAO result, including after an exception, sets uomSelectable to false
     * and returns null.
     */
    public List<String> loadCodeDescriptions(int codeid){
        List<String> arrayList = new ArrayList<>();
        arrayList.add(this.getString(R.string.product_qty_desc_none));
        if(codeid != -1 ){
            String username = appContext.getSession().getUserSession().getUserName();
            List<CodeDetail> codeDetailList = null;

            try {
               codeDetailList = getDatabaseHelper().getCodeDetailDao().getAllCodeDetailsForCodeId(this.getPreference("companyCode"), username, codeid);
            } catch (Exception e) {
                DIBaseActivity.logger.logger.error("Exception while getting CodeDetails from database for codeId:"+codeid,e);
            }

            if(codeDetailList != null ){
                for(CodeDetail cd:codeDetailList){
                    arrayList.add(cd.getShortDescription());
                }
            }else{
                uomSelectable=false;
                arrayList = null;
            }

        }
        return arrayList;
    }

}
