/*
 * Lists the services available for one stop's account, grouped by category, and returns the chosen
 * service code to the caller. onCreate reads the stop detail by the id in the intent, then loads
 * services for that account number and the session's company code. It groups them into
 * servicesByCategory and renders them. A text watcher rebuilds filteredServicesByCategory from the
 * full grouping on every edit. Tapping a service puts "ServiceCode" into the result intent with
 * RESULT_OK and finishes the activity.
 */
package com.priralor.di.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.priralor.android.lib.dicoredb.domain.ServiceMaster;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.ImageMimeTypes;

/**
 * ServiceListActivity.
 */
public class ServiceListActivity extends AbstractDiStopActivity implements ImageMimeTypes {

	public static AppLogger LOG = new AppLogger(ServiceListActivity.class);

	/** The stop detail. */
	public StopDetail stopDetail = null;

	/** The service container. */
	public LinearLayout serviceContainer;

	/** The toolbar. */
	public Toolbar toolbar;

	/** The search field. */
	public EditText searchField;

	/**
	 * Starts as the DAO result, but showServices overwrites it with each category's list it
	 * renders, so after a render it holds the last rendered category's services.
	 */
	public List<ServiceMaster> services;

	/**
	 * The full grouping, built once in onCreate and never filtered; every search starts from it.
	 */
	public HashMap<String, List<ServiceMaster>> servicesByCategory;
	
	/**
	 * Reused across searches: cleared and refilled on each non-empty search text, with entries
	 * only for categories that have a match.
	 */
	public HashMap<String, List<ServiceMaster>> filteredServicesByCategory;

	/**
	 * {@inheritDoc} <p/>
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.priralor.di.android.R.layout.ui_activity_service_list);
		serviceContainer = (LinearLayout) findViewById(R.id.service_container);
		searchField = (EditText) findViewById(R.id.item_search);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
			getSupportActionBar().setTitle(com.priralor.di.android.R.string.stop_execution_service_list);

		} else {
			getSupportActionBar().hide();
		}

		Bundle bundle = getIntent().getExtras();
		// The extras bundle and the "StopDetailId" value are used without null checks, so the
		// caller must supply both.
		String stopDetailId = bundle.getString("StopDetailId");
		// The stop detail is read only when the passed id differs, ignoring case, from
		// StopDeliveryActivity.selectedItemPosition as a string. Otherwise stopDetail keeps its null
		// start value.
		if (!stopDetailId.equalsIgnoreCase(String.valueOf(StopDeliveryActivity.selectedItemPosition))) {
			try {
				stopDetail = getDatabaseHelper().getStopDetailDao().getStopDetailByStopDetailId(stopDetailId);
			} catch (SQLException exception) {
				LOG.logger.error("Error while initializing stopDetail in getStopDetail.", exception);
			}
		}

		// Without a stop detail nothing is loaded and both maps stay null; searching then reaches
		// showServices(null), which returns early.
		if (stopDetail != null) {
			try {
				services = getDatabaseHelper().getServiceMasterDao().getServiceByAccountNumberAndCompanyCode(stopDetail.getAccountNumber(), getUserSession().getCompanyCode());
				servicesByCategory = groupByCategory(services);			
				filteredServicesByCategory = new HashMap<String, List<ServiceMaster>>();
				// Starts the filtered map with the same category lists as the full grouping; later
				// searches clear this map and rebuild it from the full grouping.
				filteredServicesByCategory.putAll(servicesByCategory);
				showServices(servicesByCategory);
			} catch (SQLException sQLException) {
				LOG.logger.error("Error while fetching service list in getService.", sQLException);
			}
		}
		
		this.searchField.addTextChangedListener(new TextWatcher() {			
			@Override            
			public void onTextChanged(CharSequence s, int i, int j, int k) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String text = editable.toString();
				// Non-empty text with both maps present filters; empty text restores the full
				// grouping.
				if(text != null && text.length() > 0 && servicesByCategory != null && filteredServicesByCategory != null){
					List<ServiceMaster> filteredServices;
					if (filteredServicesByCategory != null) {
						filteredServicesByCategory.clear();
					}
					for (String category : servicesByCategory.keySet()) {
						filteredServices = new ArrayList<ServiceMaster>();
						List<ServiceMaster> services = servicesByCategory.get(category);
						for(ServiceMaster service : services){
							// The match is a case-sensitive substring test. Example: "Lift"
							// matches "Liftgate" but not "liftgate".
							if(service.getDescription() != null && service.getDescription().contains(text)){
								filteredServices.add(service);
								// A category gets an entry on its first match; later matches store
								// the same list again, so categories without matches stay absent.
								filteredServicesByCategory.put(category, filteredServices);
							}
						}
					}
					showServices(filteredServicesByCategory);
				} else {
					showServices(servicesByCategory);
				}
			}
		});
	}

	/**
	 * Show services.
	 * @param groupByCategory 
	 */
	public void showServices(HashMap<String, List<ServiceMaster>> groupByCategory) {
		
		if(groupByCategory == null) return;	
		
		// Clearing first lets each call redraw the whole list from the given map.
		serviceContainer.removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// HashMap iteration sets the order, so category order is unspecified.
		for (String s : groupByCategory.keySet()) {
			View serviceCategoryView = inflater.inflate(R.layout.service_category_inflater, null);
			TextView category = ((TextView) serviceCategoryView.findViewById(R.id.service_name));
			LinearLayout services_category_container = (LinearLayout) serviceCategoryView.findViewById(R.id.service_container);
			services = groupByCategory.get(s);
			category.setText(s);
			for (final ServiceMaster service : services) {
				View serviceView = inflater.inflate(R.layout.service_inflater, null);
				TextView service_id = ((TextView) serviceView.findViewById(R.id.service_description));
				String description = service.getDescription();
				// A null or empty description leaves the layout's default text; others go through
				// formatDisclaimer.
				if (description != null && description.length() > 0) {
					service_id.setText(formatDisclaimer(description));
				}
				// The captured service supplies the code returned to the caller when its row is
				// tapped.
				service_id.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.putExtra("ServiceCode", service.getServiceCode());
						ServiceListActivity.this.setResult(RESULT_OK, intent);
						ServiceListActivity.this.finish();
					}
				});
				services_category_container.addView(serviceView);
			}
			serviceContainer.addView(serviceCategoryView);
		}
	}

	/**
	 * Group by category.
	 * @param services
	 *            the services
	 * @return the Map
	 */
	public final HashMap<String, List<ServiceMaster>> groupByCategory(List<ServiceMaster> services) {
		// Keeps input order within each category; a null category is a valid HashMap key, so such
		// services group under null. A null list gives an empty map.
		HashMap<String, List<ServiceMaster>> servicesByCategory = new HashMap<String, List<ServiceMaster>>();
		if (services != null) {
			for (ServiceMaster service : services) {
				if (!servicesByCategory.containsKey(service.getServiceCategory())) {
					List<ServiceMaster> servicesGroup = new ArrayList<ServiceMaster>();
					servicesGroup.add(service);
					servicesByCategory.put(service.getServiceCategory(), servicesGroup);
				} else {
					servicesByCategory.get(service.getServiceCategory()).add(service);
				}
			}
		}
		return servicesByCategory;
	}
	
	/**
	 * on back pressed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * {@inheritDoc} <p/>
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.priralor.di.android.R.menu.activity_service_list, menu);
		return true;
	}

	/**
	 * {@inheritDoc} <p/>
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow is handled like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
