/*
 * Shows a dialog where the user types a comment for one stop detail and passes it to a
 * CommentListener on submit. If no listener came through the constructor, onCreate takes one from
 * a parent fragment or activity that implements the interface. onCreate also reads the stop detail
 * id. onCreateView wires cancel, close and submit to dismiss; submit first passes non-blank text
 * and the id to the listener. A text watcher shows how many of 500 characters remain, and onStart
 * sets the window to full width on a transparent background.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.priralor.di.android.R;

@SuppressLint("ValidFragment")
public class AddCommentDialog extends DialogFragment {

	private EditText commentInput;
	private TextView charCount;
	private TextView cancelButton;
	private TextView submitButton;
	private String stopDetailId;
	private ImageView closeButton;

	private CommentListener listener;

	public AddCommentDialog() {
	}

	/**
	 * The listener arrives through this constructor, or after recreation from a parent fragment
	 * or activity that implements it. The arguments bundle carries only StopDetailId.
	 */
	@SuppressLint("ValidFragment")
	public AddCommentDialog(CommentListener listener) {

		this.listener = listener;
	}

	public interface CommentListener {

		void onCommentAdded(String comment, String stopDetailId);

	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lookup runs only when no listener was set, as after recreation through the
		// no-argument constructor. If neither the parent nor the activity implements the
		// interface, listener stays null and submit only dismisses.
		if (listener == null) {
			if (getParentFragment() instanceof CommentListener)
				listener = (CommentListener) getParentFragment();
			else if (getActivity() instanceof CommentListener)
				listener = (CommentListener) getActivity();
		}
		// A missing bundle or a missing key falls back to an empty id rather than null.
		if(getArguments()!=null && getArguments().containsKey("StopDetailId"))
			stopDetailId = getArguments().getString("StopDetailId");
		else
			stopDetailId= "";
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_add_comment,container,false);
		// Taps outside the window do not close the dialog.
		getDialog().setCanceledOnTouchOutside(false);

		TextView commentTitle = view.findViewById(R.id.tv_add_comment_title_dialog);
		commentInput = view.findViewById(R.id.ed_comment_typing_dialog);
		charCount = view.findViewById(R.id.tv_count_coment_dialog);
		cancelButton = view.findViewById(R.id.tv_cancel_btn_dialog);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		submitButton = view.findViewById(R.id.tv_add_comment_btn_dialog);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Blank input, as judged by AndroidUtility.isNotBlank, is not delivered, but the
				// dialog dismisses either way.
				if(listener != null && AndroidUtility.isNotBlank(commentInput.getText().toString())){
					listener.onCommentAdded(commentInput.getText().toString(), stopDetailId);
				}

				dismiss();
			}
		});
		closeButton = view.findViewById(R.id.iv_close_coment_dialog);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		commentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Remaining count is 500 minus the current length, so 120 characters shows 380.
				// Past 500 characters the label keeps its last non-negative value instead of going
				// negative.
				int totalword = 500- charSequence.length();
				if(totalword >= 0){
					charCount.setText(""+totalword);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null){
			// The window is reset on each start to full width and content height. The transparent
			// background removes the default dialog frame, so only the inflated layout is drawn.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


	}
}
