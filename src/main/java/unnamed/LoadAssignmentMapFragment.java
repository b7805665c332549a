/*
 * Shows loads on a map as pickup and delivery pins, grouped by coordinate, with three tabs that
 * choose which group is visible. prepareMapData turns the load manager's pickup and delivery maps
 * into MarkerData lists, each with a pin colour, a title and a load count. onMapReady turns those
 * lists into map markers in the same order, and selectTab then shows one group and moves the
 * camera to fit it. refreshMap re-runs this path and can pick the tab after a check-in or
 * delivery. Info-window clicks map a marker back to its loads by list index, then start a check-in
 * or open a stop.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.priralor.android.businessmodule.viewmodule.model.DeliverMapModel;
import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;
import com.priralor.di.android.activities.SelectLoadCheckInActivity;
import com.priralor.di.app.xml.DIAppLoad;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * This is the load assignment fragment which shows the map view of the list of loads.
 * Marker will be placed in the map based on the loads available.
 * 
 */
@Deprecated
public class LoadAssignmentMapFragment extends BaseFragment implements OnMapReadyCallback, View.OnClickListener {
	
	public static AppLogger logger = new AppLogger(LoadAssignmentMapFragment.class);
	public BaseContainerActivity activity;
	public MapView mapView;
	public GoogleMap googleMap;
	public LinearLayout mapFragmentLayout;
	public LatLngBounds.Builder boundsBuilder;
	public LatLngBounds mapBounds;
	public RelativeLayout emptyListLayout;
	public LoadSyncManager loadManager;
	/**
	 * Each coordinate maps to the loads picked up there; prepareMapData takes this straight from
	 * loadManager.pickupAddressMap, so both refer to the same map.
	 */
	public ConcurrentMap<LatLng, ? extends ConcurrentMap<String, PickUpMapModel>> pickUpMapData; //Contains pickup Lat/Lng with loads
	public List<Marker> pickUpMarkers; //List of pickup markers placed in map
	public ConcurrentMap<LatLng, ? extends ConcurrentMap<DeliverKey, DeliverMapModel>> deliverMapData; //Contains deliver Lat/Lng with loads
	public List<Marker> deliverMarkers; //List of deliver markers placed in map
	// 801 = pickups, 802 = deliveries, 803 = all, 0 = not selected yet
	public int activeTab = 0;
	/**
	 * Built by prepareMapData. After onMapReady, entry i describes pickUpMarkers entry i, and
	 * MarkerInfoWindowClickListener relies on that to find a clicked marker's coordinate.
	 */
	public ArrayList<MarkerData> pickUpMarkerData = new ArrayList<>();
	public ArrayList<MarkerData> deliverMarkerData = new ArrayList<>();
	/**
	 * Loads waiting for the user to confirm a check-in; showCheckInConfirmation reads it when the
	 * positive button is pressed.
	 */
	public List<PickUpMapModel> pendingLoads = null;
	/**
	 * Set from the fragment arguments. refreshMap reads these once to choose the tab and then
	 * clears both, so later refreshes keep the user's tab.
	 */
	public boolean afterCheckIn = false;
	public boolean afterDelivery = false;
	
	/**
	 * This will give tab buttons resources.
	 */
	public final void setupTabButtons() {
		// Looks the buttons up in the activity's view hierarchy, so the activity layout must
		// already contain them.
		TextView pickup = (TextView) activity.findViewById(R.id.pickup_btn);
		TextView deliveries = (TextView) activity.findViewById(R.id.deliveries_btn);
		TextView all = (TextView) activity.findViewById(R.id.all_btn);
		
		pickup.setOnClickListener(this);
		deliveries.setOnClickListener(this);
		all.setOnClickListener(this);
		
		pickup.setText(activity.getLocalizedString(R.string.loadsmap_origins_btn_text));
		deliveries.setText(activity.getLocalizedString(R.string.loadsmap_stops_btn_text));
		all.setText(activity.getLocalizedString(R.string.loadsmap_all_btn_text));
	}

	/**
	 * This API will take a drawable resource id and convert it to a bitmap. 
	 * This bitmap is needed to customize the marker name to include loadcount.
	 * @param drawableResId
	 * @param loadCount
	 * @return bitmap
	 */
	public Bitmap createPinBitmap(int drawableResId,int loadCount) {
		Bitmap bitmap = null;
	    LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View customMarkerView = inflater.inflate(R.layout.status_marker_pin, null);
	    ImageView markerImageView = (ImageView) customMarkerView.findViewById(R.id.pin_marker_background);
	    TextView markerNo = (TextView) customMarkerView.findViewById(R.id.pin_number);
	    markerImageView.setImageResource(drawableResId);
	    markerNo.setText(String.valueOf(loadCount));
	    // measure(0, 0) passes unspecified size specs, so the view takes whatever size its content
	    // wants. The bitmap is then created at exactly that measured size.
	    customMarkerView.measure(0, 0);
	    
	    bitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    // A view must be laid out before draw; without this the inflated view has zero bounds and
	    // would draw nothing onto the canvas.
	    customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
	    customMarkerView.draw(canvas);
	    return bitmap;    
	}
	
	/**
	 * This API will copy the maplist content to render in map.
	 */
	public final void prepareMapData() {
		logger.log.info("Inside prepareMapData.");
		// Read once so both marker loops colour pins with the same setting.
		final boolean multiLoadEnabled = activity.getAppSettings().isMultiLoadEnabled();
		// Replaces a null pickup map with an empty one, so an absent map gives an empty marker
		// list instead of failing in the loop below.
		if (loadManager.pickupAddressMap == null) {
			loadManager.pickupAddressMap = new ConcurrentHashMap<>();
		}
		
		//Generating PickUpMarkerData
		pickUpMapData = loadManager.pickupAddressMap;
		deliverMapData = loadManager.getDeliverMap();
		ArrayList<MarkerData> pickUpMarkerList = new ArrayList<>();
		for (LatLng originCoord : pickUpMapData.keySet()) {
			String title = "";
			logger.log.info("Generating PickUpMarkerData for originCord:" + originCoord);
			ConcurrentMap<String, PickUpMapModel> pickUpLoads = pickUpMapData.get(originCoord);
			if (pickUpLoads != null) {
				// Pin colour starts grey and ends green when any load qualifies. It ends red when
				// some load has a non-empty status other than "30" or "25" and is not available,
				// and no load qualifies. Example: loads with statuses "10" (unavailable) and "10"
				// (available) give red on the first and then green on the second.
				int pinResId = R.drawable.load_status_pin_grey;
				for (LoadSnapshot pickUpLoad : pickUpLoads.values()) {
					String status = pickUpLoad.status;
					// Statuses that are empty, "30" or "25" skip the availability check. They
					// count as green only when multi-load is enabled and the load has not
					// departed.
					if (!AndroidUtility.isNullOrEmpty(status) && !status.equalsIgnoreCase("30")
							&& !status.equalsIgnoreCase("25")) {
						if (!Boolean.TRUE.equals(pickUpLoad.loadAvailable)) {
							pinResId = R.drawable.load_status_pin_red;
							continue;
						}
					} else if (!multiLoadEnabled || pickUpLoad.departed) {
						continue;
					}
					pinResId = R.drawable.load_status_pin_green;
					break;
				}
				// Only green pins get the arrow, which is what makes the info window clickable for
				// check-in.
				boolean arrowVisible = pinResId == R.drawable.load_status_pin_green;
				StringBuilder loadNumbers = new StringBuilder();
				String address = null;
				for (PickUpMapModel pickUpLoad : pickUpLoads.values()) {
					// Each number is followed by ", ", and the last two characters are cut below.
					// Example: loads 101 and 102 build "101, 102, ", which becomes "101, 102".
					loadNumbers.append(pickUpLoad.loadNbr + ", ");
					if (address == null) {
						address = pickUpLoad.address;
					}
				}
				if (loadNumbers.length() > 0) {
					title = activity.parseResourceString(String.format(activity.getString(R.string.loadlist_loadno_info),
							loadNumbers.substring(0, loadNumbers.length() - 2)));
				}
				pickUpMarkerList.add(new MarkerData(originCoord, title, address, arrowVisible, pinResId,
						MarkerData.MarkerType.PICKUP, pickUpLoads.values().size()));
				logger.log.info(StringHelpers.concatBoolean("isArrowVisible for last pickUpMarkerInfo:", arrowVisible));
			}
		}
		// Swapped in only after the whole list is built, so a reader never sees a half-filled
		// list.
		pickUpMarkerData = pickUpMarkerList;

		//Generating DeliverMarkerData
		ArrayList<MarkerData> deliverMarkerList = new ArrayList<>();
		for (LatLng deliverCoord : deliverMapData.keySet()) {
			logger.log.info("Generating DeliverMarkerData for deliverCoord:" + deliverCoord);
			ConcurrentMap<DeliverKey, DeliverMapModel> deliverLoads = deliverMapData.get(deliverCoord);
			if (deliverLoads != null) {
				StringBuilder loadNumbers = new StringBuilder();
				String address = null;
				for (DeliverMapModel deliverLoad : deliverLoads.values()) {
					loadNumbers.append(deliverLoad.loadNbr + ", ");
					if (address == null) {
						address = deliverLoad.deliverCompAddress;
					}
				}
				String title = loadNumbers.length() > 0
						? activity.parseResourceString(String.format(activity.getString(R.string.loadlist_loadno_info),
								loadNumbers.substring(0, loadNumbers.length() - 2))) : "";
				// Delivered loads are skipped entirely. If every load at the point is delivered,
				// the pin stays grey and has no arrow.
				int pinResId = R.drawable.load_status_pin_grey;
				for (DeliverMapModel deliverLoad : deliverLoads.values()) {
					String status = deliverLoad.status;
					// An undelivered load with no status turns the pin green when multi-load is
					// off or the load has departed, and otherwise red. Status "25" gives green
					// only if the load is deliverable, and any other status gives red. The first
					// green load ends the loop, so a later red cannot override it.
					if (!deliverLoad.isDelivered()) {
						if (AndroidUtility.isNullOrEmpty(status)) {
							if (!multiLoadEnabled || deliverLoad.departed) {
								pinResId = R.drawable.load_status_pin_green;
								break;
							}
						} else if (status.equalsIgnoreCase("25")) {
							if (!deliverLoad.isDeliverable()) {
								continue;
							}
							pinResId = R.drawable.load_status_pin_green;
							break;
						}
						pinResId = R.drawable.load_status_pin_red;
					}
				}
				boolean arrowVisible = pinResId == R.drawable.load_status_pin_green;
				deliverMarkerList.add(new MarkerData(deliverCoord, title, address, arrowVisible, pinResId,
						MarkerData.MarkerType.DELIVER, deliverLoads.values().size()));
				logger.log.info(StringHelpers.concatBoolean("isArrowVisible for last DeliverMarkerData:", arrowVisible));
			}
		}
		deliverMarkerData = deliverMarkerList;
	}
	
	/**
	 * This API will refresh the fragment with new set of data.
	 */
	public void refreshMap() {
		/* Refreshing the map for loads */
		if (loadManager.getUncompletedLoadMap() != null && loadManager.getUncompletedLoadMap().size() > 0) {
			
			//Prepare the Map Data
			prepareMapData();
			
			// Buttons are rebound only when a tab is forced or already chosen; on a first plain
			// refresh onViewCreated has already bound them.
			if(afterCheckIn || afterDelivery || activeTab != 0 ) {
				setupTabButtons();
			}
			// A tab of 0 means none chosen yet, so the default is pickups.
			activeTab = ((activeTab == 0) ? 801 : activeTab);
			if (afterCheckIn) {
				activeTab = 802;
			} else if (afterDelivery) {
				// Deliveries with a visible arrow win over pickups
				boolean deliverArrowVisible = false;
				if (deliverMarkerData != null && deliverMarkerData.size() > 0) {
					for (MarkerData deliverMarkerInfo : deliverMarkerData) {
						if (deliverMarkerInfo.arrowVisible) {
							activeTab = 802;
							deliverArrowVisible = true;
							break;
						}
					}
				}
				if (!deliverArrowVisible && pickUpMarkerData != null && pickUpMarkerData.size() > 0) {
					for (MarkerData pickUpMarkerInfo : pickUpMarkerData) {
						if (pickUpMarkerInfo.arrowVisible) {
							activeTab = 801;
							break;
						}
					}
				}
			}
			
			if (mapView != null) {
				// Triggers onMapReady, which rebuilds every marker from the new data and then
				// calls selectTab with the tab chosen above.
				mapView.getMapAsync(this);
			}
			afterCheckIn = false;
			afterDelivery = false;
			if (emptyListLayout != null && mapFragmentLayout != null) {
				mapFragmentLayout.setVisibility(View.VISIBLE);
				emptyListLayout.setVisibility(View.GONE);
			}
			
		} else {
			if (emptyListLayout != null && mapFragmentLayout != null) {
				mapFragmentLayout.setVisibility(View.GONE);
				emptyListLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * This API will handle to toggling the active tab and this will place the corresponding markers in the map.
	 * @param tabId
	 */
	public final void selectTab(int tabId) {
		TextView pickup = (TextView) activity.findViewById(R.id.pickup_btn);
		TextView deliveries = (TextView) activity.findViewById(R.id.deliveries_btn);
		TextView all = (TextView) activity.findViewById(R.id.all_btn);
		activeTab = tabId;
		// The chosen tab's button gets the bottom-border background and the others the plain one;
		// a value outside 801–803 leaves all three plain.
		pickup.setBackgroundResource(activeTab == 801 ? R.drawable.text_bottom_border : R.drawable.map_btn_bg);
		deliveries.setBackgroundResource(activeTab == 802 ? R.drawable.text_bottom_border : R.drawable.map_btn_bg);
		all.setBackgroundResource(activeTab == 803 ? R.drawable.text_bottom_border : R.drawable.map_btn_bg);
		
		// A fresh builder per call, so bounds from the previous tab never leak into this one.
		boundsBuilder = LatLngBounds.builder();
		Marker onlyMarker = null;
		// Both marker lists are null until onMapReady runs, so an early call changes only the
		// button highlight.
		boolean pickUpMarkerPresent = pickUpMarkers != null && pickUpMarkers.size() > 0;
		boolean deliverMarkerPresent = deliverMarkers != null && deliverMarkers.size() > 0;
		int totalMarkers = 0;
		
		if(activeTab == 801) {
			if (deliverMarkerPresent) {
				for (Marker deliverMarker: deliverMarkers) {
					deliverMarker.setVisible(false);
					deliverMarker.hideInfoWindow();
				}
			}
			if (pickUpMarkerPresent) {
				for (Marker pickUpMarker: pickUpMarkers) {
					pickUpMarker.setVisible(true);
					pickUpMarker.hideInfoWindow();
					boundsBuilder.include(pickUpMarker.getPosition());
					totalMarkers++;
					// Keeps the last included marker, which is the only one when totalMarkers ends
					// at 1.
					onlyMarker = pickUpMarker;
				}
			}
		} else if (activeTab == 802) {
			if (pickUpMarkerPresent) {
				for (Marker pickUpMarker: pickUpMarkers) {
					pickUpMarker.setVisible(false);
					pickUpMarker.hideInfoWindow();
				}
			}
			if (deliverMarkerPresent) {
				for (Marker deliverMarker: deliverMarkers) {
					deliverMarker.setVisible(true);
					deliverMarker.hideInfoWindow();
					boundsBuilder.include(deliverMarker.getPosition());
					totalMarkers++;
					onlyMarker = deliverMarker;
				}
			}
		} else if (activeTab == 803) {
			if (pickUpMarkerPresent) {
				for (Marker pickUpMarker: pickUpMarkers) {
					pickUpMarker.setVisible(true);
					pickUpMarker.hideInfoWindow();
					boundsBuilder.include(pickUpMarker.getPosition());
					totalMarkers++;
					onlyMarker = pickUpMarker;
				}
			}
			if (deliverMarkerPresent) {
				for (Marker deliverMarker: deliverMarkers) {
					deliverMarker.setVisible(true);
					deliverMarker.hideInfoWindow();
					boundsBuilder.include(deliverMarker.getPosition());
					totalMarkers++;
					onlyMarker = deliverMarker; 
				}
			}
		} 
		
		try {
			if (googleMap != null) {
				// With nothing to show, the camera zooms in one step; this also happens when the
				// tab is not 801–803.
				if(totalMarkers == 0) {
					CameraUpdate zoom = CameraUpdateFactory.zoomIn();
					googleMap.moveCamera(zoom);
				} else if (totalMarkers == 1) {
					// A single point cannot form useful bounds, so the camera centres on it at
					// zoom level 16.
					CameraUpdate position = CameraUpdateFactory.newLatLngZoom(onlyMarker.getPosition(), 16);
					googleMap.moveCamera(position);
				} else if (totalMarkers > 1) {
					mapBounds = boundsBuilder.build();
	
					int width = mapFragmentLayout.getMeasuredWidth();
					int height = mapFragmentLayout.getMeasuredHeight();
					
					logger.log.info("Width:" + mapFragmentLayout.getWidth() + " & Height:" + mapFragmentLayout.getHeight() +
									"Measured Width:" + mapFragmentLayout.getMeasuredWidth() + 
									"Measured Height:" + mapFragmentLayout.getMeasuredHeight());
					// newLatLngBounds with an explicit size works before the map view has been
					// laid out. The padding-only form needs the laid-out map, so it is deferred to
					// the map-loaded callback when the layout has not been measured yet.
					if (width != 0 && height != 0) {
						//Map with Width & Height
						logger.log.info("Inside Map Width & Height Camera Update");
						googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBounds, width, height, getResources().getDimensionPixelSize(R.dimen.map_bounds_padding)));
					} else { 
						//Map without Width & Height
						logger.log.info("Inside Normal Camera Update");
						googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {  
			                @Override
			                public void onMapLoaded() {
			                	googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBounds, getResources().getDimensionPixelSize(R.dimen.map_bounds_padding)));
			                }
			            });
					}
				}
			} else {
				// googleMap is set only in onMapReady, so any call before that ends here.
				logger.log.error("Google Map not initialized.Network Error");
			}
		} catch (Exception e) {
			logger.log.error("Exception while mapping loads in Google Map.",e);
		}
	}
	
	/**
	 * This class will handle the click listeners on markers. 
	 * User will initiate pickup or deliver on clicking the info window.
	 */
	public class MarkerInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
		@Override
		public void onInfoWindowClick(Marker marker) {
			// Check-in and stop actions are blocked while required GPS is off; dialog code 1110 is
			// shown instead.
			if (activity.isGpsDisabledAndRequired()) {
				activity.showDialogForCode(1110);
				return;
			}
			// onMapReady appends "::isArrow" plus the arrow flag to every snippet, so the text
			// ends in "true" exactly when the pin was green.
			boolean isArrowVisible = marker.getSnippet().endsWith("true");
			
			// Markers were added in the same order as the MarkerData lists, so the marker's index
			// in its list is also its index in the matching data list. A marker found in neither
			// list gives -1 for both, and nothing happens.
			int pickUpIndex = pickUpMarkers.indexOf(marker);
			int deliverIndex = deliverMarkers.indexOf(marker);
			if(-1 != pickUpIndex && isArrowVisible) {
				try {
					// Boolean.valueOf returns false for null or any text other than "true", so a
					// missing preference allows the confirmation dialog.
					boolean verificationPreference = Boolean.valueOf(activity.getPreference("loadVerification"));

					//Doing it again to reset any previously assigned value.
					pendingLoads = null;
					
					LatLng latLngData = pickUpMarkerData.get(pickUpIndex).position;
					// Copies the loads at the coordinate so later changes to the shared map do not
					// alter this list.
					ArrayList<PickUpMapModel> pickUpLoads = new ArrayList<PickUpMapModel>(pickUpMapData.get(latLngData).values());
					if (activity.getAppSettings().isMultiLoadEnabled()) {
						// With multi-load enabled, the user always picks loads in
						// SelectLoadCheckInActivity, whatever the count; the activity receives
						// only the coordinate.
						Intent selectLoadIntent = new Intent(activity, SelectLoadCheckInActivity.class);
						selectLoadIntent.putExtra("pickUpLatLng", latLngData);
						activity.startActivity(selectLoadIntent);
					} else {
						// A single load goes straight to the confirmation dialog. Without multiple
						// active assignments, that happens only when load verification is off;
						// otherwise the click does nothing.
						if (pickUpLoads.size() == 1 && pickUpLoads.get(0) != null) {
							if (activity.isMultipleActiveAssignment()) {
								pendingLoads = pickUpLoads;
								showCheckInConfirmation();
							} else {
								logger.log.info("Inside load Verification");
								if (!verificationPreference) {
									pendingLoads = pickUpLoads;
									showCheckInConfirmation();
								}
							}
						}
						
						if (pickUpLoads.size() > 1) {
							Intent selectLoadIntent = new Intent(activity, SelectLoadCheckInActivity.class);
							selectLoadIntent.putExtra("pickUpLatLng", latLngData);
							activity.startActivity(selectLoadIntent);
						}
					}
				} catch (ClassCastException e) {
					logger.log.error("Marker to Pickup Load Mapping error");
				}
			} else if (-1 != deliverIndex && isArrowVisible) {
				
				try {
					LatLng latLngData = deliverMarkerData.get(deliverIndex).position;
					ArrayList<DeliverMapModel> deliverLoads = new ArrayList<DeliverMapModel>(deliverMapData.get(latLngData).values());
					
					// Only a single load at a delivery point acts on click; two or more loads
					// there do nothing.
					if (deliverLoads.size() == 1) {
						DeliverMapModel deliverLoadModel = deliverLoads.get(0);
						if (deliverLoadModel != null) {
							String stopId = deliverLoadModel.deliveryMapStopId;
							try {
								// The stored load decides the path. A stored load whose status is
								// not "30" opens its stop detail directly.
								DILoad dbLoad = activity.getDatabaseHelper().getLoadDao()
										.queryForId(deliverLoadModel.loadId);
								
								if (dbLoad != null && !dbLoad.getStatus().equalsIgnoreCase("30")) {
									activity.openStopDetailActivity(stopId, true, false, false);
								} else {
									// Otherwise a model is rebuilt from the uncompleted load map.
									// If that model has status "30", it is reloaded as a
									// one-element list with the stop id; else the stop detail
									// opens.
									PickUpMapModel launchedLoad = new PickUpMapModel(
											loadManager.getUncompletedLoadMap().get(deliverLoadModel.loadId),
											activity,loadManager.loadCache);
									if(launchedLoad.status != null && launchedLoad.status.equalsIgnoreCase("30")) {
										List<PickUpMapModel> singleFakeLoad = new ArrayList<>();
										singleFakeLoad.add(launchedLoad);
										((LoadActionHandler) actionHandler).reloadWithParams(singleFakeLoad, false, true,
												false, loadManager.loadCache, stopId);
									} else {
										activity.openStopDetailActivity(stopId, true, false, false);
									}
								}
							} catch (SQLException e) {
								logger.log.error("Error while getting Load from DB");
								// A database failure still opens the stop detail, so the click is
								// never lost.
								activity.openStopDetailActivity(stopId, true, false, false);
							}
						} else { 
							logger.log.error("Error while retrieving single load for delivery");
						}
					}
				} catch (ClassCastException e) {
					logger.log.error("Marker to Pickup Load Mapping error");
				}
			}
		}
	}
	
	/**
	 * This is a common confirmation dialog to display a checkIn message.
	 */
	public final void showCheckInConfirmation() {
		// One listener serves both buttons. Negative only dismisses, and positive reloads
		// pendingLoads for check-in when the list is non-empty.
		DialogInterface.OnClickListener checkinConfirmationOnClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					if (pendingLoads != null && pendingLoads.size() > 0) {
					 	((LoadActionHandler) actionHandler).reloadWithParams(pendingLoads, true, false, false, loadManager.loadCache, null);
					}
					dialog.dismiss();
					break;
				}
			}
		};
		DialogUtils.showConfirmationDialog(activity, activity.getSupportFragmentManager(),
				activity.getLocalizedString(R.string.alert_title_load_checkin).toString(), 
				activity.getLocalizedString(R.string.alert_load_checkin_confirm), 
				true, checkinConfirmationOnClick, checkinConfirmationOnClick);
	}
	
	/**
	 * To handle the onclick action on Load Assignment Tabs.
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.pickup_btn:
			selectTab(801);
			break;
		
		case R.id.deliveries_btn:
			selectTab(802);
			break;
		
		case R.id.all_btn:
			selectTab(803);
			break;
		}
	}
	
	/**
	 * This will render the app bar icon and the menu icons.
	 * @param menu
	 * @param inflater
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	    inflater.inflate(R.menu.load_assignmnet_list_menu, menu);
	    MenuItem loadStatusIcon = menu.findItem(R.id.load_status);
	    // Flow type "01" hides the load-status item, and "02" shows it with the list icon. Any
	    // other value leaves the menu's default visibility.
	    if("01".equalsIgnoreCase(activity.getFlowType())) {
	    	loadStatusIcon.setVisible(false);
	    } else if("02".equalsIgnoreCase(activity.getFlowType())) {
	    	loadStatusIcon.setVisible(true);
	    	loadStatusIcon.setIcon(ContextCompat.getDrawable(activity,R.drawable.list_white));
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view =  inflater.inflate(R.layout.fragment_map_assignment, container, false);
		activity = (BaseContainerActivity) getActivity();
		setHasOptionsMenu(true);
		activity.currentFragment = this;
		loadManager = LoadSyncManager.getInstance(activity);
		mapFragmentLayout = (LinearLayout) view.findViewById(R.id.map_fragment_layout);
		emptyListLayout = (RelativeLayout) view.findViewById(R.id.empty_list_layout);
		
		// Arguments take priority. When they are present, the tab saved in the bundle is ignored,
		// and a check-in forces the deliveries tab.
		if (getArguments() != null) {
			afterCheckIn = getArguments().getBoolean("AfterCheckIn");
			afterDelivery = getArguments().getBoolean("AfterDelivery");
			
			if (afterCheckIn) {
				activeTab = 802;
			}
		} else if (bundle != null) {
			// Restores the value written by onSaveInstanceState, defaulting to 0 (no tab).
			activeTab = bundle.getInt("map_activeTab", 0);
		}
		return view;		
	}
	
	/**
	 * This is a CallBack which will get triggered after a map is rendered.
	 * In this API we will initialize map parameters and adds markers to the map.
	 * Also it will show the markers of the active tab.
	 * @param googleMap
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		try {
			// Without location permission, the map works without the my-location layer and the
			// error is only logged.
			googleMap.setMyLocationEnabled(true);
		} catch (SecurityException se) {
			logger.log.error("Permission is disabled for location" + se);
		}
		
		final MarkerInfoWindowAdapter markerInfoWindowAdapter = new MarkerInfoWindowAdapter(activity);
		MarkerInfoWindowClickListener markerInfoWindowClickListener = new MarkerInfoWindowClickListener();
		
		this.googleMap = googleMap;
		googleMap.setInfoWindowAdapter(markerInfoWindowAdapter);
		this.googleMap.setOnInfoWindowClickListener(markerInfoWindowClickListener);
		
		this.googleMap.getUiSettings().setAllGesturesEnabled(true);
	
		try {
			boolean success = this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.mapstyle_flat_pale));
			if (!success) {
				logger.log.error("onMapReady - Style parsing failed.");
			}
		} catch (Resources.NotFoundException e) {
			logger.log.error("onMapReady - Can't find style. Error: ", e);
		}
		
		// Clearing first keeps markers from piling up, since this runs again on each getMapAsync
		// from onResume or refreshMap.
		this.googleMap.clear();
		// The tab is captured before markers are rebuilt and passed to selectTab at the end, which
		// sets visibility and moves the camera.
		int tabId = activeTab;
		GoogleMap currentGoogleMap = this.googleMap;
		pickUpMarkers = new ArrayList<Marker>();
		deliverMarkers = new ArrayList<Marker>();
		if (currentGoogleMap != null) {
			// Placing marker for PickUp Point
			for (MarkerData pickUpMarkerInfo: pickUpMarkerData) {
				logger.log.info(StringHelpers.newBuilderOf("PickUp Point Address Snippet:")
						.append(pickUpMarkerInfo.snippet).toString());

				Bitmap pickUpBitmap = createPinBitmap(pickUpMarkerInfo.pinResId, pickUpMarkerInfo.count);

				Marker originMarker = currentGoogleMap.addMarker(new MarkerOptions().position(pickUpMarkerInfo.position)
						.title(pickUpMarkerInfo.title)
								.snippet(pickUpMarkerInfo.snippet + "::isArrow" + pickUpMarkerInfo.arrowVisible)
								.icon(BitmapDescriptorFactory.fromBitmap(pickUpBitmap)));
				pickUpMarkers.add(originMarker);
				// The bitmap is recycled only after fromBitmap and addMarker have used it for the
				// icon.
				pickUpBitmap.recycle();
			}

			// Placing marker for Deliver Point 
			for (MarkerData deliverMarkerInfo: deliverMarkerData) {
				logger.log.info(StringHelpers.newBuilderOf("DeliverPoint Address Snippet:")
						.append(deliverMarkerInfo.snippet).toString());

				Bitmap deliverBitmap = createPinBitmap(deliverMarkerInfo.pinResId, deliverMarkerInfo.count);
				Marker deliverMarker = currentGoogleMap.addMarker(new MarkerOptions().position(deliverMarkerInfo.position)
						.title(deliverMarkerInfo.title)
								.snippet(deliverMarkerInfo.snippet + "::isArrow" + deliverMarkerInfo.arrowVisible)
								.icon(BitmapDescriptorFactory.fromBitmap(deliverBitmap)));
				deliverMarkers.add(deliverMarker);
				deliverBitmap.recycle();
			}
		}
		// Show markers on map based on selected tab.
		selectTab(tabId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case R.id.action_refresh:
			refresh();
			break;
			
		case R.id.load_status:
			activity.openLoadAssignmentListFragment();
			break;
		}
		// The base class still receives every item, including those handled above.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
			// Re-renders the markers on each resume through onMapReady.
			mapView.getMapAsync(this);
		}
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			// Forwards lifecycle events, as MapView requires from its host; all of these are
			// skipped when mapView was never created.
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		logger.log.info ("onSaveInstanceState");
		// Read back in onCreateView only when the fragment has no arguments.
		outState.putInt("map_activeTab", activeTab); 
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		logger.log.info("User is in LoadAssignmentMapFragment");
		// Data must be ready before the map callback, since onMapReady reads pickUpMarkerData and
		// deliverMarkerData.
		prepareMapData();
		this.setupTabButtons();
		Bundle mapViewBundle = this.getArguments();
		// The MapView is created only when the fragment has arguments, which also serve as its
		// saved state. Without them, mapView stays null and no markers are drawn.
		if(null != mapViewBundle) {
			try {
				MapsInitializer.initialize(getActivity());
			} catch (Exception e) {
				logger.log.error("Error while initializing Map inside Fragment");
			}
			mapView = (MapView) activity.findViewById(R.id.nu_map_fragment);
			mapView.onCreate(mapViewBundle); 
			mapView.getMapAsync(this);
		}
		// Falls back to pickups when no tab was restored or forced.
		selectTab(activeTab == 0 ? 801 : activeTab);
		initialize();
		// refreshMap runs after the initial tab selection and can switch to another tab or to
		// the empty layout.
		refreshMap();
	}

	@Override
	public void onRefresh() {
		// Same path as the initial load, so it rebuilds data, may switch the empty layout and
		// re-renders markers.
		refreshMap();
	}
}
