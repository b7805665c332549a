/*
 * Runs check-in for a pickup load: onCreate reads a PickUpMapModel from the intent and takes the
 * load number and the expected trailer and tractor numbers from it for the title and for
 * validation. Tapping the top-right menu item checks the entered trailer number, then the tractor
 * number, against the expected values. The first mismatch shows a dialog through showDialogForCode
 * with code 400 or 401. When both match, the entered values are written back into the model and
 * code 402 asks for confirmation; accepting passes the model to ListPresenter2.showStopMarkers
 * together with the LoadSyncManager load cache.
 */
package com.priralor.di.android.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.di.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.ListPresenter2;
import unnamed.LoadSyncManager;

public class CheckInActivity extends DIBaseActivity {
    public static AppLogger logger = new AppLogger(CheckInActivity.class);

    public PickUpMapModel pickUpMapModel;
    /**
     * These stay empty when the model is missing, and an empty or null expected number disables
     * its check, so any input is then accepted.
     */
    public String loadName = "";
    public String expectedTrailerNbr = "";
    public String expectedTractorNbr = "";

    public TextView trailerNbrText;
    /**
     * Assigned just before showDialogForCode(400) or (401) and read as the dialog body, so it must
     * be set before either code is shown.
     */
    public String validationMessage;

    public TextView tractorNbrText;

    /**
     * Created in onCreate with this activity passed twice; only the 402 confirm handler uses it.
     */
    public ListPresenter2 checkInHandler = null;
    public LinearLayout topMenuBar;
    public TextView topRightMenuItem;
    public LinearLayout bottomMenuBar;

    /**
     * Codes 400 and 401 behave the same: the mismatch message is shown, and its button clears both
     * inputs, so the user retypes both numbers.
     */
    @Override
    public void showDialogForCode(final int code) {
        switch (code) {
        case 400:
            DialogUtils.showAlertDialogWithListener(this, this.getSupportFragmentManager(), null, validationMessage, true,
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            trailerNbrText.setText("");
                            tractorNbrText.setText("");
                            dialog.cancel();
                        }
                    });
            break;
        case 401:
            DialogUtils.showAlertDialogWithListener(this, this.getSupportFragmentManager(), null, validationMessage, true,
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            trailerNbrText.setText("");
                            tractorNbrText.setText("");
                            dialog.cancel();
                        }
                    });
            break;
        case 402:
            // The single model is wrapped in a list because showStopMarkers receives the stops as
            // a list.
            final List<PickUpMapModel> stops = new ArrayList<PickUpMapModel>();
            if (pickUpMapModel != null) {
                stops.add(pickUpMapModel);
                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // One listener serves both buttons; only the positive button shows the
                        // marker, and the negative one just dismisses.
                        switch (which) {
                        case DialogInterface.BUTTON_POSITIVE: {
                            if (pickUpMapModel != null) {
                                checkInHandler.showStopMarkers(stops, true, false, false, LoadSyncManager.getInstance(CheckInActivity.this).loadCache, true);
                            }
                            dialog.dismiss();
                            break;
                        }
                        case DialogInterface.BUTTON_NEGATIVE: {
                            dialog.dismiss();
                            break;
                        }
                        }
                    }
                };

                DialogUtils.showConfirmDialog(this, this.getSupportFragmentManager(),
                        this.getLocalizedString(R.string.alert_title_load_checkin).toString(),
                        this.getLocalizedString(R.string.alert_load_checkin_confirm), true, onClickListener, onClickListener);
                break;
            }
            // Without a model the code falls through to the default handling
        default:
            // Any other code goes to DIBaseActivity's own handling.
            super.showDialogForCode(code);
            break;
        }
    }

    /**
     * The launching intent must carry extras; a missing pickupMapModel parcelable is only logged,
     * which leaves the title with an empty load name.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin);
        checkInHandler = new ListPresenter2(this, this);

        topMenuBar = (LinearLayout) findViewById(R.id.top_menu_bar);
        final TextView map_title_view = (TextView) findViewById(R.id.top_menu_title);
        topRightMenuItem = (TextView) findViewById(R.id.top_right_menu_item);
        bottomMenuBar = (LinearLayout) findViewById(R.id.bottom_menu_bar);

        trailerNbrText = (TextView) findViewById(R.id.txtCheckInTrailerNbr);
        tractorNbrText = (TextView) findViewById(R.id.txtCheckInTractorNbr);

        final Bundle extras = this.getIntent().getExtras();
        pickUpMapModel = (PickUpMapModel) extras.getParcelable("pickupMapModel");

        if (pickUpMapModel != null) {
            loadName = pickUpMapModel.loadNbr;
            expectedTrailerNbr = pickUpMapModel.trailerNbr;
            expectedTractorNbr = pickUpMapModel.tractorNbr;
        } else {
            logger.logger.error("Exception Getting checkInLoadMapModel");
        }

        setupBottomMenu(bottomMenuBar);
        // The title format receives the load number, e.g. a format "Check-in %s" and load 1234
        // give "Check-in 1234"; clicks on the bar's back and done items go to
        // ActionBarClickListener.
        setupTopMenu(topMenuBar, String.format(this.getLocalizedString(R.string.txtCheckInTitleFmt), loadName),
                this.getString(R.string.menuitem_back), this.getString(R.string.menuitem_done), true, true,
                new ActionBarClickListener());

        trailerNbrText.setHint(this.getLocalizedString(R.string.txtCheckInTrailerNbr));

        tractorNbrText.setHint(this.getLocalizedString(R.string.txtCheckInTractorNbr));
        // The right (done) item is forced visible because the click handler ignores invisible
        // views.
        topRightMenuItem.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only on visible views, mapping the left item to back and the right item to validation.
     */
    public class ActionBarClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(final View v) {
            if (v.getVisibility() == View.VISIBLE && v.getId() == R.id.top_left_menu_item) {
                CheckInActivity.this.onBackPressed();
            } else if (v.getVisibility() == View.VISIBLE && v.getId() == R.id.top_right_menu_item) {
                // The trailer is checked first, and equals is case-sensitive, so expected T100
                // with entered t100 fails; a tractor mismatch is reported only once the trailer
                // matches.
                if (expectedTrailerNbr != null && !expectedTrailerNbr.isEmpty()
                        && !trailerNbrText.getText().toString().equals(expectedTrailerNbr)) {
                    validationMessage = null;
                    validationMessage = CheckInActivity.this.getLocalizedString(R.string.txtCheckInTrailerValMsg);
                    showDialogForCode(400);
                } else if (expectedTractorNbr != null && !expectedTractorNbr.isEmpty()
                        && !tractorNbrText.getText().toString().equals(expectedTractorNbr)) {
                    validationMessage = null;
                    validationMessage = CheckInActivity.this.getLocalizedString(R.string.txtCheckInTractorValMsg);
                    showDialogForCode(401);
                } else {
                    // Without a model, done does nothing, since the confirmation step needs it.
                    if (pickUpMapModel != null) {
                        pickUpMapModel.trailerNbr = trailerNbrText.getText().toString();
                        pickUpMapModel.tractorNbr = tractorNbrText.getText().toString();
                        showDialogForCode(402);
                    }
                }
            }
        }
    }

}
