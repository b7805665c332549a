/*
 * Shows the user's notifications in a RecyclerView, with an edit mode for selecting and deleting
 * them. refreshList queries the APNS DAO with the user session, 100 and the activity's cutoff
 * date, then creates or refreshes the NotificationAdapter. It switches between the list and the
 * empty layout and asks the activity to rebuild the options menu. onCreateOptionsMenu then shows
 * either Edit, or Delete and Cancel, based on hasNotifications and editMode. Menu actions change
 * editMode through setEditMode, which clears the adapter's selections and refreshes. The hosting
 * activity must be a BaseContainerActivity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.APNSMessage;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;

import java.sql.SQLException;
import java.util.List;

public class NotificationsFragment extends Fragment implements
        NotificationAdapter.NotificationListener {
    public static AppLogger logger = new AppLogger(
            NotificationsFragment.class);
    public BaseContainerActivity activity;
    public RecyclerView recyclerView;
    /**
     * editMode is handed to the adapter as its selection mode and decides which menu items are
     * visible.
     */
    public boolean editMode = false;
    public RecyclerView.LayoutManager layoutManager;
    public RelativeLayout settingParentLayout, notificationListLayout,
            emptyListLayout;
    public NotificationAdapter adapter;
    public List<APNSMessage> notifications;
    /**
     * hasNotifications is updated only when both layouts were found, and no menu item appears
     * while it is false.
     */
    public boolean hasNotifications;
    public TextView emptyText;

    /**
     * Clearing checkedStates and selectedMessages before the refresh means no selection survives a
     * switch of mode in either direction.
     */
    public final void setEditMode(boolean value) {
        editMode = value;
        if (adapter != null) {
            adapter.checkedStates.clear();
            adapter.selectedMessages.clear();
        }
        refreshList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseContainerActivity.
        activity = (BaseContainerActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.log.info("NotificationsFragment: onCreateView : User is in NotificationsFragment");
        View inflatedView = inflater.inflate(R.layout.notification_fragment_layout, container, false);
        // Without this call onCreateOptionsMenu is not invoked for this fragment.
        this.setHasOptionsMenu(true);
        activity = (BaseContainerActivity) getActivity();
        settingParentLayout = (RelativeLayout) inflatedView.findViewById(R.id.setting_parent_layout);
        notificationListLayout = (RelativeLayout) inflatedView.findViewById(R.id.notification_list_layout);
        recyclerView = (RecyclerView) inflatedView.findViewById(R.id.notification_list);
        emptyListLayout = (RelativeLayout) inflatedView.findViewById(R.id.empty_list_layout);
        emptyText = (TextView) inflatedView.findViewById(R.id.empty_notification_text);
        emptyText.setText(activity.getString(R.string.notifications_empty_ui));
        activity.currentFragment = this;
        // refreshList uses recyclerView and the layouts, so it must run after they are bound.
        this.refreshList();
        return inflatedView;
    }


    public void refreshList() {
        // A new LinearLayoutManager is attached on every refresh, not only the first.
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // If the query throws, notifications keeps whatever the last successful query stored; if
        // no query has succeeded yet it is null and the empty layout shows.
        try {
            String cutoffDate = activity.getNotificationCutoffDate();
            notifications = activity
                    .getDatabaseHelper()
                    .getApnsDao()
                    .getUserNotifications(activity.getUserSession(), 100, cutoffDate);
        } catch (Exception e) {
            logger.log.error(
                    "Exception getting user notifications!!",
                    e);
        }
        if (notifications != null && notifications.size() > 0) {
            if (adapter == null) {
                adapter = new NotificationAdapter(activity, notifications, editMode, this);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.messages = notifications;
                adapter.selectionMode = editMode;
                // A newly inflated RecyclerView, for example after onCreateView runs again, has no
                // adapter yet, so the kept adapter is attached to it.
                if (recyclerView.getAdapter() != adapter) {
                    recyclerView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }
            // invalidateOptionsMenu makes onCreateOptionsMenu run again, so the menu follows the
            // new hasNotifications value.
            if (emptyListLayout != null && notificationListLayout != null) {
                notificationListLayout.setVisibility(View.VISIBLE);
                emptyListLayout.setVisibility(View.GONE);
                hasNotifications = true;
                activity.invalidateOptionsMenu();
            }
        } else {
            if (emptyListLayout != null && notificationListLayout != null) {
                notificationListLayout.setVisibility(View.GONE);
                emptyListLayout.setVisibility(View.VISIBLE);
                hasNotifications = false;
                activity.invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.notification_list_menu, menu);
        MenuItem edit = menu.findItem(R.id.action_edit);
        MenuItem delete = menu.findItem(R.id.action_delete);
        MenuItem cancel = menu.findItem(R.id.action_cancel);

        // Example: with notifications and editMode true only Delete and Cancel show; with no
        // notifications all three are hidden.
        if (hasNotifications) {
            edit.setVisible(true);
            if (editMode) {
                edit.setVisible(false);
                delete.setVisible(true);
                cancel.setVisible(true);
            } else {
                edit.setVisible(true);
                delete.setVisible(false);
                cancel.setVisible(false);
            }
        } else {
            edit.setVisible(false);
            delete.setVisible(false);
            cancel.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every branch ends in the superclass call, and its result is returned.
        if (id == R.id.action_edit) {
            setEditMode(true);
        } else if (id == R.id.action_delete) {
            if (adapter != null) {
                // Each selected message is deleted separately; a failed delete is logged and the
                // loop goes on, and the selection is cleared either way.
                if (adapter.selectedMessages != null && (adapter.selectedMessages.size() > 0)) {
                    logger.log.info("Selected notification list is : " + adapter.selectedMessages);
                    for (APNSMessage message : adapter.selectedMessages) {
                        try {
                            activity.getDatabaseHelper().getApnsDao().delete(message);
                        } catch (SQLException e) {
                            logger.log.error("Exception occured while delting notification");
                        }
                    }
                    adapter.checkedStates.clear();
                    adapter.selectedMessages.clear();
                    // setEditMode(false) clears the selections again and reloads, so the deleted
                    // messages drop out of the list.
                    setEditMode(false);
                    if (activity != null) {
                        activity.updateNotificationCount();
                    }
                } else {
                    // With nothing selected only a snackbar shows, and edit mode stays on.
                    activity.showSnackbar(settingParentLayout, activity.getLocalizedString(R.string.alert_dialog_notification_empty));
                }
            }
        } else if (id == R.id.action_cancel) {
            setEditMode(false);
        }
        return super.onOptionsItemSelected(item);
    }
}
