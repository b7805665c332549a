/*
 * Shows a two-button confirm dialog and reports the user's choice to the hosting context.
 * onCreateView reads the title, message, origin tag and optional scan code from the fragment
 * arguments. onAttach casts the host to DialogActionListener, and onClick then calls
 * onConfirmWithCode, onConfirm or onCancel, passing back the ComingFrom value so the host can tell
 * which caller opened the dialog. After either button the fragment pops the fragment back stack
 * and dismisses itself. onCreateDialog removes the window title and background so only the
 * inflated layout is drawn.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.priralor.di.android.R;

public class PalletDialogFragment extends DialogFragment implements View.OnClickListener {

    public View rootView;
    public TextView titleView, contentView, noButton, yesButton;
    public DialogActionListener listener;
    public String comingFrom = null;
    public static AppLogger log = new AppLogger(PalletDialogFragment.class);
    public String scanCode = null;

    public interface DialogActionListener
    {

        public void onConfirm(String from);

        public void onCancel(String comingfrom);

        public void onConfirmWithCode(String from, String scanCode);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The hosting context must implement DialogActionListener; otherwise this cast throws
        // ClassCastException during attach.
        listener = (DialogActionListener) activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_yes) {
            try {
                // A non-empty scan code selects the callback that carries the code, and null or ""
                // falls back to onConfirm.
                if (null!=scanCode && scanCode.length()>0) {
                    listener.onConfirmWithCode(comingFrom, scanCode);
                }else {
                    listener.onConfirm(comingFrom);
                }
            } catch (Exception ex) {
                // Listener failures are logged and swallowed, so the back-stack pop and dismiss
                // below still run.
                log.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("In Pallet Dialog")));
            }
            // Both buttons finish the same way: pop the fragment manager's back stack, then
            // dismiss this dialog.
            this.requireFragmentManager().popBackStack();
            dismiss();
        } else if (id == R.id.go_back) {
            try {
                listener.onCancel(comingFrom);
            } catch (Exception ex) {
                log.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("In Pallet Dialog")));
            }
            this.requireFragmentManager().popBackStack();
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_blue_btn_dialog, null);
        rootView.findViewById(R.id.go_back).setOnClickListener(this);
        titleView=rootView.findViewById(R.id.title);
        noButton=rootView.findViewById(R.id.go_back);
        yesButton=rootView.findViewById(R.id.txt_yes);
        contentView=rootView.findViewById(R.id.content);
        noButton.setText(getResources().getString(R.string.dialog_no));
        yesButton.setText(getResources().getString(R.string.dialog_yes));
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        Bundle bundle = getArguments();
        // The title is hidden only when Msg and Error are both present and Blue is true. For
        // example, Msg="Saved", Error="Pallet full" and Blue=false shows both title and message.
        // In every other case Msg goes into the title, even when it is null.
        if (bundle.getString("Msg")!=null && bundle.getString("Error")!=null&& bundle.getBoolean("Blue")==true) {
            titleView.setVisibility(View.GONE);
            contentView.setText(bundle.getString("Error"));

        }
        else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(bundle.getString("Msg"));
            contentView.setText(bundle.getString("Error"));
        }

        if (bundle.getString("ComingFrom")!=null){
            // comingFrom keeps its null default when the argument is absent, and it is passed back
            // unchanged in all three listener callbacks.
            comingFrom = bundle.getString("ComingFrom");
        }
        if (bundle.containsKey("SCANCODE")){
            // scanCode stays null unless the SCANCODE key is present, which sends a confirm click
            // to onConfirmWithCode when the value is non-empty.
            scanCode = bundle.getString("SCANCODE", null);
        }
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested on the dialog's window before any content is shown,
        // and the transparent background leaves no default window colour around the inflated
        // layout.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
