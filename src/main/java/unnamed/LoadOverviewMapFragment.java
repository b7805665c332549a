/*
 * Shows the stops of the host activity's current load as map markers plus a horizontal pager of
 * stop cards, and keeps the selected marker and the visible page in step. onCreateView reloads the
 * stop list from the host and may append a return-to-origin stop. It then gives the list to a
 * StopPagerAdapter and asks the map view for its map, handing this fragment to
 * OverviewMapReadyCallback. A marker tap redraws the previous marker as unselected and the tapped
 * one as selected, then turns the pager to that stop. A page swipe looks up the stop's marker in
 * markerMap and goes through the same tap path. Lifecycle calls are forwarded to the MapView, and
 * card actions from the adapter open stop screens or start a quick confirm.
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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.priralor.android.businessmodule.viewmodule.view.WrapContentViewPager;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.ReturnToOriginActivity;
import com.priralor.di.android.activities.UILoadOverviewActivity;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;

public class LoadOverviewMapFragment extends Fragment implements StopPagerAdapter.ConsolidationListener, GoogleMap.OnMarkerClickListener, ViewPager.OnPageChangeListener {


    /**
     * selectMarker skips the camera animation while this is null.
     */
    public GoogleMap googleMap;
    /**
     * Taken from the host's currentLoad in onCreateView; its return-to-depot setting decides
     * whether a return stop is appended.
     */
    public DILoad load = null;

    public UILoadOverviewActivity activity;

    public WrapContentViewPager pager;

    public MapView mapView;

    /**
     * The marker last drawn with the selected icon, or null until the first selection;
     * onPageSelected does nothing while this is null.
     */
    public Marker selectedMarker;

    /**
     * The same list object as the host's stops field, so a return stop appended here also appears
     * in the host's list. Pager positions index into it.
     */
    public List<Stop> stops;

    /**
     * Keyed by stop id; onPageSelected uses it to find the marker for a page's stop.
     */
    public LinkedHashMap<String, Marker> markerMap;

    /**
     * Passed as the index to createReturnToOriginStop when a return stop is built.
     */
    public int stopIndex = 0;

    public static AppLogger logger = new AppLogger(LoadOverviewMapFragment.class);

    /**
     * The host is cast to UILoadOverviewActivity here, so attaching this fragment to any other
     * activity type throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        activity = (UILoadOverviewActivity) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_load_overview_map, container, false);

        activity.invalidateOptionsMenu();

        mapView = (MapView) rootView.findViewById(R.id.mapView);
        pager = (WrapContentViewPager) rootView.findViewById(R.id.map_pager);

        // With clipping off, the side padding of 20 pixels leaves room in which the neighbouring
        // cards stay visible beside the current one; padding and the margin of 2 are raw pixels,
        // not dp.
        pager.setClipToPadding(false);

        pager.setPadding(20, 0, 20, 10);

        pager.setPageMargin(2);

        pager.addOnPageChangeListener(this);

        // MapView needs onCreate forwarded before its other lifecycle calls and before
        // getMapAsync.
        mapView.onCreate(savedInstanceState);
        load = activity.currentLoad;


        // The previous list is emptied in place before it is replaced, so anything still holding
        // the old list object sees it as empty.
        if (activity.stops != null) {
            activity.stops.clear();
        }

        stops = activity.loadStops();
        activity.stops = stops;

        // A failed map initialization is only logged; the pager and the map request below are
        // still set up.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            logger.logError(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Map is not INITIALIZED. Exception:")));
        }
        // append the return-to-origin stop when the load asks for it
        if (load != null && stops != null && stops.size() > 0) {
            final DILoad finalLoad = load;

            final List<Stop> tmpStops = stops;
            // The setting is compared ignoring case. A blank value or NEVER adds no return stop,
            // and ALWAYS adds one unconditionally. Any other value adds one only if
            // updateRTOOptionalForLoad returns true for some stop.
            if (AndroidUtility.isNotBlank(finalLoad.getReturnToDepot()) && !"NEVER".equalsIgnoreCase(finalLoad.getReturnToDepot())) {
                if ("ALWAYS".equalsIgnoreCase(finalLoad.getReturnToDepot())) {
                    addReturnStop(tmpStops);
                } else if (tmpStops != null && tmpStops.size() > 0) {
                    try {
                        List<Stop> deliveryStops = tmpStops;
                        boolean rtoOptional = false;
                        // The loop stops at the first true result. For example, with three stops
                        // and true on the second, the third is never checked and exactly one
                        // return stop is added.
                        for (Stop stop : deliveryStops) {
                            if (activity.updateRTOOptionalForLoad(finalLoad, stop, false)) {
                                rtoOptional = true;
                                break;
                            }
                        }
                        if (rtoOptional) {
                            addReturnStop(tmpStops);
                        }

                    } catch (Exception e) {
                        // A failure during the check is logged and leaves the list without a
                        // return stop.
                        logger.logError(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error while showreturnCard")));
                    }
                }
            }
            // The adapter is created only when a load and at least one stop exist; otherwise the
            // pager is left without one.
            pager.setAdapter(new StopPagerAdapter(stops, this));
        }
        // The map is delivered later to OverviewMapReadyCallback, which receives this fragment.
        mapView.getMapAsync(new OverviewMapReadyCallback(this));
        return rootView;
    }

    /**
     * Reloads the load by id from the database instead of using the cached field. It builds a
     * return-to-origin stop at stopIndex, makes it StopManager2's current stop and appends it to
     * the given list. When the load completion mode equals 01 ignoring case, the host also handles
     * RTO consolidation for the reloaded load. Any failure is logged at info level. A failure
     * before the append leaves the list unchanged; a failure in the consolidation step leaves the
     * stop already added.
     */
    public final void addReturnStop(List<Stop> stops) {
        try {
            DILoad load = activity.getDatabaseHelper().getLoadDao().queryForId(this.load.getLoadId());
            Stop stop = activity.createReturnToOriginStop(load, stopIndex);
            StopManager2.getInstance().currentStop = stop;
            stops.add(stop);
            if (activity.getAppSettings().getLoadCompletionMode().equalsIgnoreCase("01")) {
                activity.handleRtoConsolidation(load);
            }
        } catch (Exception e) {
            logger.logInfo(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error occured in getting loadId: ")));

        }
    }

    /**
     * Inflates the pin layout without a parent and fills its sequence label, status icon and
     * background for the stop. It then renders the view into an ARGB_8888 bitmap of the view's
     * measured size, for use as a marker icon.
     */
    public Bitmap createMarkerIcon(Stop stop, boolean isSelected) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = inflater.inflate(R.layout.marker_pin_with_status, null);

        ImageView imgBackGround = (ImageView) markerView.findViewById(R.id.iv_marker_background);
        ImageView imgStopStatus = (ImageView) markerView.findViewById(R.id.iv_stop_status);
        TextView txtStopSequence = (TextView) markerView.findViewById(R.id.txt_stop_sequence);

        String stopType = stop.getStopType();

        // A null or empty type is drawn as type 02.
        if ((AndroidUtility.isNullOrEmpty(stopType))) {
            stopType = "02";

        }

        // Label precedence is D for type 03, then the alternate sequence if company settings allow
        // it, then a count from countWithPostForm when dispeq is set, then stopSeq, else 0. For
        // example, a type 02 stop with no usable alternate sequence, no dispeq and stopSeq 4 shows
        // 4.
        if ("03".equalsIgnoreCase(stopType)) {
            txtStopSequence.setText("D");
        } else if(CompanySettings.getInstance(activity).canDisplayAlternateSequence(stop.getAlternateStopSeq())){
            txtStopSequence.setText(stop.getAlternateStopSeq());
        } else if (stop.getDispeq() != null) {
            int pos = activity.countWithPostForm(stop.getLoadId(), stop.getDispeq());
            txtStopSequence.setText("" + pos);
        } else if (stop.getStopSeq() != null) {
            txtStopSequence.setText(stop.getStopSeq().toString());
        } else {
            txtStopSequence.setText("0");
        }

        boolean isPairedStop = StopManager2.getInstance().isPairedStop(stop, activity.getDatabaseHelper());
        // A complete stop shows a status icon: the alert icon when any type 05 comment exists for
        // the stop, otherwise the check mark.
        if (StopManager2.getInstance().isStopComplete(stop, isPairedStop)) {
            try {
                List<Comment> exceptions = activity.getDatabaseHelper().getCommentDao().findCommentsForStopByType(stop, "05");
                if (exceptions != null && exceptions.size() > 0) {
                    imgStopStatus.setImageResource(R.drawable.ic_exception_alert);
                } else {
                    imgStopStatus.setImageResource(R.drawable.ic_check_circle);
                }

                // Type 01 gets the pick drawables and type 02 the drop drawables, each with a
                // selected and an unselected variant. Type 03 matches neither branch, so its
                // background stays as inflated.
                if (stopType != null && stopType.length() > 0) {
                    if (stopType.equals("01")) {
                        if (isSelected) {
                            imgBackGround.setImageResource(R.drawable.map_view_pick_point_icon);
                            txtStopSequence.setTextColor(getResources().getColor(R.color.blue_15));
                        } else {
                            imgBackGround.setImageResource(R.drawable.map_view_circle_pick_icon);
                            txtStopSequence.setTextColor(getResources().getColor(R.color.blue_15));
                        }
                    } else if (stopType.equals("02")) {
                        if (isSelected) {
                            imgBackGround.setImageResource(R.drawable.map_view_drop_point_icon);
                            txtStopSequence.setTextColor(getResources().getColor(R.color.White));
                        } else {
                            imgBackGround.setImageResource(R.drawable.map_view_circle_drop_icon);
                            txtStopSequence.setTextColor(getResources().getColor(R.color.White));
                        }
                    }
                } else {
                    if (isSelected) {
                        imgBackGround.setImageResource(R.drawable.map_view_drop_point_icon);
                        txtStopSequence.setTextColor(getResources().getColor(R.color.blue_15));
                    } else {
                        imgBackGround.setImageResource(R.drawable.map_view_circle_drop_icon);
                        txtStopSequence.setTextColor(getResources().getColor(R.color.White));
                    }
                }
            } catch (SQLException e) {
                // A failed comment query leaves the status icon, background and text colour as
                // inflated, but the bitmap is still drawn below.
                logger.logError(StringHelpers.concatSqlException("Error while fetching Exception for stop.", e));
            }
        } else {

            if (stopType != null && stopType.length() > 0) {
                if (stopType.equals("01")) {
                    if (isSelected) {
                        imgBackGround.setImageResource(R.drawable.map_view_pick_point_icon);
                        txtStopSequence.setTextColor(getResources().getColor(R.color.blue_15));
                    } else {
                        imgBackGround.setImageResource(R.drawable.map_view_circle_pick_icon);
                        txtStopSequence.setTextColor(getResources().getColor(R.color.blue_15));
                    }
                } else if (stopType.equals("02")) {
                    if (isSelected) {
                        imgBackGround.setImageResource(R.drawable.map_view_drop_point_icon);
                        txtStopSequence.setTextColor(getResources().getColor(R.color.White));
                    } else {
                        imgBackGround.setImageResource(R.drawable.map_view_circle_drop_icon);
                        txtStopSequence.setTextColor(getResources().getColor(R.color.White));
                    }
                }
            } else {
                if (isSelected) {
                    imgBackGround.setImageResource(R.drawable.map_view_drop_point_icon);
                    txtStopSequence.setTextColor(getResources().getColor(R.color.White));
                } else {
                    imgBackGround.setImageResource(R.drawable.map_view_circle_drop_icon);
                    txtStopSequence.setTextColor(getResources().getColor(R.color.White));
                }
            }

            // The status icon is hidden but keeps its space, since INVISIBLE views still take part
            // in layout.
            imgStopStatus.setVisibility(View.INVISIBLE);
        }
        // A parentless view has no size until it is measured and laid out. UNSPECIFIED lets it
        // take its natural size, which then becomes the bitmap size; Bitmap.createBitmap throws
        // for a zero width or height.
        markerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(markerView.getMeasuredWidth(), markerView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markerView.layout(0, 0, markerView.getMeasuredWidth(),
                markerView.getMeasuredHeight());
        markerView.draw(canvas);
        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * MapView must receive the fragment's lifecycle calls (start, resume, pause, stop, destroy,
     * low memory) to run its map correctly.
     */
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

    /**
     * The null check matters because onDestroyView has already destroyed the map view and cleared
     * the field, so the map view is not destroyed twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * Clearing the field after destroying makes a later onDestroy or onLowMemory skip the map
     * view; a recreated view gets a new MapView in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * The marker's tag must be a Stop. The marker becomes the selection and is redrawn in the
     * selected style, and the pager is turned to its stop. When asked, and when the map is set,
     * the camera animates to it at zoom 10.
     */
    public final void selectMarker(Marker marker, boolean animateCamera) {

        selectedMarker = marker;

        Stop mapStop = (Stop) marker.getTag();
        logger.logInfo(StringHelpers.appendStopId(mapStop, StringHelpers.newBuilderOf("Stop Id at marker position = ")));

        // indexOf compares with equals and yields -1 when the stop is not in stops.
        int pos = stops.indexOf(mapStop);
        Bitmap bitmap = createMarkerIcon(mapStop, true);
        selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        pager.setCurrentItem(pos);
        if (animateCamera && googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedMarker.getPosition(), 10));
        }
    }


    /**
     * Restores the previously selected marker to its unselected icon before selecting the tapped
     * one, so the old selection loses its selected style. Returning false lets the map also run
     * its default marker-click behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (selectedMarker != null) {
            Stop selectedStop = (Stop) selectedMarker.getTag();
            logger.logInfo(StringHelpers.appendStopId(selectedStop, StringHelpers.newBuilderOf("Stop Id at marker position = ")));

            Bitmap bitmap = createMarkerIcon(selectedStop, false);
            selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }

        selectMarker(marker, true);
        return false;
    }

    /**
     * Adapter callbacks move the pager one page past or before the given index; for example, index
     * 2 gives page 3 or page 1.
     */
    @Override
    public void moveToNextPage(int toStopIndex) {
        pager.setCurrentItem(toStopIndex + 1);
    }

    @Override
    public void moveToPreviousPage(int toStopIndex) {
        pager.setCurrentItem(toStopIndex - 1);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStopNavigate(Stop stop, int loadPosition) {
        try {
            // Type 03 opens the return-to-origin screen. A null type is treated as a drop.
            if ("03".equalsIgnoreCase(stop.getStopType())) {
                Intent returnToOriginIntent = new Intent(getActivity(), ReturnToOriginActivity.class);
                returnToOriginIntent.putExtra("stopId", stop.getStopId());
                returnToOriginIntent.putExtra("listView", false);
                startActivity(returnToOriginIntent);
            } else {
                activity.openStopDetailForStop(stop, false);
            }
        } catch (Exception e) {

            // Any failure while opening the screen is only logged, so the user stays here.
            logger.logError(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error Navigating")));
        }

    }

    /**
     * Without abortStop, the quick confirm starts at once; with it, a confirm dialog asks first.
     * The same listener serves both buttons: positive starts the quick confirm and then dismisses,
     * negative only dismisses.
     */
    @Override
    public void confirmRemoveStop(Stop stop, boolean abortStop) {
        if (!abortStop) {
            activity.startQuickConfirm(stop.getStopId(), false);
        } else {
            DialogInterface.OnClickListener quickConfirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            activity.startQuickConfirm(stop.getStopId(), false);
                            dialog.dismiss();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:

                            dialog.dismiss();
                            break;
                    }
                }
            };

            DialogUtils.showConfirmDialog(getActivity(), getActivity().getSupportFragmentManager(), getResources().getString(R.string.qk_confirm_group), false, quickConfirmListener, quickConfirmListener);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Reacts only once some marker has been selected. The page's stop is looked up by stop id in
     * markerMap and passed through onMarkerClick, whose selectMarker sets the pager to this same
     * position.
     */
    @Override
    public void onPageSelected(int position) {
        if (selectedMarker != null) {
            Stop newSelectedStop = stops.get(position);
            Marker newMarker = markerMap.get(newSelectedStop.getStopId());
            onMarkerClick(newMarker);
        }

    }
}
