/*
 * Shows a user's recent activity logs in a list. reload fetches the logs from the last daysBack
 * days through the DAO and drops the first entry. getView fills the start date, time and activity
 * code for each row. The place is shown from addressCache when present; otherwise
 * AddressLookupTask reverse-geocodes the event's stored location and fills the cache on success.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priralor.android.businessmodule.wsmodule.background.SafeAsyncTask;
import com.priralor.android.lib.dicoredb.domain.ActivityLog;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityLogAdapter extends ArrayAdapter<ActivityLog> {

    /**
     * Number of days before now that reload starts from; for example, 7 fetches logs dated from
     * one week ago.
     */
    public int daysBack;
    public int userId;
    public Context context;
    public List<ActivityLog> activityLogs;
    /**
     * Keys are matched with ActivityLog's own equals and hashCode, so a log matches only if those
     * agree with the cached instance.
     */
    public HashMap<ActivityLog, Address> addressCache;

    public DeliveryDatabaseHelper daoProvider;

    public ActivityLogAdapter(Context context,
                              List<ActivityLog> activityLogs,
                              DeliveryDatabaseHelper daoProvider, Integer userId, int daysBack) {
        super(context, R.layout.activityloghistoryadapter);
        this.context = context;
        this.activityLogs = activityLogs;
        this.daoProvider = daoProvider;
        this.userId = userId;
        this.daysBack = daysBack;
        addressCache = new HashMap<ActivityLog, Address>();
    }

    /**
     * On SQLException the previous list is kept, or an empty one if there was none;
     * notifyDataSetChanged runs in both cases.
     */
    public void reload() {
        if (this.activityLogs == null) {
            this.activityLogs = new ArrayList<ActivityLog>();
        }
        try {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -(daysBack));
            Date fromDate = cal.getTime();
            List<ActivityLog> logs = daoProvider.getActivityLogDao()
                    .getActivityLogOrderByDate(userId, fromDate,
                            "ActivityStartDTTM");
            this.activityLogs = logs;
            if (logs != null && logs.size() > 0) {
                // The first row of the date-ordered result is dropped before display.
                this.activityLogs.remove(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activityLogs.size();
    }

    /**
     * Inflates a fresh row on every call and ignores convertView. The lookup task therefore writes
     * into views that belong to this row only.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View levelView = inflater.inflate(R.layout.activityloghistoryadapter,
                parent, false);
        if (activityLogs.size() > 0) {
            TextView datetimeText1 = (TextView) levelView
                    .findViewById(R.id.datetime_text1);
            TextView datetimeText2 = (TextView) levelView
                    .findViewById(R.id.datetime_text2);
            TextView activityText = (TextView) levelView
                    .findViewById(R.id.activity_text);
            TextView addressText1 = (TextView) levelView
                    .findViewById(R.id.address_text1);
            TextView addressText2 = (TextView) levelView
                    .findViewById(R.id.address_text2);

            ActivityLog activityLog = activityLogs.get(pos);

            activityText.setText(activityLog.getActivityCode());

            Date startDate = activityLog.getActivityStartDTTM();
            if (startDate != null) {
                SimpleDateFormat sdf;
                Date localTime = new Date();
                Calendar cal = Calendar.getInstance();
                TimeZone tz = cal.getTimeZone();
                // Adds only the raw zone offset, which leaves out daylight saving. A zone at
                // +05:30 adds 19,800,000 ms before formatting.
                long gmt = startDate.getTime() + tz.getRawOffset();

                localTime.setTime(gmt);

                sdf = new SimpleDateFormat("EEE, MMM dd");

                datetimeText1.setText(sdf.format(localTime));

                sdf = new SimpleDateFormat("hh:mm a");

                datetimeText2.setText(sdf.format(localTime));
            }

            // The cached path joins city and zip with a comma. The lookup task in onSuccess joins
            // them with a space.
            if (addressCache != null && addressCache.size() > 0 && addressCache.containsKey(activityLog)) {
                Address address = addressCache.get(activityLog);
                String city = address.getLocality();
                String zip = address.getPostalCode();
                String country = address.getCountryCode();
                addressText1.setText(city + "," + zip);
                addressText2.setText(country);
            } else {
                // Started on every getView for an uncached log, so a log that is scrolled past
                // repeatedly can start several lookups.
                new AddressLookupTask(activityLog, addressText1, addressText2).execute();
            }

        }

        return levelView;
    }

    /**
     * Looks up the address for one log and writes it into the two TextViews captured at creation.
     */
    public class AddressLookupTask extends SafeAsyncTask {
        public ActivityLog activityLog;
        public TextView localityView;
        public TextView countryView;

        public AddressLookupTask(ActivityLog activityLog,
                                 TextView localityView, TextView countryView) {
            this.activityLog = activityLog;
            this.localityView = localityView;
            this.countryView = countryView;
        }

        /**
         * Returns the first geocoder match, or null when there is no location, no geocoder, no
         * connected network, no match, or any exception.
         */
        @Override
        public Object call() {
            Address address = null;

            try {

                // Finds the location through the log's Event row by its ActivityLogId.
                String query = "SELECT * from Locations WHERE LocationId=(SELECT LocationId from Event WHERE ActivityLogId="
                        + activityLog.getActivityLogId() + ")";

                LocationData locationData = daoProvider
                        .getLocationDataDao().getLocationByQueryString(query);
                if (locationData != null) {
                    double lat = locationData.getLatitude();
                    double lng = locationData.getLongitude();

                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());

                    if (geocoder.isPresent()) {
                        boolean isNetworkAvailable;
                        {
                            ConnectivityManager connectivityManager = (ConnectivityManager) context
                                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
                            isNetworkAvailable = false;

                            // Counts the network as available as soon as any interface reports
                            // CONNECTED.
                            for (int i = 0; i < networkInfo.length; ++i) {
                                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                                    isNetworkAvailable = true;
                                    break;
                                }
                            }
                        }

                        if (isNetworkAvailable) {

                            List<Address> addresses;

                            // Asks for at most one result; only index 0 is used.
                            addresses = geocoder.getFromLocation(lat, lng, 1);
                            if (addresses != null && addresses.size() > 0) {
                                address = addresses.get(0);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            return address;
        }

        /**
         * A null result leaves the views unchanged and caches nothing, so the next getView tries
         * the lookup again.
         */
        @Override
        public void onSuccess(Object t) throws Exception {
            super.onSuccess(t);
            if (t != null) {
                Address address = (Address) t;
                String city = address.getLocality();
                String zip = address.getPostalCode();
                String country = address.getCountryCode();
                localityView.setText(city + " " + zip);
                countryView.setText(country);
                addressCache.put(this.activityLog, address);
            }

        }
    }
}
