/*
 * Confirmation dialog for an over-quantity entry: it shows the entered quantity in a warning and
 * opens the keyboard on a text field. Typing yes calls the host activity's saveException and
 * closes the dialog, while the cancel view only closes it. The quantity survives recreation
 * through the saved state, and the host activity is taken from the fragment when the field is
 * empty.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.StopDeliveryExceptionActivity;

public class OverageExceptionDialog extends DialogFragment {

    public StopDeliveryExceptionActivity activity;
    public int quantity;
    public EditText quantityInput;
    public TextView errorMessageView;
    public TextView cancelButton;

    public OverageExceptionDialog() {
    }

    /**
     * The activity and quantity are kept in fields, not in the arguments bundle; after recreation
     * they come from the host activity and the saved state.
     */
    public OverageExceptionDialog(StopDeliveryExceptionActivity activity, int quantity) {
        this.activity = activity;
        this.quantity = quantity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the no-argument constructor leaves activity null, so the host is used.
        // A host of another type makes the cast throw ClassCastException.
        if (activity == null) {
            activity = (StopDeliveryExceptionActivity) requireActivity();
        }
        // A saved quantity overrides the constructor value, so the warning after rotation shows
        // the same number.
        if (savedInstanceState != null) {
            quantity = savedInstanceState.getInt("quantity");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("quantity", quantity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.frag_dilaog_overage_except, container);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        quantityInput =  v.findViewById(R.id.ed_over_dialog_yes);
        errorMessageView =  v.findViewById(R.id.tv_over_dialog_error_message);
        errorMessageView.setText("Over Quantity entered (" + quantity + ") exceeds the recommended limit. Please type Yes to confirm or press the back button to re-enter the quantity");
        cancelButton =  v.findViewById(R.id.tv_over_dialog_cancel_btn);
        // getArguments() must return a bundle, or this throws NullPointerException; the
        // two-argument constructor sets none. The title defaults to "Enter YES" when the key is
        // missing.
        String title = getArguments().getString("title", "Enter YES");
        getDialog().setTitle(title);
        quantityInput.requestFocus();
        // Focus is requested first and the window asks for a visible keyboard, so typing can start
        // at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Cancel only dismisses and hides the keyboard. saveException is not called, so
                // the over quantity is not saved here.
                dismiss();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(quantityInput.getWindowToken(), 0);           }
        });
        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matches the whole text case-insensitively, so "YES" matches but " yes" does not.
                // saveException runs once when the field reads "yes", and then the dialog
                // closes.
                if (editable.toString().toLowerCase().equalsIgnoreCase("yes")) {
                    // Detaching the watcher first keeps later text changes, before the dismissal
                    // completes, from calling saveException again.
                    quantityInput.removeTextChangedListener(this);
                        activity.saveException();
                    // The keyboard is hidden through the input's window token before dismiss
                    // removes the view.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(quantityInput.getWindowToken(), 0);
                    dismiss();
                }
            }
        });
    }
}
