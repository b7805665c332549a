/*
 * Dialog where the user picks an exception reason for a stop and types a comment, which the
 * hosting StopExceptionActivity then records. onCreateDialog inflates the view, wires the cancel,
 * add and close controls, reads the company code and the stopId argument, then calls
 * populateExceptions. That loads the stop, loadExceptionReasons fetches reason codes for the
 * stop's load, and buildReasonMap filters them into the spinner entries. onItemSelected turns a
 * spinner position into selectedReasonCode, which Add passes to the activity. The host must attach
 * as a StopExceptionActivity before the dialog is created, since nearly every method uses
 * stopActivity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.StopExceptionActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * creates a dialog with exceptions list.
 */
public class StopExceptionDialog extends DialogFragment implements  Dialog.OnClickListener,AdapterView.OnItemSelectedListener{

    /**
     * Stays null when the host is not a StopExceptionActivity.
     */
    public StopExceptionActivity stopActivity;
    public static final AppLogger LOG = new AppLogger(StopExceptionDialog.class);

    public  Button cancelButton;
    public  Button addButton;
    public  ImageView closeButton;
    public  EditText commentBox;
    /**
     * Null while the prompt entry is selected; Add refuses to proceed in that state.
     */
    public  String selectedReasonCode = null;
    public  List<ReasonCode> reasonCodes;
    public Stop stop;
    /**
     * Starts at 0, the prompt, and is reapplied to the spinner whenever the list is repopulated.
     */
    public int selectedSpinnerPosition;
    public Spinner exceptionSpinner;
    /**
     * Insertion order fixes spinner order: the key at index n-1 belongs to spinner position n.
     */
    public LinkedHashMap<String, String> exceptionsByCode;
    /**
     * Any entry here makes cancel and close ask for confirmation before discarding.
     */
    public List<Comment> pendingComments = new ArrayList<Comment>();
    public TextView commentCountView;
    public String companyCode;
    public String stopId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StopExceptionActivity) {
            this.stopActivity = (StopExceptionActivity) context;
        }
    }



    /**
     * Needs stopId and stopActivity set first; a null bundle leaves the spinner untouched, and any
     * failure, including missing reason data, is logged and leaves the spinner unfilled.
     */
    public final void populateExceptions(Bundle arg) {
        try {
            if (null != arg) {
                stop = stopActivity.getDatabaseHelper().getStopDao().queryForId(stopId);
                loadExceptionReasons();
                List<String> exceptionsReasons = new ArrayList<String>(this.exceptionsByCode.values());
                // The prompt goes in at index 0, which shifts every reason one position down from
                // its map index.
                exceptionsReasons.add(0, getString(R.string.stopdelivery_exception_spinner));
                ExceptionListAdapter spinnerArrayAdapter = new ExceptionListAdapter(stopActivity, exceptionsReasons);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                exceptionSpinner.setAdapter(spinnerArrayAdapter);
                exceptionSpinner.setOnItemSelectedListener(this);
                exceptionSpinner.setSelection(selectedSpinnerPosition, true);
            }
        } catch (Exception e) {
            LOG.logger.error("Exception occurred while populating exceptionsList stop from StopId:" + this.stopId,e);
        }
    }


    /**
     * When the company's display-products setting is "01", every code is kept; otherwise only
     * codes whose numeric value is below 900. For codes "101", "900" and "950" that leaves just
     * "101". A code that is not numeric makes parseInt throw, and that propagates to the caller.
     */
    public final LinkedHashMap<String, String> buildReasonMap(List<ReasonCode> reasonCodes) {
        LinkedHashMap<String, String> exceptionsReason = new LinkedHashMap<>();
        for (ReasonCode code : reasonCodes) {
            if ("01".equalsIgnoreCase(CompanySettings.getInstance(getActivity()).getDisplayProducts())) {
                // A repeated code overwrites its text but keeps its first position in the
                // LinkedHashMap.
                exceptionsReason.put(code.getCode(), code.getCodeValue());
            } else if (Integer.parseInt(code.getCode()) < 900) {
                exceptionsReason.put(code.getCode(), code.getCodeValue());
            }
        }
        return exceptionsReason;
    }

    public final void loadExceptionReasons() {
        try {
            // The load is refreshed from the database before its company fields are read. The load
            // company code is used, or the assigned-by company code when that code is null.
            DILoad currentLoad = stop.getLoadId();
            stopActivity.getDatabaseHelper().getLoadDao().refresh(currentLoad);
            String assignedtoCompanyCode = null == currentLoad.getLoadCompanyCode() ?
                    currentLoad.getAssignedByCompanyCode() : currentLoad.getLoadCompanyCode();
            this.reasonCodes = stopActivity.getDatabaseHelper().getReasonCodeDao()
                    .getExceptionsReasonCodes(companyCode,  "Stop", assignedtoCompanyCode);
            // On SQLException neither field is reassigned, so both keep their earlier values,
            // which are null on the first call.
            this.exceptionsByCode = buildReasonMap(reasonCodes);
        } catch (SQLException e) {
            LOG.logger.error("Exception occurred in prepareExceptionList.",e);
        }
    }

    /**
     * Maps a result code to a message: 3002 for no reason selected, 3006 for a mandatory
     * exception, 3003 for a duplicate reason, 3005 for the discard-unsaved confirmation and 3007
     * for a stop that may not close; any other code goes to the activity's own handler.
     */
    public void handleExceptionResult(int resultCode) {
        if (resultCode == 3002){
            DialogUtils.showMessageDialog(stopActivity, stopActivity.getSupportFragmentManager(), this.getString(R.string.dialog_select_stop_exception), true);
        } else if (resultCode == 3006) {
            DialogUtils.showMessageDialog(stopActivity, stopActivity.getSupportFragmentManager(), this.getString(R.string.dialog_mandatory_exception), true);
        }else if (resultCode == 3003){
            DialogUtils.showMessageDialog(stopActivity, stopActivity.getSupportFragmentManager(), stopActivity.getLocalizedString(R.string.dialog_duplicate_stop_exception_reason), true);
        }else if (resultCode == 3005){
            DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only Yes clears the pending and app-wide comments and closes this dialog; No
                    // closes just the confirmation.
                    if(which==DialogInterface.BUTTON_POSITIVE){
                        pendingComments.clear();
                        stopActivity.getDeliverItApp().commentsByActivity.clear();
                        dismissAllowingStateLoss();
                    }
                }
            };
            DialogUtils.showConfirmDialog(stopActivity, stopActivity.getSupportFragmentManager(), this.getString(R.string.dialog_unsaved_stop_exceptions), this.getString(R.string.dialog_yes),this.getString(R.string.dialog_no), true,listener,listener);
        }else if (resultCode == 3007){
            DialogUtils.showMessageDialog(stopActivity, stopActivity.getSupportFragmentManager(), stopActivity.getLocalizedString(R.string.dialog_stopclose_not_allowed_exception), true);
        }
        else{
            stopActivity.showDialogForCode(resultCode);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The view is inflated without a parent because the AlertDialog hosts it, and
        // setCancelable(false) leaves the buttons as the only way out.
        View v = inflater.inflate(R.layout.add_exception_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(v);
        AlertDialog dialog = builder.create();
        commentBox= v.findViewById(R.id.exception_commentbox);
        commentCountView = (TextView) v.findViewById(R.id.tv_count_comment_stop_except_dialog);
        // The counter starts at the configured maximum length.
        commentCountView.setText("" + getResources().getInteger(R.integer.exception_comments_length));
        commentBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The remainder updates only while the text fits; with a maximum of N and 40
                // characters typed, it shows N-40.
                if (editable.toString().length() <= getResources().getInteger(R.integer.exception_comments_length)) {
                    int count = getResources().getInteger(R.integer.exception_comments_length) - editable.toString().length();
                    commentCountView.setText("" + count);
                }
            }
        });
        exceptionSpinner = (Spinner)v.findViewById(R.id.exceptions_spinner);

        if (null != commentBox && commentBox.getVisibility() == View.VISIBLE) {
            // The cap of 250 characters applies only when the comment box is visible.
            commentBox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(250)});
        }

        cancelButton = (Button)v.findViewById(R.id.btn_cancel_excep);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Pending comments trigger the unsaved-changes confirmation, which closes this
                    // dialog on Yes. Otherwise this dialog is dismissed right away.
                    if(pendingComments.size() > 0) {
                        handleExceptionResult(3005);
                    } else {
                        dismissAllowingStateLoss();
                    }
            }
        });

        addButton= (Button)v.findViewById(R.id.btn_add_excep);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no reason chosen, the 3002 message shows and the dialog stays open; every
                // other path ends by dismissing it.
                if(null == selectedReasonCode){
                    handleExceptionResult(3002);
                    return;
                }else {
                    // Code 900 shows an extra notice, then continues exactly like any other code.
                    if(selectedReasonCode.equalsIgnoreCase("900")) {
                        DialogUtils.showMessageDialog(stopActivity, stopActivity.getSupportFragmentManager(), stopActivity.getResources().getString(R.string.special_comment_dialog_message), true);
                    }
                    StopExceptionActivity activity = stopActivity;
                    String reasonCode = selectedReasonCode;
                    String comment = commentBox.getText().toString().trim();
                    try {
                        // A reason with a subtype triggers the 3003 dialog instead of adding a
                        // comment; the list is refreshed in either case, and failures are logged
                        // without stopping the dismiss.
                        if (activity.hasSubType(reasonCode)) {
                            activity.showDialogForCode(3003);
                        } else {
                            activity.addComment(activity.stop, comment, reasonCode);
                        }
                        activity.refreshExceptionsList(false);
                    } catch (Exception e) {
                        StopExceptionActivity.log.logger.error("onExceptionResult Exception while creating stopException comment.", e);
                    }
                }
                dismissAllowingStateLoss();
            }
        });

        closeButton = (ImageView) v.findViewById(R.id.iv_close_dialog_excep_reason);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pendingComments.size() > 0) {
                    handleExceptionResult(3005);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });

        // Both values must be set before populateExceptions, which queries with them; the
        // arguments bundle must be present to read stopId.
        companyCode = stopActivity.appContext.getSession().getUserSession().getCompanyCode();
        this.stopId = this.getArguments().getString("stopId");
        populateExceptions(this.getArguments());

        return dialog;
    }

    /**
     * Rebinds the comment box and spinner from the fragment view and repeats the setup done in
     * onCreateDialog.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        commentBox = (EditText) view.findViewById(R.id.exception_commentbox);
        exceptionSpinner = (Spinner)view.findViewById(R.id.exceptions_spinner);

        if (null != commentBox && commentBox.getVisibility() == View.VISIBLE) {
            commentBox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(250)});
        }
        companyCode = stopActivity.appContext.getSession().getUserSession().getCompanyCode();
        this.stopId = savedInstanceState.getString("stopId");
        populateExceptions(this.getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // Position 0 is the prompt and clears the selection. Position n maps to exceptionsByCode
        // key n-1. The stored position changes only on a real choice.
        List<String> shownCodes = new ArrayList<String>(exceptionsByCode.keySet());
        if (0 == pos || null == shownCodes.get(pos-1)) {
            selectedReasonCode = null;
        } else {
            selectedReasonCode = shownCodes.get(pos-1);
           this.selectedSpinnerPosition = pos;
            // Focus moves to the comment box only after a real reason is chosen.
            commentBox.requestFocus();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Left empty: the buttons use their own view listeners instead.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
