/*
 * Screen where the user picks a stop exception reason from a spinner, types a comment and hands
 * both back to the calling screen as a result. onCreate binds the views and reads the stop id from
 * the intent extras. onStart then loads that stop, builds the reason codes for its load's company
 * and fills the spinner with a prompt entry in front. A spinner choice sets selectedReasonCode,
 * which the confirm menu item requires before it returns the result with RESULT_OK.
 */
package com.priralor.di.android.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.DialogUtils;
import unnamed.ExceptionListAdapter;

/**
 * Activity for adding an exception to a stop.
 */
public class DIStopExceptionsActivity extends AbstractDiStopActivity implements
        AdapterView.OnItemSelectedListener {

    public static final AppLogger logger = new AppLogger(DIStopExceptionsActivity.class);
    public EditText commentBox;
    public Toolbar toolbar;
    public Spinner spinner;
    /**
     * Null means no reason is chosen, either before any pick or while the prompt entry is
     * selected; confirm then shows dialog 3002 instead of returning.
     */
    public String selectedReasonCode = null;
    /**
     * Spinner position p maps to reasonCodes index p - 1, because the prompt sits at position 0
     * and the remaining entries follow the map built from this same list.
     */
    public List<ReasonCode> reasonCodes;
    public List<Comment> comments = new ArrayList<Comment>();
    public Stop stop;
    public String stopId;
    /**
     * Maps code to display value; LinkedHashMap keeps the query order, so the spinner lists values
     * in that order, with one entry per distinct code.
     */
    public LinkedHashMap<String, String> reasonCodeMap;
    /**
     * Last chosen spinner position, reapplied each time populateSpinner runs; 0 is the prompt.
     */
    public int _selectedFilterItemPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_add_new_exception);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        commentBox = (EditText) findViewById(R.id.exception_commentbox);
        spinner = (Spinner) findViewById(R.id.exceptions_spinner);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            getSupportActionBar().setTitle(getString(R.string.add_exception));
        } else {
            getSupportActionBar().hide();
        }
        // getExtras() returns null when the intent carries no extras, so the launching intent must
        // supply them, including "stopId".
        stopId = getIntent().getExtras().getString("stopId");
    }

    @Override
    public void openStopDetails(String stopId, boolean isFromOverview) {
    }

    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();
        logger.log.info("updateUIFromLatestLoadListData method invoked from DIStopExceptionActivity");
        // Uses the stop loaded by populateSpinner, so it depends on onStart having run first.
        removeStopFromLoad(stop);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_add_exception, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.confirm_btn) {
            if (selectedReasonCode == null) {
                showDialogForCode(3002);
            } else {
                // setResult hands these extras to the activity that started this one for a result,
                // and finish closes this screen.
                Intent returnIntent = new Intent(DIStopExceptionsActivity.this, StopExceptionActivity.class);
                // The comment is trimmed; its length is already capped at 2000 characters by the
                // filter set in onStart.
                returnIntent.putExtra("Comments", commentBox.getText().toString().trim());
                returnIntent.putExtra("SpinnerItemSelected", selectedReasonCode);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        } else if (id == android.R.id.home) {
            logger.log.info("On back pressed");
            onBackPressed();
        }
        // The superclass is also called for every item, including after finish or the back
        // handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the spinner is rebuilt and the saved position reapplied whenever
        // the screen becomes visible again.
        populateSpinner(getIntent().getExtras());

        if (commentBox != null && commentBox.getVisibility() == View.VISIBLE) {
            // The length filter is set only while the comment box is visible.
            commentBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        }
    }

    /**
     * Populates the spinner with the stop's exception reason codes.
     *
     * @param ExceptionActivitybundle intent extras; nothing is done when null
     */
    public final void populateSpinner(Bundle ExceptionActivitybundle) {

        if (ExceptionActivitybundle != null) {
            try {
                // If no stop has this id, stop is null and loadReasonCodes fails on
                // stop.getLoadId(); that error is not an SQLException, so it reaches the catch
                // below and the spinner is left without an adapter.
                stop = getDatabaseHelper().getStopDao().queryForId(stopId);
                loadReasonCodes();
                // If loadReasonCodes caught an SQLException on the first run, reasonCodeMap is
                // still null here and this line throws into the catch below.
                List<String> stopExceptionsList = new ArrayList<String>(reasonCodeMap.values());

                // Adding select stop exception as a first item to the list.
                stopExceptionsList.add(0, getString(R.string.stopdelivery_exception_spinner));
                ArrayAdapter<String> adapter = new ExceptionListAdapter(this, stopExceptionsList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(this);
                // Restores the earlier choice; with the default 0 the prompt is selected and
                // selectedReasonCode stays null.
                spinner.setSelection(_selectedFilterItemPosition, true);
            } catch (Exception e) {
                logger.log.error("Exception occurred while populating exceptionsList stop from StopId:" + stopId, e);
            }
        }
    }

    public final void loadReasonCodes() {
        List<ReasonCode> reasonCodeList;
        try {
            DILoad load = stop.getLoadId();
            // Reloads the load's fields from the database so the company codes read next are
            // current.
            getDatabaseHelper().getLoadDao().refresh(load);
            // When the load has no company code, the assigning company's code is used to choose
            // the reason codes.
            String companyCode = (load.getLoadCompanyCode() != null) ? load.getLoadCompanyCode() : load.getAssignedByCompanyCode();
            // Queries reason codes of type "Stop" for the user's locale and the chosen company.
            reasonCodeList = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale, "Stop", companyCode);
            reasonCodes = reasonCodeList;
            LinkedHashMap<String, String> loadedReasonCodes = new LinkedHashMap<String, String>();
            for (ReasonCode rc : reasonCodeList) {
                loadedReasonCodes.put(rc.getCode(), rc.getCodeValue());
            }

            reasonCodeMap = loadedReasonCodes;
        } catch (SQLException e) {
            logger.log.error("Exception occurred in prepareExceptionList.", e);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                               int position, long id) {
        // Example: position 3 reads reasonCodes.get(2), the third code; position 0, the prompt,
        // clears the selection instead.
        if (position != 0 && this.reasonCodes.get(position - 1) != null) {
            selectedReasonCode = this.reasonCodes.get(position - 1).getCode();
            _selectedFilterItemPosition = position;
            // Moves focus to the comment box so the user can type right after choosing a reason.
            commentBox.requestFocus();
        } else {
            selectedReasonCode = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }

    /**
     * Shows the dialog for the given id; any id not handled here goes to the superclass.
     */
    @Override
    public void showDialogForCode(int dialogId) {
        if (dialogId == 3002) {
            DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getString(R.string.dialog_select_stop_exception), true);
        } else if (dialogId == 3006) {
            DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getString(R.string.dialog_mandatory_exception), true);
        } else if (dialogId == 3003) {
            DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.dialog_duplicate_stop_exception_reason), true);
        } else if (dialogId == 3005) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Only the positive button clears both the local comments and the app-wide
                        // commentsByActivity, then closes without setting a result; the negative
                        // button only dismisses the dialog.
                        comments.clear();
                        getDeliverItApp().commentsByActivity.clear();
                        finish();
                    }
                }
            };
            DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), getString(R.string.dialog_unsaved_stop_exceptions),
                    getString(R.string.dialog_yes), getString(R.string.dialog_no),
                    true, onClickListener, onClickListener);
        } else if (dialogId == 3007) {
            DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.dialog_stopclose_not_allowed_exception), true);
        } else
            super.showDialogForCode(dialogId);
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation through dialog 3005 only while comments holds entries; otherwise
        // back behaves as in the superclass.
        if (comments.size() > 0)
            showDialogForCode(3005);
        else
            super.onBackPressed();
    }
}
