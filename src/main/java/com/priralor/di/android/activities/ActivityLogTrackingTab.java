/*
 * Runs the activity tracking screen. It shows the current activity log's start time, a running
 * duration that updates once a minute, a comment count, a grid of activity-code buttons that a
 * group spinner can filter, and a sliding history of earlier logs. A tap on a code either starts
 * or restarts a log directly, or first opens the custom-attribute screen under request code 1000;
 * that screen's answer comes back through onActivityResult. The start time can be edited in a
 * date/time dialog whose pickers are held between minDate and the present. The current log, its
 * code, the highlighted button and mStartedAt are shared by all handlers, and the log is copied
 * into the ActivityLogHolder singleton. A time-tick receiver refreshes the clock, and a local sync
 * broadcast reloads the history, the current log and the buttons.
 */
package com.priralor.di.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priralor.android.businessmodule.viewmodule.view.SlidingUpPanelLayout;
import com.priralor.android.lib.dicoredb.domain.ActivityCode;
import com.priralor.android.lib.dicoredb.domain.ActivityLog;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.agentdb.domain.AgentConfigData;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ActivityLogAdapter;
import unnamed.ActivityLogHolder;
import unnamed.AppLogger;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.TabPanelListener;

/****************************************************************************************************
 * Class is to handle all tab functions.
 */
public class ActivityLogTrackingTab extends DIBaseActivity implements View.OnClickListener, TimePicker.OnTimeChangedListener, DatePicker.OnDateChangedListener {


    /**
     * One logger is shared by every instance of the screen.
     */
    public static AppLogger logger = new AppLogger(ActivityLogTrackingTab.class);

    public LinearLayout mTopMenuBar;
    public TextView mUserNameView;
    public TextView mDateView;
    public TextView mTimeView;
    public ScrollView mActivityScrollView;
    public ImageButton mSlideButton;
    public ListView mHistoryList;
    public ActivityLogAdapter mHistoryAdapter;
    public TextView mStartedValueView;
    public TextView mDurationView;
    public TextView mStartedDateView;
    public TextView mCommentsCountView;
    public TextView tvEmpty_list;
    public TextView mNoActivityCode;

    public LinearLayout mUsernameDatetime;
    public LinearLayout mActivityTypes;
    public LinearLayout mActivityEvents;

    public Spinner mActivityGroup;
    public TextView mRunningGroupText;
    public RelativeLayout mlog_started_layout;

    /**
     * Base for the elapsed-time display. It is set when a log is loaded, started or edited, and
     * formatElapsedTime needs it to be non-null.
     */
    public Date mStartedAt;
    /**
     * Earliest start time the date/time dialog accepts. activityLogStarted recomputes it each time
     * the dialog opens.
     */
    public Date minDate;

    /**
     * The button painted with the running background. pendingTypeButton holds the tapped button
     * while the attribute screen is open, and it becomes the selected button only when that screen
     * reports that a log was created.
     */
    public Button selectedTypeButton;
    public Button pendingTypeButton;

    public Handler mHandler;
    public SoundPool mSoundPool;
    public int beepSoundId;

    public String userName;
    public ActivityLog mCurrentActivityLog;
    public ActivityCode selectedActivityCode;
    /**
     * Code restored into selectedActivityCode when the attribute screen is cancelled. It is
     * updated once a result comes back OK or a log is loaded.
     */
    public ActivityCode previousActivityCode;

    public Dialog dateTimeDialog;

    public DatePicker datePicker;
    public TimePicker timePicker;

    /**
     * Last values the picker listeners saw. The listeners set the pickers themselves, which fires
     * the callbacks again, so matching values are ignored. All five are reset to 0 when the dialog
     * opens, is cancelled or is confirmed.
     */
    public int pickerHour = 0;
    public int pickerMinute = 0;
    public int pickerYear = 0;
    public int pickerMonth = 0;
    public int pickerDay = 0;

    /**
     * All active codes for the company. The "All" spinner entry rebuilds the grid from this list.
     */
    public List<ActivityCode> activityCodes = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activitylog_tracking_tab);

        mTopMenuBar = findViewById(R.id.top_menu_bar);
        TextView title = findViewById(R.id.top_menu_title);
        Button doneBtn = findViewById(R.id.top_left_menu_item);
        mUserNameView = findViewById(R.id.user_name);
        mDateView = findViewById(R.id.date_field_txt);
        mTimeView = findViewById(R.id.time_field);
        mActivityScrollView = findViewById(R.id.activitylog_view);
        mSlideButton = findViewById(R.id.slide_btn);
        mHistoryList = findViewById(R.id.listview);
        mStartedValueView = findViewById(R.id.log_started_value);
        mDurationView = findViewById(R.id.log_duration_value);
        mStartedDateView = findViewById(R.id.log_started_date);
        mCommentsCountView = findViewById(R.id.log_comments_value);
        tvEmpty_list = findViewById(R.id.slider_nolistitem_txt);
        mNoActivityCode = findViewById(R.id.noActivityCode);

        mUsernameDatetime = findViewById(R.id.username_datetime);
        mActivityTypes = findViewById(R.id.activity_types);
        mActivityEvents = findViewById(R.id.activity_events);
        mActivityGroup = findViewById(R.id.activity_group);
        mRunningGroupText = findViewById(R.id.running_group_text);
        mlog_started_layout = findViewById(R.id.log_started_layout);


        ActionClickListener listener = new ActionClickListener();

        // The listener handles the top-left Done item, which leads to onBackPressed.
        setupTopMenu(mTopMenuBar, getLocalizedString(R.string.activity_title_activitylog),
                getString(R.string.menuitem_done), null, true, false, listener);

        // Make disable to click Started Layout
        if(!getAppSettings().isActivityTimeEditAllowed()){
            // When editing is not allowed the start-time row ignores taps. activityLogStarted
            // checks the same setting again.
            mlog_started_layout.setClickable(false);
        }

        // Picks the weights of the three vertical sections by screen density. Each set sums to 10,
        // so on a 320 dpi screen the activity section gets 6.2 of 10 parts. Densities not listed
        // get the largest activity share, 7.4.
        int density = getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:  // 120
                setLayoutWeights(2.4f, 5.0f, 2.6f); // LDPI
                break;
            case DisplayMetrics.DENSITY_MEDIUM:  // 160
                setLayoutWeights(2.2f, 5.6f, 2.2f); // MDPI
                break;
            case DisplayMetrics.DENSITY_HIGH: // 240
                setLayoutWeights(2.0f, 5.8f, 2.2f); // HDPI
                break;
            case DisplayMetrics.DENSITY_XHIGH: // 320
                setLayoutWeights(1.8f, 6.2f, 2.0f); // XHDPI
                break;
            case DisplayMetrics.DENSITY_XXHIGH: // 480
                setLayoutWeights(1.8f, 6.2f, 2.0f); // XXHDPI
                break;
            case DisplayMetrics.DENSITY_XXXHIGH: // 640
                setLayoutWeights(1.8f, 6.2f, 2.0f); // XXXHDPI
                break;
            default:
                setLayoutWeights(1.2f, 7.4f, 1.4f); // other densities
        }

        // Created on the main thread, so durationUpdater runs there and may touch views.
        // loadCurrentActivityLog below starts the updates, so this line must come before it.
        mHandler = new Handler(); // Handler to run periodically and update duration

        userName = getUserSession().getUserName();
        mUserNameView.setText(userName);

        // The current log is loaded first because loadActivityCodeButtons reads
        // selectedActivityCode to highlight the running button and to preselect its group.
        loadCurrentActivityLog();
        updateCurrentDateTime();
        loadActivityCodeButtons();

        // Adding set all the Images for sliders
        mSlideButton.setBackgroundResource(R.drawable.actlog_hist_up);
        SlidingUpPanelLayout mSlidingLayout = findViewById(R.id.sliding_layout);
        // The sliding panel reports its movement to a TabPanelListener bound to this activity.
        mSlidingLayout.panelSlideListener = new TabPanelListener(this);

        // Built after the current log is loaded; the list leaves out its first entry, treated as
        // the current log.
        loadHistoryList();

        // Setup Sound Pool
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // At most one beep plays at a time. The returned id is what onClick passes to play.
        beepSoundId = mSoundPool.load(this, R.raw.beep, 1);
    }


    /*********************************************************************
     * Method is to handle back button click
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the pending duration callback so the handler does not keep posting to this
        // screen after it closes.
        stopDurationUpdates();
        finish();
    }

    /*********************************************************************
     * Method is to handle Resume operations
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clock ticks are missed while the screen is in the background, so the clock is refreshed
        // on return.
        updateCurrentDateTime();

        // The minute tick can only be received by a receiver registered at run time. It is
        // registered here and removed in onStop, while the sync receiver is paired with onPause.
        registerReceiver(timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("di.intent.action.activityLogSync");
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, intentFilter);

        // Comments may have been added on the comment screen, so the count is read again.
        updateCommentCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }

    @Override
    public void onStop() {
        unregisterReceiver(timeTickReceiver);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        stopDurationUpdates();
        // Frees the loaded beep. The pool cannot play after this, so it is done last, after the
        // callbacks are stopped.
        mSoundPool.release();
        super.onDestroy();
    }

    /*********************************************************************
     * Method is to handle Activity Result call-backs
     *
     * @params (int, int, Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the custom attribute screen
        if (1000 == requestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Stays false when no data comes back, so the highlight does not move.
                    boolean isPendingLog = false;

                    if (data != null) {
                        isPendingLog = data.getBooleanExtra("ActivitylogCreate", false);
                        // Defaults to 0 when the extra is missing; the lookup then finds no log
                        // and the holder fallback below is used.
                        int activityLogId = data.getIntExtra("activityLogId", 0);

                        try {
                            // Reloads the log the attribute screen wrote, so the screen shows what
                            // is stored.
                            mCurrentActivityLog = getDatabaseHelper().getActivityLogDao().queryForId(activityLogId);
                        } catch (SQLException e) {
                            logger.logger.error("Exception when onActivityResult:RESULT OK", e);
                        }

                        // If ActivityLog is null, retrieve from ActivityLogHolder last item which must be current activitylog item.
                        if (mCurrentActivityLog == null) {
                            // When the lookup fails or finds nothing, the log the holder keeps is
                            // used instead.
                            mCurrentActivityLog = ActivityLogHolder.getInstance().activityLog;
                        }
                    }

                    // Update display
                    mStartedAt = new Date();
                    // The new start is the moment the result arrives, not the moment of the tap,
                    // shown in 12-hour form with AM/PM.
                    DateFormat df = new SimpleDateFormat("hh:mm a");

                    mStartedDateView.setVisibility(View.GONE);
                    mStartedValueView.setText(df.format(mStartedAt));

                    // Stopping first keeps a single runnable chain; starting alone would add a
                    // second chain and the duration would update twice a minute.
                    stopDurationUpdates();
                    startDurationUpdates();

                    // The code is accepted now, so a later cancel returns to this code.
                    previousActivityCode = selectedActivityCode;

                    // True only for the new-code path, where onClick sent ActivitylogCreate true.
                    // The highlight then moves from the old button to the one that was tapped.
                    if (isPendingLog) {
                        if (selectedTypeButton != null) {
                            selectedTypeButton.setBackgroundResource(R.drawable.actlog_dtm_btn_bg);
                            selectedTypeButton = null;
                        }

                        selectedTypeButton = pendingTypeButton;
                        selectedTypeButton.setBackgroundResource(R.drawable.actlog_type_btn_bg);

                        mRunningGroupText.setVisibility(View.GONE);

                        //Reload and refresh the History List
                        mHistoryAdapter.reload();

                        if (mHistoryAdapter.getCount() > 0) {
                            tvEmpty_list.setVisibility(View.GONE);
                        } else {
                            tvEmpty_list.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // A cancelled attribute screen restores the code that was running before the
                    // tap. In the same-code path selectedActivityCode was never changed, so
                    // nothing changes there.
                    selectedActivityCode = this.previousActivityCode;
                    break;
                default:
                    break;
            }
        }
    }

    /*********************************************************************
     * Handles clicks on the activity code buttons.
     */
    @Override
    public void onClick(View v) {
        // Play Sound
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Beeps on every tap, before the GPS check and before any log is written.
        float volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mSoundPool.play(beepSoundId, volume, volume, 1, 0, 1.0f);

        // The tag is the ActivityCode that addActivityCodeButtons attached to the button.
        ActivityCode actCode = (ActivityCode) v.getTag();
        ArrayList<String> custAttrs = null;

        try {

            // Only whether an agent config row exists is used below.
            AgentConfigData agentData = getDatabaseHelper().getAgentConfigDao().queryBuilder().queryForFirst();

            // If GPS is required but off and an agent config exists, codes whose type parses below
            // 90 are blocked and dialog 1110 is shown. For example type "12" is blocked and "95"
            // passes. A type that is not a number throws here, and the catch below ends the tap.
            if (isGpsDisabledAndRequired() && agentData != null && Integer.parseInt(actCode.getActivityType()) < 90) {
                showDialogForCode(1110);
            } else {

                // A tap on the code that is already running. With capture attributes the attribute
                // screen opens with ActivitylogCreate false, so its result will not move the
                // highlight; otherwise a log is written again for the same code.
                if (selectedActivityCode != null && selectedActivityCode.getActivityCode().equals(actCode.getActivityCode())) {

                    // A null list and an empty list both mean that no attributes are captured at
                    // start.
                    if ((custAttrs = filterCustomAttributes(selectedActivityCode.getActivityCaptureAtStart())) != null && custAttrs.size() > 0) {
                        Intent listIntent = new Intent(this, ActivityLogCustomAttribute.class);
                        listIntent.putExtra("ActivitylogCreate", false);
                        listIntent.putExtra("ActivityCodeTxt", selectedActivityCode.getActivityCode());
                        listIntent.putExtra("ActivityCodeType", selectedActivityCode.getActivityType());
                        listIntent.putStringArrayListExtra("ActivityCodeCustAttrs", custAttrs);
                        startActivityForResult(listIntent, 1000);
                    } else {
                        if (selectedTypeButton != null) {
                            selectedTypeButton.setBackgroundResource(R.drawable.actlog_dtm_btn_bg);
                            selectedTypeButton = null;
                        }

                        // The cast holds because every view with this listener is a Button made in
                        // addActivityCodeButtons.
                        selectedTypeButton = (Button) v;
                        selectedTypeButton.setBackgroundResource(R.drawable.actlog_type_btn_bg);

                        mRunningGroupText.setVisibility(View.GONE);

                        // Update display
                        mStartedAt = new Date();
                        DateFormat df = new SimpleDateFormat("hh:mm a");

                        mStartedDateView.setVisibility(View.GONE);
                        mStartedValueView.setText(df.format(mStartedAt));

                        // Create Activity Log
                        mCurrentActivityLog = createOrUpdateActivityLog(selectedActivityCode, mStartedAt, false);
                        // Copied into the holder so loadCurrentActivityLog and other screens that
                        // read the holder see the same log.
                        ActivityLogHolder.getInstance().activityLog = mCurrentActivityLog;

                        // If ActivityLog creation is true, then update Tabs with current ActivityLog.
                        if (mCurrentActivityLog != null && mCurrentActivityLog.getActivityLogId() != null) {
                            // The event is sent only for a log that has an id.
                            sendActivityLogEvent(mCurrentActivityLog);
                        }

                        // Reload and refresh the History List
                        refreshActivityLogs(true);
                    }
                } else {
                    // Set before the attribute screen opens. previousActivityCode still holds the
                    // old code, and a cancel restores it.
                    selectedActivityCode = actCode;

                    // Get Valid Custom Attributes
                    if ((custAttrs = filterCustomAttributes(selectedActivityCode.getActivityCaptureAtStart())) != null && custAttrs.size() > 0) {
                        // Remembered so onActivityResult can highlight this button once the log is
                        // created.
                        pendingTypeButton = (Button) v;

                        Intent listIntent = new Intent(this, ActivityLogCustomAttribute.class);
                        listIntent.putExtra("ActivitylogCreate", true);
                        listIntent.putExtra("ActivityCodeTxt", selectedActivityCode.getActivityCode());
                        listIntent.putExtra("ActivityCodeType", selectedActivityCode.getActivityType());
                        listIntent.putStringArrayListExtra("ActivityCodeCustAttrs", custAttrs);
                        startActivityForResult(listIntent, 1000);
                    } else {
                        if (selectedTypeButton != null) {
                            selectedTypeButton.setBackgroundResource(R.drawable.actlog_dtm_btn_bg);
                            selectedTypeButton = null;
                        }

                        selectedTypeButton = (Button) v;
                        selectedTypeButton.setBackgroundResource(R.drawable.actlog_type_btn_bg);

                        mRunningGroupText.setVisibility(View.GONE);

                        // Update display
                        mStartedAt = new Date();
                        DateFormat df = new SimpleDateFormat("hh:mm a");

                        mStartedDateView.setVisibility(View.GONE);
                        mStartedValueView.setText(df.format(mStartedAt));

                        // Create Activity Log
                        mCurrentActivityLog = createOrUpdateActivityLog(selectedActivityCode, mStartedAt, true);
                        ActivityLogHolder.getInstance().activityLog = mCurrentActivityLog;

                        // If ActivityLog creation is true, then update Tabs with current ActivityLog.
                        if (mCurrentActivityLog != null && mCurrentActivityLog.getActivityLogId() != null) {
                            sendActivityLogEvent(mCurrentActivityLog);
                        }

                        // Reload and refresh the History List
                        refreshActivityLogs(true);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure in the tap ends it. A type that is not a number gets its own log
            // message, and every exception prints its stack trace.
            if (e instanceof NumberFormatException) {
                logger.logger.error("ActivityType parsing error from String to int");
            }
            e.printStackTrace();
        }
    }

    /*********************************************************************
     * Click Action event handler
     */
    public class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The Done item acts only while it is visible. The other two ids belong to the buttons
            // of the date/time dialog.
            if (v.getVisibility() == View.VISIBLE && v.getId() == R.id.top_left_menu_item) {
                // On Back
                onBackPressed();

            } else if (v.getId() == R.id.cancel_date_btn) {
                //empty the picker data
                pickerYear = 0;
                pickerMonth = 0;
                pickerDay = 0;
                pickerHour = 0;
                pickerMinute = 0;

                // Cancel leaves mStartedAt and the log unchanged. Only the picker memory and the
                // dialog are cleared.
                if (dateTimeDialog != null) {
                    dateTimeDialog.dismiss();
                    dateTimeDialog = null;
                }

            } else if (v.getId() == R.id.done_date_btn) {
                // The pickers are set only once activityLogStarted has shown the dialog.
                if (null != datePicker && timePicker != null) {
                    //empty the picker data
                    pickerYear = 0;
                    pickerMonth = 0;
                    pickerDay = 0;
                    pickerHour = 0;
                    pickerMinute = 0;

                    // DatePicker months start at 0, as Calendar.set expects, so no conversion is
                    // needed.
                    int month = datePicker.getMonth();
                    int day = datePicker.getDayOfMonth();
                    int year = datePicker.getYear();

                    // The picker is put in 12-hour view before it is read. getCurrentHour still
                    // reports the hour of day, 0 to 23, in either view.
                    boolean format24Hr = timePicker.is24HourView();
                    if (format24Hr) {
                        timePicker.setIs24HourView(Boolean.FALSE);
                    }
                    int hourOfDay = timePicker.getCurrentHour();
                    int minut = timePicker.getCurrentMinute();

                    Calendar result = Calendar.getInstance();
                    // set does not touch seconds or milliseconds, so those come from the current
                    // moment. Choosing the current minute therefore gives a time no later than
                    // now.
                    result.set(year, month, day, hourOfDay, minut);

                    // Accepted only from minDate up to now. For example, with minDate at 09:00
                    // today and the clock at 11:00, choosing 08:30 or 11:30 shows the error dialog
                    // and changes nothing.
                    if(result.getTime().getTime() >= minDate.getTime() && result.getTime().getTime() <= (new Date().getTime())){
                        //set the text view with selected date and time

                        DateFormat df = new SimpleDateFormat("hh:mm a");

                        // The new start replaces mStartedAt, which the duration display counts
                        // from.
                        mStartedValueView.setText(df.format(result.getTime()));
                        mStartedAt = result.getTime();

                        //if currentdate is equal to selected date or not.
                        Calendar calendar = Calendar.getInstance();
                        // The day of the year and the year decide whether the start date line is
                        // shown.
                        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
                        int selectdDay = result.get(Calendar.DAY_OF_YEAR);
                        if (currentDay != selectdDay || calendar.get(Calendar.YEAR) != result.get(Calendar.YEAR)) {
                            df = new SimpleDateFormat("dd-MM-yyyy");
                            mStartedDateView.setVisibility(View.VISIBLE);
                            mStartedDateView.setText(df.format(mStartedAt));
                        } else {
                            mStartedDateView.setVisibility(View.GONE);
                        }

                        // Create Activity Log
                        mCurrentActivityLog = createOrUpdateActivityLog(selectedActivityCode, mStartedAt, false);
                        ActivityLogHolder.getInstance().activityLog = mCurrentActivityLog;

                        // If ActivityLog creation is true, then update Tabs with current ActivityLog.
                        if (mCurrentActivityLog != null && mCurrentActivityLog.getActivityLogId() != null) {
                            sendActivityLogEvent(mCurrentActivityLog);
                        }

                        // Reload and refresh the History List
                        refreshActivityLogs(false);
                    }else{
                        DialogUtils.showMessageDialog(ActivityLogTrackingTab.this, getSupportFragmentManager(), getString(R.string.activity_title_activitylog),
                                getString(R.string.dialog_activity_datetime_picker_error), false);
                    }
                }

                // Closes the dialog after either outcome, including the out-of-range case, so the
                // user must reopen it to try again.
                if (dateTimeDialog != null) {
                    dateTimeDialog.dismiss();
                    dateTimeDialog = null;
                }
            }
        }
    }

    /**
     * Opens the comment screen for the current log. It does nothing when there is no log or the
     * log has no id yet.
     */
    public void activityLogComments(View view) {
        if (mCurrentActivityLog != null && mCurrentActivityLog.getActivityLogId() != null) {
            Intent intent = new Intent(this, ActivityLogCommentTab.class);
            // Only a current log with an id is opened, because the id is unboxed to an int here.
            intent.putExtra("activityLogId", mCurrentActivityLog.getActivityLogId().intValue());
            startActivity(intent);
        }
    }


    /**
     * Opens the start-time editor. Without a running code and log it shows a message. When editing
     * is not allowed it does nothing at all.
     */
    public void activityLogStarted(View view) {
        if (selectedActivityCode != null && mCurrentActivityLog != null) {

            if (getAppSettings().isActivityTimeEditAllowed()) {
                // The stored start is in GMT and is shown and compared in local time.
                final Date orgDate = DIDateUtility.convertGMTDateToLocalDate(mCurrentActivityLog.getActivityStartDTTM());

                //empty the picker data
                pickerYear = 0;
                pickerMonth = 0;
                pickerDay = 0;
                pickerHour = 0;
                pickerMinute = 0;

                // A new dialog each time. It is kept in the field so the shared click listener can
                // dismiss it and drop it.
                dateTimeDialog = new Dialog(this);

                dateTimeDialog.setContentView(R.layout.date_time_picker);

                Button cancelButton = (Button) dateTimeDialog.findViewById(R.id.cancel_date_btn);
                Button doneButton = (Button) dateTimeDialog.findViewById(R.id.done_date_btn);

                // ActionClickListener holds no state and acts on the id of the view, so separate
                // instances behave alike.
                cancelButton.setOnClickListener(new ActionClickListener());
                doneButton.setOnClickListener(new ActionClickListener());

                List<ActivityLog> historyActivityLogs = null;
                try {
                    // Date the configured number of history days back
                    Calendar datesCalendar = Calendar.getInstance();
                    // Goes back the configured number of days from now, at the same time of day,
                    // matching the window loadHistoryList uses.
                    datesCalendar.add(Calendar.DATE, -getAppSettings().getActivityLogHistoryCount());
                    Date fromDate = datesCalendar.getTime();

                    // Get All activitylogs for user order by Date
                    historyActivityLogs = getDatabaseHelper().getActivityLogDao().getActivityLogOrderByDate(getUserSession().getUserId(), fromDate, "ActivityStartDTTM");
                } catch (SQLException e) {
                    logger.logger.error("Exception when openTimePickerDialog", e);
                }

                // Like loadHistoryList, this treats the first entry as the current log, so index 1
                // is the log before it and the new start may not come earlier than that log's
                // start. With fewer than two logs, the current start is the limit, so the start
                // can only move later.
                if (historyActivityLogs != null && historyActivityLogs.size() > 1) {
                    minDate = DIDateUtility.convertGMTDateToLocalDate(historyActivityLogs.get(1).getActivityStartDTTM());
                } else {
                    minDate = orgDate;
                }

                // Opens the dialog only when some past time is still allowed; otherwise it shows
                // the mismatch message.
                if (minDate.getTime() < (new Date()).getTime()) {
                    //setting the current date into common picker
                    datePicker = (DatePicker) dateTimeDialog.findViewById(R.id.date_picker_dlg);
                    timePicker = (TimePicker) dateTimeDialog.findViewById(R.id.time_picker_dlg);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(orgDate);

                    // The stored start is preloaded, and this activity receives the date changes.
                    datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);

                    timePicker.setIs24HourView(Boolean.FALSE);

                    // The hour of day fits the picker in both views.
                    int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                    timePicker.setCurrentHour(hourOfDay);


                    // The minute is preset one past the stored start unless it equals the current
                    // clock minute or is 59. For example, a start at 10:14 opened at 10:30 shows
                    // 10:15, and 59 stays 59 so the value does not reach 60.
                    if ((Calendar.getInstance().get(Calendar.MINUTE) == calendar.get(Calendar.MINUTE)) || (calendar.get(Calendar.MINUTE) == 59)) {
                        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
                    } else {
                        timePicker.setCurrentMinute((calendar.get(Calendar.MINUTE) + 1));
                    }

                    // Attached after the presets, so setting the initial hour and minute does not
                    // go through the clamping in onTimeChanged.
                    timePicker.setOnTimeChangedListener(this);

                    dateTimeDialog.setTitle("Select Date and Time");
                    dateTimeDialog.show();
                }else{
                    DialogUtils.showMessageDialog(ActivityLogTrackingTab.this, getSupportFragmentManager(), getString(R.string.activity_title_activitylog),
                            getString(R.string.dialog_activity_datetime_mismatch_error), false);
                }
            }

        } else {
            DialogUtils.showMessageDialog(ActivityLogTrackingTab.this, getSupportFragmentManager(), getString(R.string.app_name),
                    getString(R.string.activtylog_no_act_logs), true);
        }
    }

    /*********************************************************************
     * Method is to validate time and date change.
     *
     * @params (TimePicker, int, int)
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minut) {
        // The clamping below sets the picker, which calls this method again. Remembering the last
        // hour and minute makes that repeated call a no-op.
        if (pickerHour != hourOfDay || pickerMinute != minut) {
            pickerHour = hourOfDay;
            pickerMinute = minut;

            Date updatedTime = null;
            // The month gets +1 because DatePicker counts from 0 while MM counts from 1; a picker
            // month of 2 becomes 3. The hour and minute are joined with a dash to match the
            // pattern below.
            String myDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth() + " "
                    + hourOfDay + "-" + minut;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm");
            try {
                updatedTime = sdf.parse(myDate);
            } catch (ParseException e) {
                logger.logger.error("Exception when onTimeChanged", e);
            }

            // With no minDate, the present becomes the lower bound, so any earlier time is pulled
            // up to it.
            if (minDate == null) {
                minDate = new Date();
            }

            Date now = new Date();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);

            // A time later than now is set back to the current hour and minute. Only the time
            // picker changes; the date stays as it is.
            if(updatedTime.getTime() > now.getTime()){
                hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                minut = calendar.get(Calendar.MINUTE);
                view.setCurrentHour(hourOfDay);
                view.setCurrentMinute(minut);

            }else if(updatedTime.getTime() < minDate.getTime()){

                // A time before minDate is moved to minDate's hour. The minute is minDate's minute
                // plus one, unless the clock minute equals it. For example, a minDate of 09:14
                // with the clock at 10:30 gives 09:15.
                Calendar minCalendar = Calendar.getInstance();
                minCalendar.setTime(minDate);

                hourOfDay = minCalendar.get(Calendar.HOUR_OF_DAY);
                minut = minCalendar.get(Calendar.MINUTE);
                view.setCurrentHour(hourOfDay);

                if (calendar.get(Calendar.MINUTE) == minCalendar.get(Calendar.MINUTE)) {
                    view.setCurrentMinute(minut);
                } else {
                    minut += 1;
                    // Records the raised minute so the callback that setCurrentMinute triggers is
                    // treated as already seen.
                    pickerMinute = minut;
                    view.setCurrentMinute(minut);
                }
            }
        }
    }

    /*********************************************************************
     * Method is to validate time and date change.
     *
     * @params (DatePicker, int, int, int)
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Guards against the callbacks that updateDate below triggers, as onTimeChanged does for
        // the time.
        if (pickerYear != year || pickerMonth != monthOfYear || pickerDay != dayOfMonth) {
            pickerYear = year;
            pickerMonth = monthOfYear;
            pickerDay = dayOfMonth;

            Date updatedTime = null;
            // The date just chosen is combined with the time currently in the time picker, so the
            // check covers the full start moment.
            String myDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " "
                    + timePicker.getCurrentHour() + "-" + timePicker.getCurrentMinute();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm");
            try {
                updatedTime = sdf.parse(myDate);
            } catch (ParseException e) {
                logger.logger.error("Exception when onDateChanged", e);
            }

            if (minDate == null) {
                minDate = new Date();
            }

            Date now = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);

            // If Selected Date time is greater than current, set to current date
            if (updatedTime.getTime() > now.getTime()) {
                // When the combined moment is in the future, both pickers are moved to now.
                // updateDate then reports the new date back here, and that moment is in range, so
                // nothing more changes.
                year = cal.get(Calendar.YEAR);
                monthOfYear = cal.get(Calendar.MONTH);
                dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
                datePicker.updateDate(year, monthOfYear, dayOfMonth);

            } else if (updatedTime.getTime() < minDate.getTime()) { // If selected date is lessthen modified date, set to Min days.
                // When the combined moment is before minDate, both pickers jump to minDate's exact
                // date, hour and minute. Here the minute is not raised by one.
                cal.setTime(minDate);
                year = cal.get(Calendar.YEAR);
                monthOfYear = cal.get(Calendar.MONTH);
                dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
                datePicker.updateDate(year, monthOfYear, dayOfMonth);
            }
        }
    }

    /*********************************************************************
     * Receiver for the minute time tick, updates the shown date and time
     */
    public final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system sends this once a minute, so the clock line stays current while the
            // receiver is registered.
            updateCurrentDateTime();
        }
    };

    /*********************************************************************
     * Updates the shown duration once a minute
     */
    public Runnable durationUpdater = new Runnable() {
        // Shows the elapsed time and reposts itself, so it repeats every 60 seconds until
        // stopDurationUpdates removes it.
        public void run() {
            mDurationView.setText(formatElapsedTime());
            mHandler.postDelayed(this, 60 * 1000); //wait for a minute
        }
    };

    /*******************************************************************************
     * Method is to stops the continuous updates for duration on tracking screen
     *
     */
    public final void stopDurationUpdates() {
        // Removes every pending post of durationUpdater. Every start is preceded by this call, so
        // only one chain runs.
        mHandler.removeCallbacks(durationUpdater);
    }

    /*******************************************************************************
     * Method is to refresh activity log on tracking screen
     *
     * @param isRefreshList
     */
    public final void refreshActivityLogs(boolean isRefreshList) {
        // Restarting sets the displayed duration at once from the current mStartedAt.
        stopDurationUpdates();
        startDurationUpdates();

        if (isRefreshList) {
            mHistoryAdapter.reload();
        }


        // The empty-list text tracks the adapter, whether or not the list was reloaded.
        if (mHistoryAdapter.getCount() > 0) {
            tvEmpty_list.setVisibility(View.GONE);
        } else {
            tvEmpty_list.setVisibility(View.VISIBLE);
        }

        updateCommentCount();
    }

    /*********************************************************************
     * Method is to start duration schedule method
     */
    public final void startDurationUpdates() {
        // A delay of 0 updates the display on the next pass of the main loop. Later updates come a
        // minute after this start, not on clock minute boundaries.
        mHandler.postDelayed(durationUpdater, 0);
    }

    /*****************************************************************************
     * Loads the activity log history list, without the current activity log
     */
    public final void loadHistoryList() {
        // The same day count limits the query here and is passed to the adapter for its reloads.
        int daysToKeep = getAppSettings().getActivityLogHistoryCount();
        List<ActivityLog> historyActivityLogs = null;

        try {
            // Date the configured number of history days back
            Calendar datesCalendar = Calendar.getInstance();
            datesCalendar.add(Calendar.DATE, -daysToKeep);

            Date fromDate = datesCalendar.getTime();

            // Get All activitylogs for user order by Date
            historyActivityLogs = getDatabaseHelper().getActivityLogDao().getActivityLogOrderByDate(getUserSession().getUserId(), fromDate, "ActivityStartDTTM");

            if (historyActivityLogs != null && historyActivityLogs.size() > 0) {
                // Drops the first entry, which this screen treats as the current log, so the
                // history holds only earlier logs.
                historyActivityLogs.remove(0);
            }
        } catch (Exception e) {
            logger.logger.error("Exception when activityLogHistoryList", e);
        }

        // On a failed query the list is empty, so the adapter is never given null.
        List<ActivityLog> data = historyActivityLogs;

        if (data == null) {
            data = new ArrayList<>();
        }

        // Each call replaces the adapter; reload and getCount elsewhere act on the newest one.
        mHistoryAdapter = new ActivityLogAdapter(ActivityLogTrackingTab.this, data, getDatabaseHelper(), getUserSession().getUserId(), daysToKeep);
        mHistoryList.setAdapter(mHistoryAdapter);
        if (mHistoryAdapter.getCount() > 0) {
            tvEmpty_list.setVisibility(View.GONE);
        } else {
            tvEmpty_list.setVisibility(View.VISIBLE);
        }
    }

    /*******************************************************************************
     * Adds a button for each activity code to the layout, two buttons per row
     *
     * @param layout
     * @param activityList
     */
    public final View addActivityCodeButtons(LinearLayout layout, List<ActivityCode> activityList) {

        // Rows are half the code count, rounded up. For example, 5 codes give 3 rows, and the last
        // row holds one button at half width because the row's weight sum is 2.
        int activity_size = activityList.size();
        int rowSize = activity_size % 2 == 0 ? activity_size / 2 : (activity_size / 2) + 1;

        int actListPosition = 0;
        for (int index = 0; index < rowSize; index++) {
            LinearLayout rowLayout = new LinearLayout(ActivityLogTrackingTab.this);

            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            // A height of 0 with weight 1 makes every row share the parent's height equally.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            rowParams.weight = 1.0f;
            rowLayout.setLayoutParams(rowParams);

            rowLayout.setGravity(Gravity.LEFT);
            rowLayout.setWeightSum(2);

            for (int colCount = 0; colCount < 2; colCount++) {
                if (actListPosition < activity_size) {
                    String buttonTxt = activityList.get(actListPosition).getActivityCode();

                    Button button = new Button(ActivityLogTrackingTab.this);
                    // The id is the index in this list, so the ids repeat from 0 each time a group
                    // is shown; clicks rely on the tag, not the id.
                    button.setId(actListPosition);//Setting the Id
                    button.setGravity(Gravity.CENTER);
                    button.setClickable(true);
                    LayoutParams paramBtn = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
                    // Margins are raw pixels, so they look smaller on denser screens.
                    paramBtn.setMargins(5, 7, 5, 7);
                    button.setLayoutParams(paramBtn);
                    button.setText(buttonTxt);

                    // After a rebuild the running code's new button becomes selectedTypeButton,
                    // keeping the highlight on the button that is actually shown.
                    if (selectedActivityCode != null && selectedActivityCode.getActivityCode().equals(buttonTxt)) {
                        button.setBackgroundResource(R.drawable.actlog_type_btn_bg);
                        selectedTypeButton = button;
                    } else {
                        button.setBackgroundResource(R.drawable.actlog_dtm_btn_bg);
                    }

                    button.setTag(activityList.get(actListPosition));
                    button.setOnClickListener(this);
                    rowLayout.addView(button);

                    actListPosition++;
                }
            }

            layout.addView(rowLayout);
        }

        // Returns the same layout it was given, now holding the rows, so callers can add it
        // straight to the scroll view.
        return layout;
    }

    /*****************************************************************************
     * Returns the start attributes that have a custom attribute definition
     *
     * @param actCapAtStart
     */
    public final ArrayList<String> filterCustomAttributes(String actCapAtStart) {

        // Returns null for a null or blank input. Otherwise it returns a list, possibly empty, of
        // the entries that have an attribute definition for the user's company.
        ArrayList<String> actCustAttrsList = null;
        String[] actCapAtStartArray = null;

        // Check if Activity Start Attributes available
        if (actCapAtStart != null && actCapAtStart.trim().length() > 0) {
            actCapAtStartArray = actCapAtStart.split(",");
        }

        // If Activity Start Attributes available, Get each attribute and check if valid Attribute exist in Master.
        if (actCapAtStartArray != null && actCapAtStartArray.length > 0) {
            try {
                actCustAttrsList = new ArrayList<String>();
                for (int i = 0; i < actCapAtStartArray.length; i++) {
                    String activityStartAtr = actCapAtStartArray[i];

                    // Each entry is trimmed for the lookup but added untrimmed. For "A, B" the
                    // lookup uses "B" while the list keeps " B".
                    if (getDatabaseHelper().getCustomAttributeDefDao().getCustomAttributeDefByIdAndCompanyCode(activityStartAtr.trim(), getUserSession().getCompanyCode()) != null) {
                        actCustAttrsList.add(activityStartAtr);
                    }
                }
            } catch (Exception e) {
                // On a failed lookup the entries found so far are returned.
                logger.logger.error("Error while getting CustomAttributeDef from db");
            }
        }

        return actCustAttrsList;
    }

    /*****************************************************************************
     * Method is to get formated elapsed time as string and sets it on tracking screen
     */
    public final String formatElapsedTime() {
        Date now = new Date();

        // Getting difference in minutes from current time and startedAt
        long difference = (now.getTime() - mStartedAt.getTime()) / 60000L;
        // Whole minutes only; the partial minute is cut off.
        int minutes = (int) difference;
        int hours = minutes / 60;
        int days = hours / 24;

        // Splits the minutes into days, hours and minutes. For example, 1565 minutes gives 26
        // hours and then "01:02:05".
        minutes = minutes % 60;
        hours = hours % 24;

        // Formatting showing all single digit as 0 followed by number
        return String.format("%02d", days) + ":" + String.format("%02d", hours) + ":" + String.format("%02d", minutes);
    }


    /**
     * Rebuilds the code grid. With non-blank groups the spinner's selection handler builds the
     * grid; otherwise all active codes are shown at once.
     */
    public final void loadActivityCodeButtons() {

        // Read Activity Codes from DB, if status is true and companyCode is same
        try {
            // The status filter is passed as the string "true".
            activityCodes = getDatabaseHelper().getActivityCodeDao().findActivityCodeByCompanyAndStatus(getUserSession().getCompanyCode(), "true");
        } catch (Exception e1) {
            logger.logger.error("Exception When initActCodeButtons:", e1);
        }

        // Clears the old grid first; a ScrollView may hold only one direct child.
        mActivityScrollView.removeAllViews();

        // With no active codes, only the no-code message stays visible, and the method returns
        // before any group query.
        if (activityCodes == null || (activityCodes != null && activityCodes.size() == 0)) {
            mNoActivityCode.setVisibility(View.VISIBLE);
            mActivityScrollView.setVisibility(View.GONE);
            mActivityGroup.setVisibility(View.GONE);
            mRunningGroupText.setVisibility(View.GONE);
            return;
        }

        try {
            List<ActivityCode> actGrpCodes = getDatabaseHelper().getActivityCodeDao().getActivityGrpByCompanyAndStatus(getUserSession().getCompanyCode(), "true");

            // Setup Activity Group Drop Down
            if (actGrpCodes != null && actGrpCodes.size() > 0) {

                mActivityGroup.setVisibility(View.VISIBLE);

                final List<String> groupList = new ArrayList<String>();
                for (ActivityCode ac : actGrpCodes) {
                    // Blank or null group names are left out of the spinner.
                    if (ac.getActivityGroup() != null && ac.getActivityGroup().trim().length() > 0) {
                        groupList.add(ac.getActivityGroup());
                    }
                }

                if (groupList.size() > 0) {
                    // "All" is put at position 0, and the selection handler treats position 0 as
                    // every active code.
                    groupList.add(0, "All");
                    final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, groupList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mActivityGroup.setAdapter(dataAdapter);

                    if (selectedActivityCode != null) {
                        // Preselects the running code's group so its button is on screen; with no
                        // running code, "All" is selected.
                        mActivityGroup.setSelection(dataAdapter.getPosition(selectedActivityCode.getActivityGroup()));
                    } else {
                        mActivityGroup.setSelection(0);
                    }

                    // The grid is filled here whenever the spinner reports a selection, including
                    // its first one after the adapter is set.
                    mActivityGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                            // The scroll view is emptied first because it can take only one child
                            // layout.
                            mActivityScrollView.removeAllViews();

                            if (position == 0) {
                                mRunningGroupText.setVisibility(View.GONE);
                                LinearLayout layout = new LinearLayout(ActivityLogTrackingTab.this);
                                layout.setOrientation(LinearLayout.VERTICAL);
                                LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                layout.setLayoutParams(layoutparams);
                                mActivityScrollView.addView(addActivityCodeButtons(layout, activityCodes));
                            } else {
                                String selectedState = dataAdapter.getItem(position);

                                if (selectedActivityCode != null) {
                                    // Viewing a group that does not hold the running code shows a
                                    // hint naming the running group and code, in the form "label :
                                    // group --> code".
                                    if (selectedState.equalsIgnoreCase(selectedActivityCode.getActivityGroup())) {
                                        mRunningGroupText.setVisibility(View.GONE);
                                    } else {
                                        mRunningGroupText.setVisibility(View.VISIBLE);
                                        mRunningGroupText.setText(getString(R.string.activity_group_current_activity) + " : " + selectedActivityCode.getActivityGroup() + " --> " + selectedActivityCode.getActivityCode());
                                    }
                                }

                                List<ActivityCode> actCodes = null;
                                try {
                                    // Loads only the active codes of the chosen group for the
                                    // user's company.
                                    actCodes = getDatabaseHelper().getActivityCodeDao().findActivityCodesByActivityGrp(getUserSession().getCompanyCode(), "true", selectedState);

                                    LinearLayout layout = new LinearLayout(ActivityLogTrackingTab.this);
                                    layout.setOrientation(LinearLayout.VERTICAL);
                                    LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                    layout.setLayoutParams(layoutparams);
                                    mActivityScrollView.addView(addActivityCodeButtons(layout, actCodes));

                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            return;
                        }
                    });

                } else {
                    // Groups exist but every name is blank, so the spinner is hidden and all codes
                    // are shown.
                    mActivityGroup.setVisibility(View.GONE);
                    LinearLayout layout = new LinearLayout(ActivityLogTrackingTab.this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    layout.setLayoutParams(layoutparams);
                    mActivityScrollView.addView(addActivityCodeButtons(layout, activityCodes));
                }
            } else {
                mActivityGroup.setVisibility(View.GONE);
                LinearLayout layout = new LinearLayout(ActivityLogTrackingTab.this);
                layout.setOrientation(LinearLayout.VERTICAL);
                LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(layoutparams);
                mActivityScrollView.addView(addActivityCodeButtons(layout, activityCodes));
            }
        } catch (Exception e) {
            logger.logger.error("Exception when initActCodeButtons", e);
        }
    }



    /**
     * Finds the running log and fills the start, duration and start-date fields. The holder is
     * read before the database, so a log set in this session comes first.
     */
    public final void loadCurrentActivityLog() {
        // Check if Current activitylog exist in holder
        mCurrentActivityLog = ActivityLogHolder.getInstance().activityLog;

        // If not, get Latest workingactivitylog
        if (mCurrentActivityLog == null) {
            List<ActivityLog> activityLogs = null;
            try {
                // Get All activitylogs relevant to user
                activityLogs = getDatabaseHelper().getActivityLogDao().getAllActivityLogOrderByColumnName(getUserSession().getUserId(), "ActivityStartDTTM");

                if (activityLogs != null && activityLogs.size() > 0) {
                    mCurrentActivityLog = activityLogs.get(0);
                }
            } catch (Exception e) {
                logger.logger.error("Error in retrieving ActivityLogs from DB", e);
            }
        }

        // Get the activity code of the current activity log
        if (mCurrentActivityLog != null) {
            List<ActivityCode> activityCodes = null;
            try {
                // Finds the active code matching the log's code and type. If none matches,
                // selectedActivityCode keeps its old value and the fields show "00:00" with no
                // running timer.
                activityCodes = getDatabaseHelper().getActivityCodeDao().findActivityCodeByCodeType(getUserSession().getCompanyCode(), mCurrentActivityLog.getActivityCode(), mCurrentActivityLog.getActivityType(), "true");

                if (activityCodes != null && activityCodes.size() > 0) {
                    selectedActivityCode = activityCodes.get(0);

                    previousActivityCode = selectedActivityCode;

                    // Stored starts are GMT and are converted to local time before display and
                    // duration math.
                    mStartedAt = DIDateUtility.convertGMTDateToLocalDate(mCurrentActivityLog.getActivityStartDTTM());
                    DateFormat df = new SimpleDateFormat("hh:mm a");
                    mStartedValueView.setText(df.format(mStartedAt));

                    mDurationView.setText(formatElapsedTime());

                    // Show the start date if it is not today
                    Calendar mCalendar = Calendar.getInstance();

                    Calendar startCal = Calendar.getInstance();
                    startCal.setTime(mStartedAt);
                    int currentDay = mCalendar.get(Calendar.DAY_OF_YEAR);
                    int startedDay = startCal.get(Calendar.DAY_OF_YEAR);

                    // Both the day of year and the year must match for the start to count as
                    // today. The same day of year in another year shows the date.
                    if (currentDay != startedDay || mCalendar.get(Calendar.YEAR) != startCal.get(Calendar.YEAR)) {
                        df = new SimpleDateFormat("dd-MM-yyyy");
                        mStartedDateView.setVisibility(View.VISIBLE);
                        mStartedDateView.setText(df.format(mStartedAt));
                    } else {
                        mStartedDateView.setVisibility(View.GONE);
                    }

                    // Restarting keeps a single update chain when this method is called again from
                    // the sync receiver.
                    stopDurationUpdates();
                    startDurationUpdates();
                } else {
                    mStartedValueView.setText("00:00");
                    mDurationView.setText("00:00");
                }
            } catch (Exception e) {
                logger.logger.error("Error in retrieving ActivityCodes from DB", e);
            }
        } else {
            mStartedValueView.setText("00:00");
            mDurationView.setText("00:00");
        }

    }

    /*****************************************************************************
     * BroadcastReceiver to handle incoming request for HistoryList Refresh
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logger.logger.info("onReceive:Notification for UI update.");
            // Reloads in order: history, current log, then buttons, because the buttons read the
            // selectedActivityCode set by the log load.
            loadHistoryList();

            mCurrentActivityLog = null;
            loadCurrentActivityLog();
            loadActivityCodeButtons();
        }
    };

    public final void updateCommentCount() {
        int comments_cnt = 0;

        try {
            if (mCurrentActivityLog != null) {
                // The count is the size of the comment list for the current log. It stays 0 when
                // there is no log or the query fails.
                comments_cnt = getDatabaseHelper().getCommentDao().getCommentsByActivityLogId(mCurrentActivityLog).size();
            }
        } catch (SQLException e) {
            logger.logger.error("Exception when getActivtyLogCommentCnt", e);
        }

        mCommentsCountView.setText(String.valueOf(comments_cnt));
    }

    public final void updateCurrentDateTime() {
        //Getting current date and time and set to activity log date view on tracking tab
        Date date = new Date();
        // Uses the device's default locale for the month name and the AM/PM marker.
        DateFormat df = new SimpleDateFormat("MMM dd, yyyy");
        mDateView.setText(df.format(date));

        DateFormat tf = new SimpleDateFormat("hh:mm a");
        mTimeView.setText(tf.format(date));
    }

    /**
     * Gives each section a height of 0 plus a weight, so the three sections split the height in
     * proportion to the weights.
     */
    public final void setLayoutWeights(float weightActTram, float weightActlog, float weightComment) {
        // set the weight programatically
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams1.weight = weightActTram;
        mUsernameDatetime.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams2.weight = weightActlog;
        mActivityTypes.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams3.weight = weightComment;
        mActivityEvents.setLayoutParams(layoutParams3);
    }


}
