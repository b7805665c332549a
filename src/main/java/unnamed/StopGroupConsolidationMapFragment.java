/*
 * Shows a load's stops on a Google map above a swipeable pager of stop cards, one card per group
 * of stops that share a dispatch sequence or, when no stop has one, an exact location. When the
 * view is created, a background task groups the host activity's stops, finds the highest stop
 * sequence and decides whether a return-to-origin card is appended, then installs the card adapter
 * and requests the map. Marker taps and page swipes drive each other: selecting a marker redraws
 * it as selected, restores the previous one and moves the pager, while a page change re-selects
 * the marker of that card's stop. Card callbacks open a stop's detail, a consolidated group, the
 * return-to-origin screen or a quick-confirm dialog through the host activity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.priralor.android.businessmodule.viewmodule.view.WrapContentViewPager;
import com.priralor.android.businessmodule.wsmodule.background.SafeAsyncTask;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.ReturnToOriginActivity;
import com.priralor.di.android.activities.UIStopGroupConsolidationActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the card adapter's listener, the map's marker-click listener and the pager's page
 * listener, so all three kinds of event land on this one fragment and share the selection fields
 * below.
 */
public class StopGroupConsolidationMapFragment extends Fragment implements StopCardPagerAdapter.ConsolidationListener, GoogleMap.OnMarkerClickListener, ViewPager.OnPageChangeListener {

    public MapView mapView;
    /**
     * The zoom handlers and selectMarker test googleMap for null because the map only becomes
     * available asynchronously, after getMapAsync is called in StopLoadTask.
     */
    public GoogleMap googleMap;

    /**
     * Groups of stops without a dispatch sequence, keyed by exact coordinates. Insertion order is
     * kept, so location cards follow the order in which each location first appears in the
     * activity's stop list. Stops with a null or zero latitude or longitude never enter it.
     */
    public LinkedHashMap<LatLng, List<Stop>> stopsByLocation;



    /**
     * Groups keyed by dispatch sequence in ascending order. Whenever it is non-empty, it takes
     * precedence over stopsByLocation for cards and for marker group lookups.
     */
    public TreeMap<Integer, List<Stop>> stopsByDispeq;
    /**
     * Set in onAttach by casting the context, so the host must be a
     * UIStopGroupConsolidationActivity or attaching throws a ClassCastException.
     */
    public UIStopGroupConsolidationActivity activity;
    public WrapContentViewPager mapPager;
    /**
     * Cards shown by the pager: the first stop of each group in map order, plus an optional
     * return-to-origin stop at the end. A stop's index in this list is its pager position.
     */
    public List<Stop> pagerStops;
    public DILoad load = null;
    /**
     * Keyed by stop id; onPageSelected uses it to find the marker belonging to the card being
     * shown.
     */
    public HashMap<String, Marker> markersByStopId;
    /**
     * The marker currently drawn with the selected icon. It is null until the first marker is
     * selected, and while it is null, page swipes do not touch the map.
     */
    public Marker selectedMarker;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    /**
     * Highest stop sequence from the stop DAO. It is filled by buildStopGroups and used by
     * createRtoStop to number the return-to-origin stop one past it.
     */
    public int maxStopSeq = 0;

    public static AppLogger log = new AppLogger(LoadOverviewMapFragment.class);

    /**
     * Runs buildStopGroups off the UI thread and only afterwards installs the adapter and asks for
     * the map, so cards and markers are built from finished group maps.
     */
    public class StopLoadTask extends SafeAsyncTask<Boolean> {
        @Override
        public Boolean call() {
            try {
                // Errors are logged and swallowed, so call always reports true and onSuccess still
                // installs the adapter with whatever state buildStopGroups left behind.
                buildStopGroups(StopGroupConsolidationMapFragment.this);
            } catch (Exception e) {
                log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception in StopGroupConsolidationMapFragment..")));
            }
            return true;
        }

        @Override
        public void onException(Exception e) {
            super.onException(e);
            activity.dismissLoadingDialog();
        }

        @Override
        public void onFinally() {
            super.onFinally();
            // The dialog is dismissed here as well as in onSuccess and onException, so it is
            // closed whichever path the task ends on.
            activity.dismissLoadingDialog();
        }

        @Override
        public void onPreExecute() throws Exception {
            super.onPreExecute();
            activity.showLoadingDialog();
        }

        @Override
        public void onSuccess(Boolean result) throws Exception {
            super.onSuccess(result);
            activity.dismissLoadingDialog();
            // The adapter receives both group maps along with the card list, so it can show the
            // contents of each card's group.
            mapPager.setAdapter(new StopCardPagerAdapter(pagerStops, stopsByDispeq, stopsByLocation, StopGroupConsolidationMapFragment.this));
            // Requested only after the groups and cards exist, so the map callback sees the
            // finished pagerStops and group maps.
            mapView.getMapAsync(new MapReadyCallback(StopGroupConsolidationMapFragment.this));
        }
    }




    /**
     * Groups the activity's stops by dispatch sequence or by location, builds the pager cards
     * and adds the return-to-origin card when it applies.
     */
    public static void buildStopGroups(StopGroupConsolidationMapFragment fragment) {
        // Starts true so that a load whose in-memory returnToDepot is ALWAYS keeps it; the other
        // branch resets it to false and lets any stop switch it back on.
        boolean rtoApplicable = true;
        List<Stop> stops = fragment.activity.stops;
        fragment.stopsByLocation = new LinkedHashMap<>();
        fragment.stopsByDispeq = new TreeMap<>();
        // Each stop goes into one map or neither. For stops A (dispeq 2), B (dispeq 1), C (dispeq
        // 2), D (no dispeq, at 10,20) and E (no dispeq, latitude 0), the result is stopsByDispeq
        // {1:[B], 2:[A,C]} and stopsByLocation {(10,20):[D]}, and E is left out.
        if (stops != null && stops.size() > 0) {
            LatLng latLng;
            for (int i = 0; i < stops.size(); i++) {
                Stop stop = stops.get(i);
                // A blank stop type is written back as "02" on the activity's own Stop object, so
                // later code, including createMarkerBitmap, sees the same default.
                if (!AndroidUtility.isNotBlank(stop.getStopType())) {
                    stop.setStopType("02");
                }
                Integer dispeq = stop.getDispeq();
                if (dispeq != null) {
                    if (fragment.stopsByDispeq.containsKey(dispeq)) {
                        fragment.stopsByDispeq.get(dispeq)
                          .add(stop);
                    } else {
                        final List<Stop> slist = new ArrayList<>();
                        slist.add(stop);
                        fragment.stopsByDispeq.put(dispeq, slist);
                    }
                } else {
                    //get stop's latitude and longitude and prepare a key
                    if (stop.getLatitude() != null && stop.getLatitude() != 0
                      && stop.getLongitude() != null && stop.getLongitude() != 0) {
                        // LatLng keys compare by exact value, so stops share a location group only
                        // when their coordinates match exactly.
                        latLng = new LatLng(stop.getLatitude(), stop.getLongitude());
                        if (fragment.stopsByLocation.containsKey(latLng)) {
                            fragment.stopsByLocation.get(latLng)
                              .add(stop);
                        } else {
                            //add new group
                            final List<Stop> slist = new ArrayList<>();
                            slist.add(stop);
                            fragment.stopsByLocation.put(latLng, slist);
                        }
                    }

                }


            }
        }

        //Get maxStopSeq
        try {
            // The DAO's second argument is 0 when dispeq groups exist and 1 otherwise. On failure,
            // maxStopSeq keeps its previous value, which is 0 on a fresh fragment.
            if (fragment.stopsByDispeq != null && fragment.stopsByDispeq.size() > 0) {
                fragment.maxStopSeq = fragment.activity
                  .getDatabaseHelper()
                  .getStopDao()
                  .getMaxStopSeq(fragment.load, 0);
            } else {
                fragment.maxStopSeq = fragment.activity.getDatabaseHelper()
                  .getStopDao()
                  .getMaxStopSeq(fragment.load, 1);
            }
        } catch (Exception ex) {
            log.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception while getting max sequence:")));
        }

        //add the first stop of each group to the pagerStops list
        fragment.pagerStops = new ArrayList<>();
        //when RTO is ALWAYS the RTO card is added without checking the stops
        if (fragment.load != null && AndroidUtility.isNotBlank(fragment.load.getReturnToDepot()) && "ALWAYS".equalsIgnoreCase(fragment.load.getReturnToDepot())) {
            // With ALWAYS on the in-memory load, each group contributes its first stop and
            // rtoApplicable stays true without consulting any stop. Dispeq groups are used if
            // there are any, otherwise location groups, so in the example above only B and A get
            // cards and D gets none.
            if (fragment.stopsByDispeq.size() > 0) {
                Iterator locationIterator = fragment.stopsByDispeq.entrySet()
                  .iterator();
                while (locationIterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) locationIterator.next();
                    List<Stop> groupStops = (List<Stop>) pair.getValue();
                    if (groupStops.size() > 0) {
                        fragment.pagerStops.add(groupStops.get(0));
                    }
                }
            } else {
                Iterator locationIterator = fragment.stopsByLocation.entrySet()
                  .iterator();
                while (locationIterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) locationIterator.next();
                    List<Stop> groupStops = (List<Stop>) pair.getValue();
                    if (groupStops.size() > 0) {
                        fragment.pagerStops.add(groupStops.get(0));
                    }
                }
            }
        } else {
            // Otherwise the RTO card needs at least one stop for which updateRTOOptionalForLoad
            // returns true. The break only ends the check of the current group, so every group
            // still adds its card.
            if (fragment.stopsByDispeq.size() > 0) {
                rtoApplicable = false;
                Iterator dispeqIterator = fragment.stopsByDispeq.entrySet()
                  .iterator();
                while (dispeqIterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) dispeqIterator.next();
                    List<Stop> groupStops = (List<Stop>) pair.getValue();
                    if (groupStops.size() > 0) {
                        fragment.pagerStops.add(groupStops.get(0));
                    }
                    for (Stop s : groupStops) {
                        if (fragment.activity.updateRTOOptionalForLoad(fragment.load, s, false)) {
                            rtoApplicable = true;
                            break;
                        }
                    }
                }
            } else {
                rtoApplicable = false;
                // An exception here is logged and ends the loop, so later location groups get no
                // card and rtoApplicable keeps whatever value it had reached.
                try {
                    Iterator locationIterator = fragment.stopsByLocation.entrySet()
                      .iterator();
                    while (locationIterator.hasNext()) {
                        Map.Entry pair = (Map.Entry) locationIterator.next();
                        List<Stop> groupStops = (List<Stop>) pair.getValue();
                        if (groupStops.size() > 0) {
                            fragment.pagerStops.add(groupStops.get(0));
                        }
                        for (Stop s : groupStops) {
                            if (fragment.activity.updateRTOOptionalForLoad(fragment.load, s, false)) {
                                rtoApplicable = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Issue while checing return card: ")));
                }

            }
        }
        if (rtoApplicable) {
            try {
                // The final decision reads a fresh copy of the load from the database rather than
                // the in-memory load. ALWAYS or OPTIONAL there appends the RTO card as the last
                // card and makes it StopManager2's current stop; any other value clears that
                // current stop. A null load, a missing row or any other failure is logged at info
                // level and no card is added.
                DILoad dbLoad = fragment.activity.getDatabaseHelper()
                  .getLoadDao()
                  .queryForId(fragment.load.getLoadId());
                log.logger.info("UIStopGroupConsolidationActivity: RTO status recieved from dispatcher: " + dbLoad.getReturnToDepot());
                if ("ALWAYS".equalsIgnoreCase(dbLoad.getReturnToDepot())) {
                    Stop rtoStop = fragment.createRtoStop(dbLoad);
                    StopManager2.getInstance().currentStop = rtoStop;
                    fragment.pagerStops.add(rtoStop);
                } else if (rtoApplicable && "OPTIONAL".equalsIgnoreCase(dbLoad.getReturnToDepot())) {
                    Stop rtoStop = fragment.createRtoStop(dbLoad);
                    StopManager2.getInstance().currentStop = rtoStop;
                    fragment.pagerStops.add(rtoStop);
                } else {
                    StopManager2.getInstance().currentStop = null;
                }
                // Runs whichever RTO branch was taken, but only when the app's load completion
                // mode is "01".
                if (fragment.activity.getAppSettings().getLoadCompletionMode().equalsIgnoreCase("01")) {
                    fragment.activity.handleRtoConsolidation(dbLoad);
                }
            } catch (Exception e) {
                log.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error occured in getting loadId: ")));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (UIStopGroupConsolidationActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_load_overview_map, container, false);
        activity.invalidateOptionsMenu();

        // Must be set before StopLoadTask starts, because buildStopGroups reads fragment.load and
        // createRtoStop logs this.load.
        load = activity.currentLoad;
        mapView = (MapView) content.findViewById(R.id.mapView);
        mapPager = (WrapContentViewPager) content.findViewById(R.id.map_pager);
        // With clipping to padding turned off, the 20-pixel side padding lets neighbouring cards
        // show at the edges; the padding values are raw pixels, not dp.
        mapPager.setClipToPadding(false);
        mapPager.setPadding(20, 0, 20, 10);
        mapPager.setPageMargin(5);
        mapPager.addOnPageChangeListener(this);
        // The MapView must receive onCreate with the saved state before any of the lifecycle calls
        // forwarded below.
        mapView.onCreate(savedInstanceState);

        // Initialises the Maps SDK so that BitmapDescriptorFactory can be used when marker icons
        // are built.
        MapsInitializer.initialize(getActivity().getApplicationContext());


        // Grouping starts in the background and the view is returned before it finishes, so
        // pagerStops and the group maps may still be unset while the view is first shown.
        new StopLoadTask().execute();
        zoomInButton = (ImageView) content.findViewById(com.solvilio.cmbsdk.R.id.zoomButton);
        zoomInButton.setOnClickListener(
          new View.OnClickListener() {
              @Override
              public void onClick(
                View v) {
                  if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.zoomIn());
              }
          });
        zoomOutButton = (ImageView) content.findViewById(R.id.zoomOutButton);
        zoomOutButton.setOnClickListener(
          new View.OnClickListener() {
              @Override
              public void onClick(
                View v) {
                  if (googleMap != null)
                      googleMap.animateCamera(CameraUpdateFactory.zoomOut());
              }
          });
        try {
            // The boolean preference "RTO" gates a one-time server reload. The first view that
            // finds it false sets it to true and, if either bound of the load's RTO ETA window is
            // missing, asks the activity to reload stops. Later views skip the reload while the
            // flag stays true.
            boolean pendingCalculate = AndroidUtility.getBooleanPref(activity, "RTO");
            if (!pendingCalculate) {
                AndroidUtility.setBooleanPref(activity, "RTO", true);
                if (load.getRtoETADateFrom() == null || load.getRtoETADateTo() == null) {
                    activity.reloadStopsFromServer();
                }
            }
        } catch (Exception e) {
            log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error getting the ETA : ")));
        }
        return content;
    }

    /**
     * Each lifecycle callback below forwards to the MapView, which relies on these calls to manage
     * its rendering and resources.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Before the selection moves, the previously selected marker is redrawn unselected. Its
        // group is looked up the same way buildStopGroups built it: by dispeq when dispeq groups
        // exist, otherwise by exact location.
        if (selectedMarker != null) {
            Stop oldStop = (Stop) selectedMarker.getTag();
            List<Stop> groupStops = new ArrayList<>();
            if (stopsByDispeq != null && stopsByDispeq.size() > 0)
                groupStops = stopsByDispeq.get(oldStop.getDispeq());
            else if (stopsByLocation != null && stopsByLocation.size() > 0) {
                LatLng latLng = new LatLng(oldStop.getLatitude(), oldStop.getLongitude());
                groupStops = stopsByLocation.get(latLng);
            }

            // A group badge is shown only for groups of two or more stops. A missing group counts
            // as no group.
            boolean hasGroup = groupStops != null && groupStops.size() > 1;

            Bitmap oldIconBitmap = createMarkerBitmap(oldStop, false, hasGroup);
            selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(oldIconBitmap));
        }
        selectMarker(marker);
        // Returning false leaves the map's default marker-click behaviour in place after the
        // selection.
        return false;
    }

    /**
     * Makes the marker the selection: it redraws it with the selected icon, moves the pager to its
     * stop's card and zooms the camera to it at level 10. The marker's tag must be a Stop. The
     * card index comes from pagerStops.indexOf, so it depends on the tag being equal to the stop
     * held by the card.
     */
    public final void selectMarker(final Marker marker) {
        selectedMarker = marker;
        Stop newStop = (Stop) marker.getTag();
        log.logger.info(StringHelpers.appendStopId(newStop, StringHelpers.newBuilderOf("Stop Id at marker position = ")));
        int position = pagerStops.indexOf(newStop);
        List<Stop> groupStops = new ArrayList<>();
        if (stopsByDispeq != null && stopsByDispeq.size() > 0)
            groupStops = stopsByDispeq.get(newStop.getDispeq());
        else if (stopsByLocation != null && stopsByLocation.size() > 0) {
            LatLng latLng = new LatLng(newStop.getLatitude(), newStop.getLongitude());
            groupStops = stopsByLocation.get(latLng);
        }

        Bitmap iconBitmap = createMarkerBitmap(newStop, true, (groupStops != null && groupStops.size() > 1) ? true : false);
        selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
        // Changing the page calls back into onPageSelected, which runs onMarkerClick for the
        // marker of that card's stop, so marker and card stay in step.
        mapPager.setCurrentItem(position);
        if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedMarker.getPosition(), 10.0f));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int
      positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        // Swipes sync the map only after a marker has been selected at least once, and the card's
        // stop must have an entry in markersByStopId.
        if (selectedMarker != null) {
            Stop s = pagerStops.get(i);
            onMarkerClick(markersByStopId.get(s.getStopId()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public Bitmap createMarkerBitmap(Stop s, boolean isSelected, boolean hasGroup) {
        // Builds a marker icon by inflating a pin layout off-screen, filling it for the stop and
        // rendering it to a bitmap. isSelected picks the selected or unselected drawable, and
        // hasGroup controls the group badge.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        view = inflater.inflate(R.layout.marker_pin_with_status, null);

        ImageView marker = (ImageView) view.findViewById(R.id.iv_marker_background);
        ImageView marker_status = (ImageView) view.findViewById(R.id.iv_stop_status);
        ImageView marker_consolidated = (ImageView) view.findViewById(R.id.iv_stop_consloidate);
        TextView marker_stop_sequence = (TextView) view.findViewById(R.id.txt_stop_sequence);
        String stopType = s.getStopType();
        if (!AndroidUtility.isNotBlank(stopType)) {
            stopType = "02";
        }

        // Label order: "D" for type "03"; otherwise the alternate sequence when company settings
        // allow it, then the dispeq passed through countWithPostForm, then the stop sequence, and
        // finally "0".
        if ("03".equalsIgnoreCase(stopType)) {
            marker_stop_sequence.setText("D");
        } else {
            if (CompanySettings.getInstance(activity).canDisplayAlternateSequence(s.getAlternateStopSeq())) {
                marker_stop_sequence.setText(s.getAlternateStopSeq());
            } else if (s.getDispeq() != null) {
                marker_stop_sequence.setText(activity.countWithPostForm(s.getLoadId(), s.getDispeq()) + "");
            } else if (s.getStopSeq() != null) {
                marker_stop_sequence.setText(s.getStopSeq()
                  .toString());
            } else {
                marker_stop_sequence.setText("0");
            }
        }

        StopManager2 sm = StopManager2.getInstance();
        // Paired-stop status feeds into isStopComplete. A status icon, a group badge and a typed
        // background are set only for complete stops; the else branch handles incomplete ones.
        boolean isPairedStops = sm.isPairedStop(s, activity.getDatabaseHelper());
        if ((sm.isStopComplete(s, isPairedStops))) {
            try {
                // status icon: 0 = not started, 1 = complete, 2 = exception
                if (sm.getStopStatusIcon(s, activity.getDatabaseHelper()) == 0) {
                    marker_status.setVisibility(View.GONE);
                } else if (2 == sm.getStopStatusIcon(s, activity.getDatabaseHelper())) {
                    marker_status.setVisibility(View.VISIBLE);
                    marker_status.setImageResource(R.drawable.ic_exception_alert);
                } else if (1 == sm.getStopStatusIcon(s, activity.getDatabaseHelper())) {
                    marker_status.setImageResource(R.drawable.ic_check_circle);
                    boolean exceptionEventsPresentDispeq = false;
                    // For a complete stop, the check icon is replaced by the exception icon when
                    // any stop sharing its dispeq has status "80".
                    if ((s.getDispeq() != null) && (stopsByDispeq.get(s.getDispeq())
                      .size() > 0)) {
                        for (Stop tempStop : stopsByDispeq.get(s.getDispeq())) {
                            if ("80".equals(tempStop.getStatus())) {
                                exceptionEventsPresentDispeq = true;
                                break;
                            }
                        }
                        if (exceptionEventsPresentDispeq) {
                            marker_status.setImageResource(R.drawable.ic_exception_alert);
                        }
                    }
                    marker_status.setVisibility(View.VISIBLE);
                }
                if (hasGroup) {
                    marker_consolidated.setVisibility(View.VISIBLE);
                } else {
                    marker_consolidated.setVisibility(View.GONE);
                }
                // The background drawable and text colour depend on the type and the selection.
                // Type "03" always hides the group badge, and a type other than "01", "02" or "03"
                // keeps the layout's own background.
                if (stopType != null && stopType.length() > 0) {
                    if (stopType.equals("01")) {
                        if (isSelected) {
                            marker.setImageResource(R.drawable.map_view_pick_point_icon);
                            marker_stop_sequence.setTextColor(getResources().getColor(R.color.blue_15));
                        } else {
                            marker.setImageResource(R.drawable.map_view_circle_pick_icon);
                            marker_stop_sequence.setTextColor(getResources().getColor(R.color.blue_15));
                        }
                    } else if (stopType.equals("02")) {
                        if (isSelected) {
                            marker.setImageResource(R.drawable.map_view_drop_point_icon);
                            marker_stop_sequence.setTextColor(getResources().getColor(R.color.White));
                        } else {
                            marker.setImageResource(R.drawable.map_view_circle_drop_icon);
                            marker_stop_sequence.setTextColor(getResources().getColor(R.color.White));
                        }
                    } else if (stopType.equals("03")) {
                        marker_consolidated.setVisibility(View.GONE);
                        if (isSelected) {
                            marker.setImageResource(R.drawable.return_up);
                            marker_stop_sequence.setTextColor(getResources().getColor(R.color.White));
                        } else {
                            marker.setImageResource(R.drawable.return_dot);
                            marker_stop_sequence.setTextColor(getResources().getColor(R.color.White));
                        }
                    }
                } else {
                    if (isSelected) {
                        marker.setImageResource(R.drawable.map_view_pick_point_icon);
                        marker_stop_sequence.setTextColor(getResources().getColor(R.color.blue_15));
                    } else {
                        marker.setImageResource(R.drawable.map_view_drop_point_icon);
                        marker_stop_sequence.setTextColor(getResources().getColor(R.color.White));
                    }
                }
            } catch (Exception e) {
                // A failure while reading status leaves the view only partly filled, and it is
                // still rendered into the bitmap below.
                log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error while fetching Exception for stop in Map screen")));

            }
        } else {
            if (stopType != null && stopType.length() > 0) {
                if (hasGroup) {
                    marker_consolidated.setVisibility(View.VISIBLE);
                } else {
                    marker_consolidated.setVisibility(View.GONE);
                }

                if (stopType.equals("01")) {
                    if (isSelected) {
                        marker.setImageResource(R.drawable.map_view_pick_point_icon);
                        marker_stop_sequence.setTextColor(getResources().getColor(R.color.blue_15));
                    } else {
                        marker.setImageResource(R.drawable.map_view_circle_pick_icon);
                        marker_stop_sequence.setTextColor(getResources().getColor(R.color.blue_15));
                    }


                } else if (stopType.equals("02")) {
                    if (isSelected) {
                        marker.setImageResource(R.drawable.map_view_drop_point_icon);
                        marker_stop_sequence.setTextColor(getResources().getColor(R.color.White));
                    } else {
                        marker.setImageResource(R.drawable.map_view_circle_drop_icon);
                        marker_stop_sequence.setTextColor(getResources().getColor(R.color.White));
                    }
                } else if (stopType.equals("03")) {
                    marker_consolidated.setVisibility(View.GONE);
                    if (isSelected) {
                        marker.setImageResource(R.drawable.return_up);
                        marker_stop_sequence.setTextColor(getResources().getColor(R.color.White));
                    } else {
                        marker.setImageResource(R.drawable.return_dot);
                        marker_stop_sequence.setTextColor(getResources().getColor(R.color.White));
                    }
                }
            } else {
                if (isSelected) {
                    marker.setImageResource(R.drawable.map_view_drop_point_icon);
                    marker_stop_sequence.setTextColor(getResources().getColor(R.color.White));
                } else {
                    marker.setImageResource(R.drawable.map_view_circle_drop_icon);
                    marker_stop_sequence.setTextColor(getResources().getColor(R.color.White));
                }
            }
            // INVISIBLE, unlike GONE, keeps the status icon's space, so the pin keeps the same
            // layout as when a status icon shows.
            marker_status.setVisibility(View.INVISIBLE);
        }
        // Measuring with UNSPECIFIED lets the pin take its natural size, and the bitmap is sized
        // from that measurement. Layout must run before draw, or the child views would have no
        // positions.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Builds an in-memory Stop for the return-to-origin card from the load's return-origin fields.
     * It is typed "03", so the card, its marker and onStopCardClick treat it as the return card.
     */
    public final Stop createRtoStop(DILoad load) {
        Stop rtoStop = new Stop();
        rtoStop.setArrived(true);
        rtoStop.setCompletionStatus("50");
        rtoStop.setEarliestStartDttm(new Date());
        rtoStop.setFromETADTTM(load.getRtoETADateFrom());
        rtoStop.setToETADTTM(load.getRtoETADateTo());
        rtoStop.setImageRequired(false);
        rtoStop.setIsDepart(false);
        rtoStop.setLatestStartDttm(new Date());
        rtoStop.setLoadId(load);
        rtoStop.setLoadStatus(load.getStatus());
        rtoStop.setPhoneNumber(load.getOriginPhoneNumber());
        rtoStop.setShipToAddr1(load.getReturnOriginAddr1());
        rtoStop.setShipToAddr2(load.getReturnOriginAddr2());
        rtoStop.setShipToCity(load.getReturnOriginCity());
        rtoStop.setShipToCountry(load.getReturnOriginCountry());
        rtoStop.setShipToName(load.getReturnOriginName());
        rtoStop.setShipToState(load.getReturnOriginState());
        rtoStop.setShipToZip(load.getReturnOriginZip());

        // Each coordinate falls back to the load's origin on its own when its return-origin value
        // is null.
        if (load.getReturnOriginLatitude() != null) {
            rtoStop.setLatitude(load.getReturnOriginLatitude());
        } else {
            rtoStop.setLatitude(load.getOriginLatitude());
        }
        if (load.getReturnOriginLongitude() != null) {
            rtoStop.setLongitude(load.getReturnOriginLongitude());
        } else {
            rtoStop.setLongitude(load.getOriginLongitude());
        }

        rtoStop.setShipmentNbr(load.getReturnOrigin());
        rtoStop.setSignatureRequired(true);
        rtoStop.setStatus("40");
        // Numbered one past maxStopSeq, so buildStopGroups must set maxStopSeq first; with
        // maxStopSeq 4, the value passed to countWithPostForm is 5.
        rtoStop.setStopExecutionSequence(activity.countWithPostForm(load, maxStopSeq + 1));
        // The stop id is the load id, which onStopCardClick passes on to ReturnToOriginActivity.
        rtoStop.setStopId(load.getLoadId());
        rtoStop.setStopNbr(getResources().getString(R.string.return_to_origin_title));
        rtoStop.setStopSeq(activity.countWithPostForm(load, maxStopSeq + 1));
        // A dispeq is given only when the other cards are dispeq groups, so the RTO card matches
        // the kind of grouping in use.
        if (stopsByDispeq != null && stopsByDispeq.size() > 0) {
            rtoStop.setDispeq(activity.countWithPostForm(load, maxStopSeq + 1));
        }
        rtoStop.setTotalCartons(20);
        rtoStop.setTotalPallets(10);
        rtoStop.setUserName(load.getUserName());
        rtoStop.setStopType("03");
        log.logger.info("UIStopGroupConsolidationActivity: RTO card is created: " + this.load.getLoadId());

        //update load with PendingRTOExecution flag
        try {
            // Refreshes the load from the database before writing, then fills a blank execution
            // RTO status with "00"; the load is saved even when the status was already set.
            // Failures are logged and the stop is still returned.
            activity.getDatabaseHelper()
              .getLoadDao()
              .refresh(load);
            if (!AndroidUtility.isNotBlank(load.getExecutionRTOStatus())) {
                load.setExecutionRTOStatus("00");
                activity.getDatabaseHelper()
                  .getLoadDao()
                  .update(load);
            }
            activity.getDatabaseHelper()
              .getLoadDao()
              .update(load);
        } catch (Exception ex) {
            log.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception while saving PendingRTOExecution TRUE.")));
        }
        return rtoStop;
    }

    @Override
    public void showNextPage(final int cardNumber) {

        try {
            // The pager index is the card number plus one. The pager decides how an index past the
            // last card is handled, and any exception is logged.
            mapPager.setCurrentItem(cardNumber + 1, true);
        } catch (Exception ex) {
            log.logger.info(StringHelpers.concatException("consolidation array out bound: ", ex));
        }

    }

    @Override
    public void showPreviousPage(final int cardNumber) {

        try {
            // The pager index is the card number minus one, and any exception is logged the same
            // way as for the next page.
            mapPager.setCurrentItem(cardNumber - 1, true);
        } catch (Exception ex) {
            log.logger.info(StringHelpers.concatException("consolidation array out bound: ", ex));
        }

    }

    @Override
    public void onStopCardClick(Stop stop, final int cardNumber) {
        try {

            // getStopType must not be null here; a null type throws, and the exception is caught
            // and logged below. Type "03" marks the return card built by createRtoStop.
            if (!stop.getStopType()
              .equalsIgnoreCase("03")) {

                // Finds the activity's stop group that holds the clicked card's stop, using
                // List.contains and so Stop equality. Only the first matching group is used,
                // because of the break.
                Map<Integer, StopGroup> stopGroups = activity.stopGroups;
                if (stopGroups != null && stopGroups.size() > 0) {
                    Iterator groupItr = stopGroups.entrySet()
                      .iterator();
                    while (groupItr.hasNext()) {
                        Map.Entry entry = (Map.Entry) groupItr.next();
                        StopGroup stopGroup = (StopGroup) entry.getValue();
                        if (stopGroup.getStops()
                          .contains(stop)) {
                            // The group's dispSeq is taken from its first stop whenever that stop
                            // has a dispeq, and it decides which session map is replaced next.
                            if (stopGroup.getStops()
                              .get(0)
                              .getDispeq() != null)
                                stopGroup.dispSeq = stopGroup.getStops()
                                  .get(0)
                                  .getDispeq();
                            // The session manager's dispeq map or location map is replaced by a
                            // fresh single-entry map holding only this group, with dispeq taking
                            // precedence when the group has one.
                            ConcurrentHashMap<LatLng, StopGroup> locationGroupMap = new ConcurrentHashMap<>();
                            ConcurrentHashMap<Integer, StopGroup> dispeqGroupMap = new ConcurrentHashMap<>();
                            if (stopGroup.dispSeq != null) {
                                dispeqGroupMap.put(stopGroup.dispSeq, stopGroup);
                                activity.sessionManager.stopsByDipSeq =
                                  dispeqGroupMap;
                            } else {
                                locationGroupMap.put(stopGroup.location, stopGroup);
                                activity.sessionManager.stopsByLocation =
                                  locationGroupMap;
                            }
                            List<Stop> groupStops = stopGroup.getStops();
                            // A one-stop group opens that stop's detail directly; larger groups
                            // open the consolidated view for the group's location, starting from
                            // its first stop.
                            if (stopGroup.getStops()
                              .size() == 1) {
                                activity.openStopDetailForStop(stopGroup.getStops()
                                  .get(0), true);
                            } else {

                                activity.openConsolidatedStopGroup(true, stopGroup.location, stopGroup.getStops()
                                  .get(0), "loadOverview", false, false);
                            }
                            break;

                        }
                        log.logger.info("UIStopGroupConsolidationActivity: User clicked the stop card: " + stop.getStopId() + " " + stop.getStatus());
                    }
                }

            } else {
                log.logger.info("UIStopGroupConsolidationActivity: User clicked the RTO card: " + load.getLoadId());
                // The return card opens the return-to-origin screen, with the load id carried as
                // the stop id.
                Intent intent = new Intent(getActivity(), ReturnToOriginActivity.class);
                intent.putExtra("stopId", stop.getStopId());
                intent.putExtra("listView", false);
                startActivity(intent);
            }


        } catch (Exception ex) {
            log.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("error occured while going to next or click of card: ")));
        }
    }

    @Override
    public void confirmRemoveStop(Stop stop, boolean isGroupCard) {
        // Group cards ask for confirmation first, using one listener for both buttons: positive
        // starts quick confirm and negative only closes the dialog. Single-stop cards start quick
        // confirm at once.
        if (isGroupCard) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                  DialogInterface dialog, int which) {
                    switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        activity.startQuickConfirm(stop.getStopId(), isGroupCard);
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    }


                }
            };
            SqlErrors.showConfirmDialog(activity, activity.getSupportFragmentManager(), getResources().getString((R.string.qk_confirm_group)), false, dialogClickListener, dialogClickListener);
        } else {
            activity.startQuickConfirm(stop.getStopId(), isGroupCard);
        }
    }

}
