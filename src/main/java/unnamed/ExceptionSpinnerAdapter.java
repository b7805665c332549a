/*
 * Supplies the rows of a spinner of delivery exception reasons. Each row shows the string at its
 * position, and the row matching the activity's default reason text is greyed. The constructor
 * casts the context to DIBaseActivity, so the adapter can only be built from such an activity.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priralor.di.android.R;

import java.util.List;

/**
 * This class is used to display the custom exception list for delivery
 * exceptions.
 */
public class ExceptionSpinnerAdapter extends ArrayAdapter<String> {

	public Context context;
	public List<String> items;
	public LayoutInflater inflater;
	public DIBaseActivity activity;

	public ExceptionSpinnerAdapter(Context context, List<String> objects) {
		super(context, R.layout.spinner_exception_list, objects);
		this.context = context;
		this.items = objects;
		this.activity = (DIBaseActivity) context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row;
		// A new row is inflated on every call and convertView is never used, so each row starts
		// from the layout's own colours before the grey check below.
		row = inflater.inflate(R.layout.spinner_exception_list, null);
		// The left padding is forced to 0, while the top, right and bottom keep the layout's
		// values.
		row.setPadding(0, row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
		TextView label = (TextView) row.findViewById(R.id.tvException);

		label.setText(items.get(position));
		// Grey out the default reason text
		if (this.items.get(position).equalsIgnoreCase(this.activity.getText(R.string.stopdelivery_exception_spinner_reason).toString())) {
			label.setTextColor(ContextCompat.getColor(context, R.color.nuv_silver));
		}

		return row;
	}
}
