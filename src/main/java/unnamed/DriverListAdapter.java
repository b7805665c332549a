/*
 * Builds the rows of a driver picker: one row per driver with name, assigned and active load
 * counts and a radio button. A trailing unassign row is added when showUnassigned or allowUnassign
 * is set. The choice is held in selectedDriverId and, for the unassign row, in unassignSelected.
 * Tapping a row or its radio button updates these, redraws the whole list with
 * notifyDataSetChanged and writes the choice into callback.newDriverId. Every getView inflates a
 * new row, so no view state carries over between positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priralor.di.android.R;
import com.priralor.di.app.xml.DIDriver;

import java.util.List;

public class DriverListAdapter extends ArrayAdapter<DIDriver> {
	private static AppLogger LOG = new AppLogger(DriverListAdapter.class);
	private List<DIDriver> drivers;
	private Context context;
	private boolean showUnassigned = true;
	private AssignmentChangeListener callback;
	/**
	 * Null means no driver is chosen; a value of 0 is treated like null when rows are matched.
	 */
	private Integer selectedDriverId = null;
	private boolean hasDrivers = true;
	private boolean allowUnassign=false;
	private boolean unassignSelected = false;

	public DriverListAdapter(Context context, List<DIDriver> drivers,
			boolean showUnassigned,Integer selectedDriverId,AssignmentChangeListener callback, boolean hasDrivers, boolean allowUnassign, boolean unassignSelected) {
		// The super constructor gets no items; getCount and getView read the drivers field
		// instead.
		super(context, R.layout.load_assign_row);
		this.drivers = drivers;
		this.context = context;
		this.showUnassigned = showUnassigned;
		this.selectedDriverId = selectedDriverId;
		this.callback = callback;
		this.allowUnassign = allowUnassign;
		this.hasDrivers = hasDrivers;
		this.unassignSelected = unassignSelected;
	}

	@Override
	public int getCount() {
		// Clearing empties the very list the caller passed in, not a copy, so the caller sees it
		// emptied too.
		if ( ! hasDrivers) {
			drivers.clear();
		}
		int itemCount = drivers.size();
		// The extra slot is the unassign row, which getView places at position drivers.size();
		// three drivers with showUnassigned give four rows.
		if(showUnassigned||allowUnassign)
			itemCount++;
		return itemCount;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.ui_assign_driver_list_row,
				parent, false);

		TextView txtDriverName = (TextView) convertView.findViewById(R.id.drivername);
		TextView txtAssignedLoad = (TextView) convertView.findViewById(R.id.assigned_loads);
		TextView txtActiveLoad = (TextView) convertView.findViewById(R.id.active_loads);
		RadioButton rbSelectDriver = (RadioButton) convertView.findViewById(R.id.driver_selected);
		LinearLayout layoutDriverInfo = (LinearLayout) convertView.findViewById(R.id.driver_info_layout);

		TextView txtUnassignDriver=null;
		// The unassign label is looked up only when that extra row exists; otherwise it stays
		// null.
		if(showUnassigned||allowUnassign)
			txtUnassignDriver = (TextView) convertView.findViewById(R.id.unassign_driver);

		Integer userId=null;
		String full_name=null;

		// A position equal to the list size is the trailing unassign row; every lower position is
		// a driver.
		if(drivers.size()!=position) {

			if (drivers.get(position).getFirstName() != null) {
				full_name = drivers.get(position).getFirstName();
			}

			if (drivers.get(position).getLastName() != null) {
				if (full_name != null) {
					full_name += " " + drivers.get(position).getLastName();

				} else {
					full_name = drivers.get(position).getLastName();
				}
			}
			// The name joins first and last name with a space, using whichever is present. If
			// neither exists or the result is empty, "No Name" is shown.
			if (full_name == null || full_name.length() < 1) {
				full_name = "No Name";
			}
			txtDriverName.setText(full_name);

			txtAssignedLoad.setText(String.format(context.getResources()
					.getText(R.string.ui_assigned_loads).toString(), drivers.get(position).getAssignedLoads()));

			txtActiveLoad.setText(String.format(context.getResources()
					.getText(R.string.ui_active_loads).toString(), drivers.get(position).getActiveLoads()));

			LOG.logger.info("currentDriverId:" + selectedDriverId);
			userId = drivers.get(position).getUserID();
			// A driver row is checked only when selectedDriverId is non-zero and equals that
			// driver's user id. Drawing the checked row also writes the id back into
			// callback.newDriverId.
			if (null != selectedDriverId && selectedDriverId != 0 && userId!=null && selectedDriverId.equals(drivers.get(position).getUserID())) {
				rbSelectDriver.setChecked(true);
				callback.newDriverId = selectedDriverId;
			} else {
				rbSelectDriver.setChecked(false);

			}
			if (null != txtUnassignDriver)
				txtUnassignDriver.setVisibility(View.GONE);

		}else{

			txtUnassignDriver.setVisibility( View.VISIBLE );
			layoutDriverInfo.setVisibility(View.GONE);
			txtDriverName.setVisibility(View.GONE);
			txtAssignedLoad.setVisibility(View.GONE);
			txtActiveLoad.setVisibility(View.GONE);

			// check of showUnassigned and selectedDriverId is null, check unassignrow

			rbSelectDriver.setChecked(false);
			// The unassign row starts checked when showUnassigned is on, allowUnassign is off and
			// nothing is selected; otherwise it follows unassignSelected.
			if(!allowUnassign && showUnassigned && selectedDriverId == null){
				rbSelectDriver.setChecked(true);
			}else if(unassignSelected){
				rbSelectDriver.setChecked(true);
			}else{
				rbSelectDriver.setChecked(false);
			}
		}

		// Listen for ListView Item Click
		RadioButton rb=rbSelectDriver;

		// Captured for the click handlers. It is null for the unassign row, so tapping that row
		// clears selectedDriverId.
		final Integer finalUserId = userId;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View row) {
				selectedDriverId = finalUserId;
				if(allowUnassign){
					// With allowUnassign, tapping the unassign row toggles unassignSelected on and
					// off, and tapping any driver row turns it off.
					if(finalUserId == null && !unassignSelected)
						unassignSelected=true;
					else
						unassignSelected=false;
				}
				// Every row is redrawn so the radio states match the new selection, and then the
				// choice is reported.
				notifyDataSetChanged();
				callback.newDriverId = selectedDriverId;
			}
		});

		// Listen for RadioButton Click
		rb.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View row) {
				// Same handling as the row click, so tapping the radio button itself acts like
				// tapping the row.
				selectedDriverId = finalUserId;
				if(allowUnassign){
					if(finalUserId == null && !unassignSelected)
						unassignSelected=true;
					else
						unassignSelected=false;
				}
				notifyDataSetChanged();
				callback.newDriverId = selectedDriverId;

			}
		});

		return convertView;

	}




}
