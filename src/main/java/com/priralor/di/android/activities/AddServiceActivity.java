/*
 * Adds a service line to a delivery stop. It reads stopId, loadId, productName and StopDetailId
 * from the intent, loads the Stop and, when allowed, the source StopDetail, then lets the user
 * pick a service in ServiceListActivity and enter a quantity and comments. The chosen service
 * comes back through onActivityResult, which sets selectedService and serviceSelected. The confirm
 * menu item then validates the selection, the quantity and duplicates, inserts a new StopDetail
 * built from the source detail and the service, and finishes. onStart and onLoadListUpdated
 * refresh the stop through checkStopAvailable, and onLoadListUpdated may also remove it from its
 * load when the app settings allow.
 */
package com.priralor.di.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.priralor.android.lib.dicoredb.domain.ServiceMaster;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;

import java.sql.SQLException;

import unnamed.AbstractDiStopActivity;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.ImageMimeTypes;

/**
 * Implements View.OnClickListener so that onCreate can register the activity itself as the
 * listener of the service-list button.
 */
public class AddServiceActivity extends AbstractDiStopActivity implements ImageMimeTypes, View.OnClickListener {
    public static AppLogger logger = new AppLogger(AddServiceActivity.class);

    public Stop stop;
    public String stopId;
    public String stopDetailId = null;
    /**
     * The source line that the new service row copies its reference text, line number, unit and
     * confirmation data from; while it is null, confirm skips both the duplicate check and the
     * insert but still closes the screen.
     */
    public StopDetail stopDetail = null;
    public String loadId;
    /**
     * Assigned in onCreateOptionsMenu, so onActivityResult and onOptionsItemSelected depend on the
     * menu having been created before they run.
     */
    public MenuItem confirmMenuItem;
    public Toolbar toolbar;
    public TextView productNameText;
    public TextView selectServiceText;
    public EditText commentsInput;
    public EditText quantityInput;
    public TextView quantityLabel;
    public ImageView openServiceListButton;
    public String productName;
    /**
     * Set together with serviceSelected in onActivityResult; serviceSelected is true only when the
     * lookup returned a non-null service, and confirm stops early while it is false.
     */
    public ServiceMaster selectedService;
    public boolean serviceSelected = false;
    /**
     * Parsed from quantityInput on confirm; it keeps its last value, 0 at first, until a parse
     * succeeds.
     */
    public int quantity = 0;

    /**
     * Hides the soft keyboard using the window token of the given activity's focused view; called
     * at the end of the confirm branch in onOptionsItemSelected.
     */
    @Override
    public void hideKeyboard(final Activity context) {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                context.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Handles only RESULT_OK results, and for any of them first resets the confirm icon to
     * ic_confirm.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            confirmMenuItem.setIcon(R.drawable.ic_confirm);
            // Result of the service picker started from onClick
            if (requestCode == 10) {
                final String selectedServiceCode = data.getStringExtra("ServiceCode");
                // A failed lookup is logged and clears the selection, so confirm asks for a
                // service again.
                try {
                    selectedService = this.getDatabaseHelper().getServiceMasterDao().getServiceByComapnyCodeAndServiceCode(
                            this.getUserSession().getCompanyCode(), selectedServiceCode);
                } catch (final SQLException e) {
                    logger.logger.error("Error occurs while fetching service object from Database in onActivityResult", e);
                    selectedService = null;
                }
                // The returned code is displayed even when the lookup failed or found nothing, so
                // the label alone does not prove that a service is selected.
                selectServiceText.setText(selectedServiceCode);
                // A lookup that returns null without throwing also leaves serviceSelected false.
                serviceSelected = selectedService != null;
            }
        }
    }

    /**
     * Calls finish() after the default back handling; the home (up) menu item is routed here as
     * well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Only the open_service_list view is handled: it starts ServiceListActivity with this screen's
     * StopDetailId under request code 10, which onActivityResult matches in order to read the
     * chosen ServiceCode.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.open_service_list) {
            final String _stopDetailId = this.stopDetailId;
            final Intent selectServiceScreen = new Intent(this, ServiceListActivity.class);
            selectServiceScreen.putExtra("StopDetailId", _stopDetailId);
            startActivityForResult(selectServiceScreen, 10);
        }
    }

    /**
     * The launching intent must carry extras and a non-null StopDetailId, because both are
     * dereferenced without checks.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.ui_activity_add_service);
        productNameText = findViewById(R.id.product_name);
        selectServiceText = findViewById(R.id.select_service);
        openServiceListButton = findViewById(R.id.open_service_list);
        commentsInput = findViewById(R.id.comments);
        quantityInput = findViewById(R.id.select_quantity);
        quantityLabel = findViewById(R.id.quantity_txt);

        final Bundle extras = this.getIntent().getExtras();
        this.stopId = extras.getString("stopId");
        loadId = extras.getString("loadId");
        productName = extras.getString("productName");

        stopDetailId = extras.getString("StopDetailId");
        final String _stopId = this.stopId;
        // A database error is only logged, leaving stop and stopDetail null; onStart later
        // reassigns stop through checkStopAvailable.
        try {
            stop = this.getDatabaseHelper().getStopDao().queryForId(_stopId);
            // The stop detail is loaded only when its id differs from
            // StopDeliveryActivity.selectedItemPosition as text. Otherwise stopDetail stays null and
            // confirming inserts nothing.
            if (!stopDetailId.equalsIgnoreCase(String.valueOf(StopDeliveryActivity.selectedItemPosition))) {
                stopDetail = this.getDatabaseHelper().getStopDetailDao().getStopDetailByStopDetailId(stopDetailId);
            }
        } catch (final SQLException e) {
            logger.logger.error("Exception while initializing Stop and StopDetail object!!", e);
        }
        toolbar = findViewById(R.id.toolbar);

        // When the layout has no toolbar, the support action bar is hidden instead of being
        // configured.
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            this.getSupportActionBar().setTitle(R.string.stop_execution_add_service);
        } else {
            this.getSupportActionBar().hide();
        }

        openServiceListButton.setOnClickListener(this);
        // productNameText keeps its layout text when no productName extra was passed.
        if (productName != null) {
            productNameText.setText(productName);
        }
    }

    /**
     * Keeps a reference to the confirm item so that the other callbacks can change its icon and
     * test its visibility.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_add_service, menu);
        confirmMenuItem = menu.findItem(R.id.confirm_btn);
        return true;
    }

    /**
     * Confirm runs its checks in order: a service is chosen, the quantity is non-empty, the
     * service is not already on the source detail, and the quantity parses as an int. Only then
     * does it insert. Every failure shows a message and returns early, leaving the screen open.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int menuId = item.getItemId();
        final Context context = this;
        if (menuId == R.id.confirm_btn) {
            // Confirm does nothing while the item is hidden, but hideKeyboard still runs
            // afterwards.
            if (confirmMenuItem.isVisible()) {
                String quantityValue = quantityInput.getText().toString();
                if (!serviceSelected) {
                    final String message = getString(R.string.alert_dialog_error_message_add_service);
                    DialogUtils.showAlertDialog(context, this.getSupportFragmentManager(), getString(R.string.app_name), message, true);
                    return super.onOptionsItemSelected(item);
                }
                // An empty quantity shows the label with an error text and tints the input
                // background red through a SRC_ATOP color filter.
                if (AndroidUtility.isNullOrEmpty(quantityValue)) {
                    quantityLabel.setVisibility(View.VISIBLE);
                    quantityInput.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.nuv_red),
                            PorterDuff.Mode.SRC_ATOP);
                    quantityLabel.setText(R.string.alert_dialog_error_message_select_quantity);
                    return super.onOptionsItemSelected(item);
                }
                // The duplicate check runs only when both objects exist. If the query fails, it is
                // logged and the screen stays open.
                if (selectedService != null && stopDetail != null) {
                    try {
                        if (this.getDatabaseHelper().getStopDetailDao().isServiceExitsInStopDetail(stopDetail,
                                selectedService)) {
                            final String message = getString(R.string.alert_dialog_error_message_service_already_exists);
                            DialogUtils.showAlertDialog(context, this.getSupportFragmentManager(), getString(R.string.app_name),
                                    message, true);
                            return super.onOptionsItemSelected(item);
                        }

                    } catch (final SQLException e) {
                        logger.logger.error("Error occurs while checking existing StopDetail in Database", e);
                        DialogUtils.showAlertDialog(context, this.getSupportFragmentManager(), getString(R.string.app_name),
                                getString(R.string.error_processing_req), true);
                        return super.onOptionsItemSelected(item);
                    }
                }

                // Text that is not an int is reported like an empty quantity.
                try {
                    // For example "12" gives 12 and "-3" gives -3, while "1.5" or "abc" throws and
                    // lands in the catch below.
                    quantity = Integer.parseInt(quantityValue);
                } catch (final NumberFormatException e) {
                    quantityLabel.setVisibility(View.VISIBLE);
                    quantityInput.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.nuv_red),
                            PorterDuff.Mode.SRC_ATOP);
                    quantityLabel.setText(R.string.alert_dialog_error_message_select_quantity);
                    return super.onOptionsItemSelected(item);
                }
                StopDetail newStopDetail;

                try {
                    // The row is built only when both the source detail and the service exist; its
                    // id and guid share one generated UUID.
                    if (stopDetail != null && selectedService != null) {
                        newStopDetail = new StopDetail();
                        final String uuidNewStopDetail = DIBaseActivity.generateUuid();
                        newStopDetail.setStopDetailId(uuidNewStopDetail);
                        newStopDetail.setStopDetailGuid(uuidNewStopDetail);
                        newStopDetail.setQuantity(quantity);
                        newStopDetail.setConfirmedQty(quantity);
                        // The product field takes the service's description, not the source line's
                        // product.
                        newStopDetail.setProduct(selectedService.getDescription());
                        newStopDetail.setStopId(stop);
                        // The source type and line type are fixed values for every service row
                        // added on this screen.
                        newStopDetail.setSourceType("03");
                        newStopDetail.setLineType("02");
                        newStopDetail.setServiceCategory(selectedService.getServiceCategory());
                        newStopDetail.setAccountNumber(selectedService.getAccountNumber());
                        newStopDetail.setReferenceText(stopDetail.getReferenceText());
                        newStopDetail.setOriginalLineNumber(stopDetail.getOriginalLineNumber());
                        // Joins the service code and the source detail id with '#', e.g. service
                        // code SVC1 and detail id D7 give "SVC1#D7".
                        newStopDetail.setProductIdentifier(selectedService.getServiceCode() + '#' + stopDetail.getStopDetailId());
                        // The sequence is one more than the current maximum from the StopDetail
                        // DAO, e.g. a maximum of 41 gives 42; intValue() needs
                        // getMaxSequenceNumber to return a non-null value.
                        final int maxStopDetailSeq = this.getDatabaseHelper().getStopDetailDao().getMaxSequenceNumber().intValue();
                        newStopDetail.setStopDetailSeq(maxStopDetailSeq + 1);
                        newStopDetail.setQuantityUOM(stopDetail.getQuantityUOM());
                        newStopDetail.setScannedQuantity(stopDetail.getScannedQuantity());
                        newStopDetail.setConfirmationType(stopDetail.getConfirmationType());
                        String comments = commentsInput.getText().toString();
                        if (comments == null || comments.length() <= 0) {
                            comments = "";
                        }
                        newStopDetail.setExceptionComments(comments);
                        this.getDatabaseHelper().getStopDetailDao().create(newStopDetail);
                    }

                } catch (final SQLException e) {
                    logger.logger.error("Error while inserting stopdetail object in stopdetail for service.", e);
                    DialogUtils.showAlertDialog(context, this.getSupportFragmentManager(), getString(R.string.app_name),
                            getString(R.string.error_processing_req), true);
                    return super.onOptionsItemSelected(item);
                }

                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(null, 0);
                // Reached after a successful insert, and also when no row could be built because
                // stopDetail was null; in both cases the screen closes without setting a result.
                finish();
            }
            // Runs after finish() has been requested, and also when the confirm item is hidden.
            hideKeyboard(this);
        } else if (menuId == android.R.id.home) {
            // The up button behaves like back and finishes the screen.
            this.onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes stop from checkStopAvailable on every start, replacing the object loaded in
     * onCreate; the insert uses whichever value is current.
     */
    @Override
    public void onStart() {
        super.onStart();
        stop = checkStopAvailable(stopId, loadId);
    }

    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();

        logger.logger.info("updateUIFromLatestLoadListData method invoked from AddServiceActivity");
        // The assignment in the condition refreshes stop, possibly to null, before it is tested;
        // removeStopFromLoad runs only for an available stop when stop removal is enabled.
        if ((stop = this.checkStopAvailable(stopId, loadId)) != null) {
            if (getAppSettings().isStopRemovalEnabled()) {
                removeStopFromLoad(stop);
            }
        }
    }

}
