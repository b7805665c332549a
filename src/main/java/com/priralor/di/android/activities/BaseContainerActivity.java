/*
 * Hosts the signed-in driver's main screen: a navigation drawer whose menu rows swap fragments
 * into one container layout, a toolbar badge showing pending counts, and Play in-app update checks
 * with a daily reminder. onCreate builds the drawer menu from the user's role and installed micro
 * apps, then picks the first fragment from the launching intent's extras. Drawer clicks go through
 * MenuAdapter to the static onDrawerItemSelected, which routes by comparing the row's label text
 * with localized strings. Data callbacks from the base activity and the session observer are
 * forwarded only to whichever fragment type currentFragment holds. The update flow runs
 * checkForAppUpdate, then checkUpdateReminderForToday or showUpdateReminderDialog directly, and
 * the dialog's download button reuses the stored appUpdateTask.
 */
package com.priralor.di.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.di.android.R;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAssignmentError;
import com.priralor.di.app.xml.DIDriver;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.AndroidUtility;
import unnamed.AppContext;
import unnamed.AppFlags;
import unnamed.AppLogger;
import unnamed.AppUpdateSuccessListener;
import unnamed.BaseFragment;
import unnamed.DIBaseActivity;
import unnamed.DILoadListener;
import unnamed.DialogUtils;
import unnamed.DrawerCloseClickListener;
import unnamed.LoadAssignmentListFragment;
import unnamed.LoadAssignmentMapFragment;
import unnamed.MicroAppManager;
import unnamed.MicroAppsFragment;
import unnamed.NotificationsFragment;
import unnamed.OpenAvailableFragment;
import unnamed.StopDataObserver;
import unnamed.ResultMarker;
import unnamed.SettingsFragment;
import unnamed.StringHelpers;
import unnamed.UpdateInstallStateListener;
import unnamed.UploadsFragment;

/**
 * Acts as the result marker, the load listener and the stop-data observer; the observer link is
 * live only between onResume and onPause.
 */
public class BaseContainerActivity extends DIBaseActivity implements ResultMarker,DILoadListener,StopDataObserver {
	
	/**
	 * One static logger is shared by all instances and by the static helpers below, which have no
	 * instance of their own to log through.
	 */
	public static AppLogger LOG = new AppLogger(BaseContainerActivity.class);

	public TextView driverNameView ;
	public TextView versionView ;
	public DrawerLayout drawerLayout;
	public NavigationView navigationView;
	public ActionBarDrawerToggle drawerToggle;
	/**
	 * Every routing method and callback checks this fragment's type; an open method skips the
	 * replace when it already holds the target type.
	 */
	public Fragment currentFragment;
	public MenuAdapter menuAdapter;
	/**
	 * Taken from the launch intent in onCreate and cleared on any drawer selection; while true,
	 * getView moves the highlight onto the notifications row.
	 */
	public boolean notificationSelected;
	/**
	 * The row view drawn as selected; it is swapped for the new row whenever getView redraws the
	 * selected index, so it can be un-highlighted later.
	 */
	public View selectedMenuItemView;
	/**
	 * Position in menuItems of the selected entry, kept separately from the view because rows are
	 * re-inflated on every adapter refresh.
	 */
	public int selectedMenuIndex;
	
	public Toolbar toolbar;

	/**
	 * Localized labels in display order; routing and icon choice both match these strings
	 * case-insensitively, so labels must stay distinct.
	 */
	public ArrayList<String> menuItems = new ArrayList<String>();

	/**
	 * While true and the open-available screen is shown, a drawer click asks for confirmation
	 * before leaving; onAssignmentErrors or a confirmed switch clears it.
	 */
	public boolean assignmentsInProgress = false;
	public AppUpdateManager appUpdateManager;
	/**
	 * Set by checkForAppUpdate; the reminder dialog's download button attaches its success
	 * listener to this task, so a check must have run first.
	 */
	public Task<AppUpdateInfo> appUpdateTask;
	/**
	 * Starts true so that an update-flow result arriving before any automatic check does not
	 * trigger a re-check in onActivityResult.
	 */
	public boolean lastCheckWasManual = true;

	/**
	 * Confirms logout when events are pending: the positive button dismisses and forces logout,
	 * and any other button only dismisses.
	 */
	public DialogInterface.OnClickListener logoutClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == Dialog.BUTTON_POSITIVE) {
				dialog.dismiss();
				forceLogout(null);
			} else {
				dialog.dismiss();
			}
		}
	};

	/**
	 * Limits automatic update prompts to one per day per version. A new version code resets the
	 * count to 1 and shows the dialog with Later. For the same version, a day after the stored
	 * check date the count grows while it is below 3. Trace: day one count 1, day two 2, day three
	 * 3, and from day four the dialog hides Later.
	 */
	public static void checkUpdateReminderForToday(BaseContainerActivity activity, int availableVersionCode) {
		try {
			int reminderCount = 0;
			Calendar currentDate = Calendar.getInstance();
			// The stored version is compared with the store's version code, so a newer release
			// restarts the reminder cycle.
			if(AndroidUtility.getIntPref(activity, "AppUpdateVersion") == availableVersionCode) {
				long lastCheckMills = AndroidUtility.getLongPref(activity, "AppUpdateLastCheck");
				// A non-positive stored time shows nothing for this version.
				if(0L < lastCheckMills) {

					Calendar lastCheckCal = Calendar.getInstance();
					lastCheckCal.setTimeInMillis(lastCheckMills);
					// The same-day check is what stops a second prompt on a day one was already
					// shown, including the re-check from onActivityResult.
					if(AndroidUtility.isBeforeToday(lastCheckCal.getTime())) {
						reminderCount = AndroidUtility.getIntPref(activity, "AppUpdateReminderCount");
						if (reminderCount < 3) {
							AndroidUtility.setLongPref(activity, "AppUpdateLastCheck", currentDate.getTimeInMillis());
							AndroidUtility.setIntPref(activity, "AppUpdateReminderCount", reminderCount + 1);
							activity.showUpdateReminderDialog(false);
						} else {
							AndroidUtility.setLongPref(activity, "AppUpdateLastCheck", currentDate.getTimeInMillis());
							activity.showUpdateReminderDialog(true);
						}
					}
				}
			} else {
				reminderCount = 1;
				AndroidUtility.setIntPref(activity, "AppUpdateVersion", availableVersionCode);
				AndroidUtility.setIntPref(activity, "AppUpdateReminderCount", reminderCount);
				AndroidUtility.setLongPref(activity, "AppUpdateLastCheck", currentDate.getTimeInMillis());
				activity.showUpdateReminderDialog(false);
			}
		} catch (Exception exception) {
			String message = StringHelpers.appendException(exception,
					StringHelpers.newBuilderOf("Exception while validating date while checkUpdateReminderForToday: "));
			LOG.logger.error(message);
			activity.showUpdateReminderDialog(false);
		}
	}




	/**
	 * Builds each drawer row: its label, icon, badge, selection highlight and click routing. It
	 * reads counts and selection state from the enclosing activity.
	 */
	public class MenuAdapter extends ArrayAdapter<String> {
		public final Context context;
		public final ArrayList<String> items;

		public MenuAdapter(Context context, ArrayList<String> values) {
			// The resource id is unused because getView inflates its own row layout.
			super(context, -1, values);
			this.context = context;
			this.items = values;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A fresh row is inflated on each call and convertView is ignored, so every
			// notifyDataSetChanged re-reads the counts and highlight state.
			LinearLayout rowView = (LinearLayout) inflater.inflate(R.layout.drawer_menu_item_view_layout, null);
			final TextView discountView = (TextView) rowView.findViewById(R.id.menu_name);

			TextView countView = (TextView) rowView.findViewById(R.id.badge_count);
			// Both references look up the same badge id, so the uploads and notifications rows
			// each use their row's single badge view.
			TextView notificationCountView = (TextView) rowView.findViewById(R.id.badge_count);

			notificationCountView.setVisibility(View.GONE);
			countView.setVisibility(View.GONE);
			discountView.setText(items.get(position));

			// On the first render with nothing selected, row 0 becomes selected. Afterwards the
			// row at selectedMenuIndex is re-highlighted, and its new view is stored for later
			// un-highlighting.
			if(position == 0 && selectedMenuItemView == null) {
				rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.white_opacity_20));
				selectedMenuItemView = rowView;
				selectedMenuIndex = position;
			} else if(selectedMenuIndex == position) {
				rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.white_opacity_20));
				selectedMenuItemView = rowView;
			}

			// The icon is chosen by matching the row's label against each localized menu string;
			// an unmatched label gets no icon.
			if (getLocalizedString(R.string.title_activity_load_assignment).equalsIgnoreCase(items.get(position))) {
				discountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_my_jobs_white, 0, 0, 0);
			} else if (getLocalizedString(R.string.open_assignments_new).equalsIgnoreCase(items.get(position))) {
				discountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_open_available_jobs_white, 0, 0, 0);
			} else if (getLocalizedString(R.string.menuitem_microapps).equalsIgnoreCase(items.get(position))) {
				discountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_micro_apps_white, 0, 0, 0);
			} else if (getLocalizedString(R.string.menuitem_activitylog).equalsIgnoreCase(items.get(position))) {
				discountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_time_tracking_white, 0, 0, 0);
			} else if (getLocalizedString(R.string.queue_btn_name).equalsIgnoreCase(items.get(position))) {

				discountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_uploads_white, 0, 0, 0);
				// Setting uploads count
				int uploadsCount = getUploadCount();
				// The badge stays hidden at zero uploads, so an empty queue shows no count.
				if (uploadsCount > 0) {
					countView.setVisibility(View.VISIBLE);
					countView.setText(String.valueOf(uploadsCount));
				}
			} else if (getLocalizedString(R.string.activity_title_notification).
					equalsIgnoreCase(items.get(position))) {

				discountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_notifications_white, 0, 0, 0);
				// Setting notification count
				long notifCount = getNotificationCount();
				if (notifCount > 0) {
					notificationCountView.setVisibility(View.VISIBLE);
					notificationCountView.setText(String.valueOf(notifCount));
				}
				// Opening the activity straight onto notifications moves the highlight here from
				// whichever row held it, usually row 0 from the first pass.
				if (notificationSelected == true && getLocalizedString(R.string.activity_title_notification).
						equalsIgnoreCase(items.get(position))) {
					if(selectedMenuItemView != null) {
						selectedMenuItemView.setBackgroundColor(ContextCompat.getColor(context, R.color.nav_list_layout_color));
					}
					rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.white_opacity_20));
					selectedMenuItemView = rowView;
					selectedMenuIndex = position;
				}
			} else if (getLocalizedString(R.string.activity_title_settings).
					equalsIgnoreCase(items.get(position))) {
				discountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_settings_white, 0, 0, 0);
			} else if (getLocalizedString(R.string.menuitem_logout).equalsIgnoreCase(items.get(position))) {
				discountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_logout_white, 0, 0, 0);
			}
			// The drawer closes before routing. Leaving the open-available screen with assignments
			// in progress needs confirmation; on positive, the flag is cleared after routing, and
			// negative stays put.
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					closeNavigationDrawer();
					if(getOuterActivity().currentFragment instanceof OpenAvailableFragment && getOuterActivity().assignmentsInProgress) {
						DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, int which) {
								if (which == Dialog.BUTTON_POSITIVE) {
									dialog.dismiss();
									onDrawerItemSelected(getOuterActivity(), v, items);
									assignmentsInProgress = false;
								} else if (which == Dialog.BUTTON_NEGATIVE) {
									dialog.dismiss();
								}
							}
						};
						DialogUtils.showAlertDialog(
								context,
								getOuterActivity().getSupportFragmentManager(),
								getLocalizedString(R.string.alert_dialog_cancel_assignments),
								false,
								cancelClickListener,
								cancelClickListener
						);
					} else {
						onDrawerItemSelected(getOuterActivity(), v, items);
					}
				}
			});
			return rowView;
		}

		/**
		 * Gives the anonymous listeners the enclosing activity, needed by the static routing
		 * method.
		 */
		final BaseContainerActivity getOuterActivity() {
			return BaseContainerActivity.this;
		}
	}





	/**
	 * Routes a tapped row by its visible label text. It first clears the notifications flag and
	 * moves the highlight to the tapped view. Each screen branch replaces the container fragment
	 * only when the current fragment is of a different type, logs any failure, and closes the
	 * drawer.
	 */
	public static void onDrawerItemSelected(
			final BaseContainerActivity activity,
			final View v,
			final ArrayList<String> menuItems) {

		final String selectedName = ((TextView) v.findViewById(R.id.menu_name)).getText().toString();
		activity.notificationSelected = false;
		if(activity.selectedMenuItemView != null) {
			activity.selectedMenuItemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.nav_list_layout_color));
		}
		// There is no break, so with duplicate labels the last matching index wins.
		for (int i = 0; i < menuItems.size(); i++) {
			if (selectedName.equalsIgnoreCase(menuItems.get(i))) {
				activity.selectedMenuIndex = i;
			}
		}
		activity.selectedMenuItemView = v;
		v.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_opacity_20));

		if (selectedName.equalsIgnoreCase(activity.getLocalizedString(R.string.title_activity_load_assignment))) {
			// The list screen is opened only when the current fragment is not a BaseFragment; the
			// open method then closes the drawer itself.
			if (!(activity.currentFragment instanceof BaseFragment)) {
				activity.openLoadAssignmentListFragment();
			}
		} else if (selectedName.equalsIgnoreCase(activity.getLocalizedString(R.string.open_assignments_new))) {
			try {
				if (!(activity.currentFragment instanceof OpenAvailableFragment)) {
					activity.getSupportActionBar().setTitle(activity.getLocalizedString(R.string.open_assignments_new));
					final Fragment nextFragment = new OpenAvailableFragment();
					activity.getSupportFragmentManager().beginTransaction()
							.replace(R.id.layout_container, nextFragment).commit();
				}
			} catch (Exception e) {
				String message = StringHelpers.concatException("Exception occured : openAvailableLoadsFragment : ", e);
				LOG.logger.error(message);
			}
			// The drawer is closed even when the fragment swap failed or was skipped.
			activity.closeNavigationDrawer();

		} else if (selectedName.equalsIgnoreCase(activity.getLocalizedString(R.string.menuitem_microapps))) {
			try {
				if (!(activity.currentFragment instanceof MicroAppsFragment)) {
					activity.getSupportActionBar().setTitle(activity.getLocalizedString(R.string.menuitem_microapps));
					final Fragment nextFragment = new MicroAppsFragment();
					activity.getSupportFragmentManager().beginTransaction()
							.replace(R.id.layout_container, nextFragment).commit();
				}
			} catch (Exception e) {
				String message = StringHelpers.concatException("Exception occured : openMicroAppsFragment : ", e);
				LOG.logger.error(message);
			}
			activity.closeNavigationDrawer();
		} else if (selectedName.equalsIgnoreCase(activity.getLocalizedString(R.string.menuitem_activitylog))) {
			// No screen is opened for the activity log entry
		} else if (selectedName.equalsIgnoreCase(activity.getLocalizedString(R.string.queue_btn_name))) {
			try {
				if (!(activity.currentFragment instanceof UploadsFragment)) {
					activity.getSupportActionBar().setTitle(activity.getLocalizedString(R.string.queue_btn_name));
					final Fragment nextFragment = new UploadsFragment();
					activity.getSupportFragmentManager().beginTransaction()
							.replace(R.id.layout_container, nextFragment).commit();
				}
			} catch (Exception e) {
				String message = StringHelpers.concatException("Exception occured : openUploadsFragment : ", e);
				LOG.logger.error(message);
			}
			activity.closeNavigationDrawer();
		} else if (selectedName.equalsIgnoreCase(activity.getLocalizedString(R.string.activity_title_notification))) {
			// The notifications open method handles its own type check and drawer closing.
			activity.openNotificationsFragment();
		} else if (selectedName.equalsIgnoreCase(activity.getLocalizedString(R.string.activity_title_settings))) {
			try {
				if (!(activity.currentFragment instanceof SettingsFragment)) {
					activity.getSupportActionBar().setTitle(activity.getLocalizedString(R.string.activity_title_settings));
					final Fragment nextFragment = new SettingsFragment();
					activity.getSupportFragmentManager().beginTransaction()
							.replace(R.id.layout_container, nextFragment).commit();
				}
			} catch (Exception e) {
				String message = StringHelpers.concatException("Exception occured : openSettingsFragment : ", e);
				LOG.logger.error(message);
			}
			activity.closeNavigationDrawer();
		} else if (selectedName.equalsIgnoreCase(activity.getLocalizedString(R.string.menuitem_logout))) {
			// Looks up the active session's uncompleted events. On a query failure the list stays
			// empty, so logout proceeds without a prompt.
			List<Event> events = new ArrayList<>();
			try {
				events = activity.getDatabaseHelper()
						.getEventDao()
						.findUnCompletedEventsForCurrentActiveSession(activity.getUserSession().getSessionToken(),
								Arrays.asList(new Integer[]{0, 2}),
								3);
			} catch (Exception e) {
				LOG.logger.error("Exception getting user events in BasecontainerActivity!!", e);
			}

			// Pending events lead to a confirmation dialog wired to logoutClickListener; otherwise
			// logout happens at once.
			if (events != null && events.size() > 0) {
				DialogUtils.showAlertDialog(activity,
						activity.getSupportFragmentManager(),
						activity.getString(R.string.pending_event_logout_alert).toString(),
						false,
						activity.logoutClickListener,
						activity.logoutClickListener
				);
			} else {
				activity.forceLogout(null);
			}
		}
	}






	@Override
	public void onNetworkStatusChanged(boolean isConnected) {
		String message = StringHelpers.concatBoolean("Invoke networkConnectivityChanged:", isConnected);
		LOG.logger.info(message);
		if (currentFragment instanceof SettingsFragment) {
			SettingsFragment settingsFragment = (SettingsFragment) currentFragment;
			String fragmentMessage = StringHelpers.concatBoolean("Invoke networkConnectivityChanged:", isConnected);
			SettingsFragment.logger.logger.info(fragmentMessage);
			if (isConnected) {
				settingsFragment.networkStatusView.setText(String.format(
						settingsFragment.getText(R.string.settings_networkstatus_text).toString(),
						settingsFragment.getString(R.string.settings_networkstatus_connected)));
			} else {
				settingsFragment.networkStatusView.setText(String.format(
						settingsFragment.getText(R.string.settings_networkstatus_text).toString(),
						settingsFragment.getString(R.string.settings_networkstatus_notconnected)));
			}
		}
	}

	@Override
	public void onLoadListUpdated() {
		super.onLoadListUpdated();
		if(currentFragment instanceof LoadAssignmentListFragment) {
			((LoadAssignmentListFragment) currentFragment).updateLoadList();
		} else if(currentFragment instanceof LoadAssignmentMapFragment) {
			((LoadAssignmentMapFragment) currentFragment).refreshMap();
		}
	}

	@Override
	public void showApnsNotificationDialog(String msg, String msLoadId, String subject, String barcode, boolean isLoadUpdated) {
		updateHamburgerBadge(getNotificationCount() + getUploadCount());
		if (currentFragment instanceof OpenAvailableFragment) {
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				super.showApnsNotificationDialog(msg, msLoadId, subject, barcode, isLoadUpdated);
			}
		} else {
			super.showApnsNotificationDialog(msg, msLoadId, subject, barcode, isLoadUpdated);
		}
	}

	@Override
	public void showDialogForCode(int alertTypeCode) {
		switch (alertTypeCode) {
			case 103:
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						if (which == Dialog.BUTTON_POSITIVE) {
							dialog.dismiss();
							moveTaskToBack(true);
						}
						if (which == Dialog.BUTTON_NEGATIVE) {
							dialog.dismiss();
						}
					}
				};
				DialogUtils.showTitledAlertDialog(
						this,
						getSupportFragmentManager(),
						getLocalizedString(R.string.app_name).toString(),
						getLocalizedString(R.string.dialog_app_minimize),
						true,
						listener,
						listener
				);
				break;
			default:
				super.showDialogForCode(alertTypeCode);
		}
	}

	/**
	 * Swaps in the load list with its title unless it is already shown, and always closes the
	 * drawer afterwards.
	 */
	public void openLoadAssignmentListFragment() {
		try {
			if (!(currentFragment instanceof LoadAssignmentListFragment)) {
				getSupportActionBar().setTitle(getLocalizedString(R.string.title_activity_load_assignment));
				final Fragment nextFragment = new LoadAssignmentListFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.layout_container, nextFragment).commit();
			}
		} catch (Exception e) {
			String message = StringHelpers.concatException("Exception occured : openLoadAssignmentListFragment : ", e);
			LOG.logger.error(message);
		}
		closeNavigationDrawer();
	}




	@Override
	public void onMicroAppUpdated(MicroApp microApp) {
		if (currentFragment instanceof MicroAppsFragment) {
			MicroAppsFragment fragment = (MicroAppsFragment) currentFragment;
			fragment.microApps = fragment.microAppManager.getMicroAppList();
			// Strip the service suffix from the current server address
			if (AppContext.getInstance(fragment.activity).getServerConfig() != null
					&& AppContext.getInstance(fragment.activity).getServerConfig().getServiceUrl() != null) {
				fragment.appServiceUrl = AppContext.getInstance(fragment.activity).getServerConfig().getServiceUrl()
						.replace("/mamservice", "");
			}
			fragment.populateGrid();
		}
	}

	@Override
	public void onEventSyncSuccess(Intent intent) {
		LOG.logger.info( " BaseConatainerActivity Method Called : onEventSyncSuccessFull");
		updateNotificationCount();
		updateHamburgerBadge(getUploadCount() + getNotificationCount());
		if (currentFragment instanceof UploadsFragment) {
			((UploadsFragment) currentFragment).refreshEvents();
		}
	}

	@Override
	public void onAppsLoaded(List<DIAppLoad> appLoads, List<DIDriver> appDrivers) {
		if(currentFragment instanceof OpenAvailableFragment) {
			((OpenAvailableFragment) currentFragment).setData(appLoads, appDrivers);
		}
	}

	@Override
	public void onAssignmentErrors(List<DIAssignmentError> errorList, List<DIDriver> appDrivers, List<DIAppLoad> appLoads) {
		if(currentFragment instanceof OpenAvailableFragment) {
			OpenAvailableFragment fragment = ((OpenAvailableFragment) currentFragment);
			if (errorList != null && errorList.size() >= 1) {
				fragment.showAssignmentResult(2003);
			} else {
				fragment.setData(appLoads, appDrivers);
				fragment.showAssignmentResult(2004);
				// A finished assignment clears both in-progress flags and rebuilds the options
				// menu, so drawer navigation stops asking for confirmation.
				if (fragment.hasAssignments) {
					fragment.hasAssignments = false;
					fragment.activity.assignmentsInProgress = false;
					fragment.activity.invalidateOptionsMenu();
				}
			}
		}
	}
	@Override
	public void updateNotificationCount() {
		if(menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
			updateHamburgerBadge(getNotificationCount() + getUploadCount());
		}
	}

	






	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String message = StringHelpers.concatTwoInts("BaseContainerActivity : onactivityresult code: ", resultCode, ", ", requestCode);
		LOG.logger.info(message);
		if (requestCode == 1000 && (resultCode != RESULT_OK) && !lastCheckWasManual) {
			checkForAppUpdate(false);
		}
	}

	@Override
	public void onBackPressed() {
		if(drawerLayout != null) {
			if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
				drawerLayout.closeDrawer(GravityCompat.START);
			} else {
				showDialogForCode(103);
			}
		} else {
			showDialogForCode(103);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_drawer_layout);
		toolbar = findViewById(R.id.toolbar);
		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		versionView = (TextView) findViewById(R.id.app_version_number);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
		driverNameView = (TextView) findViewById(R.id.driver_name);
		// A blank name leaves an empty label; names are shown in upper case.
		if(getUserSession() != null && getUserSession().getUserName() != null) {
			String userName = getUserSession().getUserName();
			driverNameView.setText(AndroidUtility.isNotBlank(userName) ?
					userName.toUpperCase() : "");
		}
		// Get package name and version number
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;

			versionView.setText(
					String.format(getString(R.string.app_version), version)
			);

		} catch (PackageManager.NameNotFoundException e) {
			String message = StringHelpers.newBuilderOf("Exception Inside onCreate").append(e.toString()).toString();
			LOG.logger.error(message);
		}
		// Finishing here skips the drawer and menu setup, so menuAdapter stays null for the rest
		// of this instance's life.
		if (getUserSession() == null) {
			finish();
		} else {
			// The toggle must exist before any updateHamburgerBadge call, because that method
			// draws onto it.
			drawerToggle = new DrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
			drawerLayout.addDrawerListener(drawerToggle);
			drawerToggle.syncState();

			LinearLayout linearLayout = (LinearLayout) navigationView.findViewById(R.id.layout_header);
			linearLayout.setOnClickListener(new DrawerCloseClickListener(this));
			ListView drawerMenuListView = (ListView) navigationView.findViewById(R.id.drawer_menu_list);

			drawerToggle = new DrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
			drawerLayout.addDrawerListener(drawerToggle);
			drawerToggle.syncState();

			// The navigation view's own menu selection is not used; the list view below handles
			// all drawer selection.
			navigationView.setNavigationItemSelectedListener(null);

			// Menu order: the load list is always first. The open-assignments entry appears only
			// for the DI_Dispatcher role, and micro apps only when any are installed. Uploads,
			// notifications, settings and logout follow, so a plain driver without micro apps sees
			// five entries.
			menuItems.add(getLocalizedString(R.string.title_activity_load_assignment));

			try {
				UserSession userSession = getDatabaseHelper().getUserSessionDao().getValidActiveSession();
				if (userSession != null) {
					boolean hasFeature = getDatabaseHelper().getUserSessionDao().hasRole("DI_Dispatcher", userSession);
					if (hasFeature) {
						menuItems.add(getLocalizedString(R.string.open_assignments_new));
					}
				}
			} catch (SQLException sqle) {
				LOG.logger.error("Error while retrieving roles for driver", sqle);
			}

			List<MicroApp> microApps = MicroAppManager.getInstance(this).getMicroAppList();
			if (microApps != null && microApps.size() > 0)
				menuItems.add(getLocalizedString(R.string.menuitem_microapps));

			menuItems.add(getLocalizedString(R.string.queue_btn_name));
			menuItems.add(getLocalizedString(R.string.activity_title_notification));
			menuItems.add(getLocalizedString(R.string.activity_title_settings));
			menuItems.add(getLocalizedString(R.string.menuitem_logout));

			menuAdapter = new MenuAdapter(this, menuItems);
			drawerMenuListView.setAdapter(menuAdapter);

			final Intent intent = getIntent();
			boolean showLoadCompletionDialog = false;
			int loadId = 0;
			if (intent != null) {
				// A launch marked "Delivery" skips choosing an initial fragment. Otherwise the
				// extras choose notifications first, then the load list with its completion
				// dialog, and the plain load list last.
				if (intent.getStringExtra("From_screen_process") == null || !intent.getStringExtra("From_screen_process").equalsIgnoreCase("Delivery")) {
					notificationSelected = intent.getBooleanExtra("switchNotificationScreen", false);
					loadId = intent.getIntExtra("loadId", 0);
					showLoadCompletionDialog = intent.getBooleanExtra("showLoadCompletionDialogLoadListScreen", false);

					updateHamburgerBadge(getNotificationCount() + getUploadCount());

					if (notificationSelected) {
						openNotificationsFragment();
					} else if (showLoadCompletionDialog) {
						try {
							if (!(currentFragment instanceof LoadAssignmentListFragment)) {
								getSupportActionBar().setTitle(getLocalizedString(R.string.title_activity_load_assignment));
								Bundle fragmentBundle = new Bundle();
								fragmentBundle.putInt("loadId", loadId);
								fragmentBundle.putBoolean("showLoadCompletionDialogLoadListScreen", showLoadCompletionDialog);

								Fragment nextFragment = new LoadAssignmentListFragment();
								nextFragment.setArguments(fragmentBundle);
								getSupportFragmentManager().beginTransaction()
										.replace(R.id.layout_container, nextFragment)
										.commit();
							}
						} catch (Exception e) {
							String message = StringHelpers.concatException("Exception occured : openLoadAssignmentListFragment: ", e);
							LOG.logger.error(message);
						}
						closeNavigationDrawer();
					} else {
						openLoadAssignmentListFragment();
					}
				}
			} else {
				if (!intent.getStringExtra("from").equalsIgnoreCase("Delivery")) {
					openLoadAssignmentListFragment();
				}
			}

			// Defaults the external scan preference to "true" only when it was never set, so a
			// saved choice survives.
			if (AndroidUtility.getStringPref(this, "externalScanEnabled") == null) {
				AndroidUtility.setStringPref(this, "externalScanEnabled", "true");
			}
		}
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getAppUpdateManager() != null && installStateListener != null) {
			getAppUpdateManager().unregisterListener(installStateListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LOG.logger.info("BaseContainerActivity : onPause");
		sessionManager.unRegisterObserver(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		try {
			if (getAppSettings().isAutoArrivalDepartureEnabled()) {
				LOG.logger.info("AutoArrivalDepart Enabled !!");
				if (currentFragment instanceof LoadAssignmentListFragment) {
					LOG.logger.info("AutoArrivalDepart getCurrentFragmentIndex is LoadAssignmentListFragment");
					((LoadAssignmentListFragment) currentFragment).readArguments();
				} else {
					LOG.logger.info("AutoArrivalDepart getCurrentFragmentIndex is NULL or Something different fragment");
				}
			}
		} catch (Exception exception) {
			String message = StringHelpers.appendException(exception,
					StringHelpers.newBuilderOf("AutoArrivalDepart throws exception"));
			LOG.logger.error(message);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LOG.logger.info("BaseContainerActivity : onResume");
		sessionManager.registerObserver(this);
	}

	@Override
	public void onStart() {
		LOG.logger.info("BaseContainerActivity : onStart");
		super.onStart();
	}

	@Override
	public void onStopDataChanged() {
		LOG.logger.info("BaseContainer Activity : updateFromObservable Called");
		onLoadListUpdated();
	}

	/**
	 * Fetches update info asynchronously. An available update takes the daily reminder path for
	 * automatic checks, while manual checks show the dialog at once. "No update" or an unknown
	 * state is reported only to manual checks, and failures are logged at info level.
	 */
	public void checkForAppUpdate(final boolean onDemand) {
		lastCheckWasManual = onDemand;
		// The task is stored so the download button can attach to this same result instead of
		// querying again.
		appUpdateTask = getAppUpdateManager().getAppUpdateInfo();
		appUpdateTask.addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {
			@Override
			public void onComplete(@NonNull Task<AppUpdateInfo> task) {
				try {
					AppUpdateInfo appUpdateInfo = task.getResult();
					if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
						if (!onDemand) {
							BaseContainerActivity.checkUpdateReminderForToday(BaseContainerActivity.this, appUpdateInfo.availableVersionCode());
						} else {
							showUpdateReminderDialog(false);
						}
					} else  if (appUpdateInfo.updateAvailability() == UpdateAvailability.UNKNOWN
							|| appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
						// Only a manual check reports that no update is available
						if(onDemand) {

							DialogUtils.showInfoDialog(
									BaseContainerActivity.this,
									BaseContainerActivity.this.getSupportFragmentManager(),
									BaseContainerActivity.this.getString(R.string.app_name),
									BaseContainerActivity.this.getString(R.string.no_updates_available),
									false,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}
							);
						}
					}

				} catch (Exception exception) {
					String message = StringHelpers.appendException(exception,
							StringHelpers.newBuilderOf("In app update: Exception :checkForUpdate occur while fetching app update in debug mode : "));
					LOG.logger.info(message);
				}
			}
		});
	}

	/**
	 * Closing only when open keeps this safe to call from every routing path, including before the
	 * drawer exists.
	 */
	public final void closeNavigationDrawer() {
		if(drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		}
	}



	/**
	 * Created lazily on first use and then reused, so listener registration and unregistration
	 * work on one manager.
	 */
	public final AppUpdateManager getAppUpdateManager() {
		if (appUpdateManager == null) {

			appUpdateManager = AppUpdateManagerFactory.create(this);
		}
		return appUpdateManager;
	}

	@Override
	public void onSyncCompleted(boolean success) {
		super.onSyncCompleted(success);
		updateHamburgerBadge(getNotificationCount() + getUploadCount());
		if (AppFlags.refreshPending && success) {
			refreshData();
		} else {
			onLoadListUpdated();
		}
	}

	/**
	 * Shared by drawer routing and onCreate: swaps in notifications with its title unless already
	 * shown, then closes the drawer.
	 */
	public final void openNotificationsFragment() {

		try {
			if (!(currentFragment instanceof NotificationsFragment)) {
				getSupportActionBar().setTitle(getLocalizedString(R.string.activity_title_notification));
				final Fragment nextFragment = new NotificationsFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.layout_container, nextFragment).commit();
			}
		} catch (Exception e) {
			String message = StringHelpers.concatException("Exception occured : openNotificationsFragment : ", e);
			LOG.logger.error(message);
		}

		closeNavigationDrawer();
	}



	/**
	 * For a positive count it renders the badge layout to a bitmap and uses it as the toolbar's
	 * home icon. Zero restores the plain menu icon, and a negative value leaves the icon
	 * unchanged.
	 */
	public void updateHamburgerBadge(long value) {
		if (value > 0) {
			ActionBarDrawerToggle drawerToggle = this.drawerToggle;
			Resources res = getResources();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View badge_view = inflater.inflate(R.layout.hamburger_menu_badge, null);

			TextView tv = (TextView) badge_view.findViewById(R.id.badge_count);
			tv.setText(String.valueOf(value));

			//Use View.Measure method to calculate the size of our badge.. so width and height variable inside this snipet is populated..
			badge_view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));

			//Pass the measured dimensions to the below function to layout our XML element
			Bitmap overlayBitmap = Bitmap.createBitmap(badge_view.getMeasuredWidth(), badge_view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			// The view must be laid out at its measured size before drawing, or it has zero bounds
			// and leaves the bitmap blank.
			Canvas canvas = new Canvas(overlayBitmap);
			badge_view.layout(0, 0, badge_view.getMeasuredWidth(), badge_view.getMeasuredHeight());
			badge_view.draw(canvas);

			//And finally - Set the new (modified) Home As Up Indicator....whihc will be our new badge
			drawerToggle.setHomeAsUpIndicator(new BitmapDrawable(res, overlayBitmap));
		} else if (value == 0) {
			// Going back to the plain icon matters after a badge was shown, for example when
			// counts drop from 3 to 0.
			this.drawerToggle.setHomeAsUpIndicator(R.drawable.nav_menu_white);
		}

	}



	/**
	 * Turns off the default drawer indicator so the custom home icon, which may be the badge
	 * bitmap, is shown, and opens the drawer from the left when the toolbar's navigation button is
	 * tapped.
	 */
	public class DrawerToggle extends ActionBarDrawerToggle {
		public DrawerToggle(final Activity host, final DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
			super(host, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
			setHomeAsUpIndicator(R.drawable.nav_menu_white);
			setDrawerIndicatorEnabled(false);
			setToolbarNavigationClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			});
		}

		/**
		 * Each time the drawer opens, the rows are rebuilt so counts and highlight match the
		 * current state.
		 */
		@Override
		public void onDrawerOpened(final View drawerView) {
			super.onDrawerOpened(drawerView);
			if (menuAdapter != null) {
				menuAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows a non-cancelable update prompt. With hideReminder set, the Later button is hidden, so
	 * Download is the only way out. Download registers the install listener and lets
	 * AppUpdateSuccessListener handle the stored appUpdateTask's result.
	 */
	public final void showUpdateReminderDialog(boolean hideReminder) {
		final Rect displayRectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogContentView = getLayoutInflater().inflate(R.layout.dialog_app_update_reminder, null);
		builder.setView(dialogContentView);
		builder.setCancelable(false);
		final Dialog dialog = builder.create();
		if (hideReminder) {
			dialogContentView.findViewById(R.id.btn_later).setVisibility(View.GONE);
		}
		dialogContentView.findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAppUpdateManager().registerListener(installStateListener);
				appUpdateTask.addOnSuccessListener(new AppUpdateSuccessListener(BaseContainerActivity.this));
				dialog.dismiss();
			}
		});
		dialogContentView.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The title feature must be requested before show(), since window features cannot change
		// once content is displayed.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.show();
	}

	/**
	 * Created with the instance, before onCreate, so it already exists for both registration in
	 * the dialog and unregistration in onDestroy.
	 */
	public InstallStateUpdatedListener installStateListener = new UpdateInstallStateListener(this);
}
