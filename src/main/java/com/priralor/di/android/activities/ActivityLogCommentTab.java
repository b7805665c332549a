/*
 * Shows and adds comments for one activity log entry. onCreate reads the entry id from the intent
 * extra activityLogId, which is 0 when absent. Each onResume loads that entry and its comments
 * into a new CommentListAdapter. doneClick saves the typed comment, puts it at the top of the
 * list, then records a location-tagged event and starts event sync. cancelClick and editTextClick
 * only change the input field and the soft keyboard, and a back tap in the top bar goes through
 * onBackPressed.
 */
package com.priralor.di.android.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.domain.ActivityLog;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppLogger;
import unnamed.CommentListAdapter;
import unnamed.DIBaseActivity;
import unnamed.EventConverter;

public class ActivityLogCommentTab extends DIBaseActivity {

    public static AppLogger classLogger = new AppLogger(ActivityLogCommentTab.class);
    public LinearLayout topMenuBar;
    public EditText commentInput;
    public ListView commentList;

    public CommentListAdapter commentAdapter;

    /**
     * Zero means no entry was passed; onResume then loads nothing and activityLog stays null.
     */
    public int activityLogId;
    public ActivityLog activityLog;


    /**
     * Clears the input without saving anything and hides the keyboard.
     */
    public void cancelClick(View clickedView) {
        commentInput.setLines(0);
        commentInput.setSelection(0);
        commentInput.setText("");
        commentInput.setHint(getString(R.string.activity_title_activitylog));

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    /**
     * For blank or whitespace-only text, or when no entry was loaded, only the field is collapsed
     * and nothing is stored.
     */
    public void doneClick(View clickedView) {
        commentInput.setLines(0);
        commentInput.setSelection(0);

        String commentText = commentInput.getText().toString();

        if (commentText != null && commentText.trim().length() > 0) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            commentInput.setText("");
            commentInput.setHint(getString(R.string.activity_title_activitylog));

            if (activityLog != null) {

                Comment comment = new Comment();
                comment.setActivityLogId(activityLog);
                comment.setCommentDate(new Date());
                comment.setComment(commentText);
                // The sequence number follows the list size: with 3 comments shown the new one
                // gets 4, and without an adapter it gets 1.
                comment.setCommentSeq(commentAdapter != null ? commentAdapter.getCount() + 1 : 1);
                comment.setCommentType("04");

                try {
                    getDatabaseHelper().getCommentDao().create(comment);

                    if (commentAdapter != null) {
                        // Inserted at index 0 so the newest comment shows first without a reload.
                        commentAdapter.comments.add(0, comment);
                        commentAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // A failed save is only logged, and the event below is still recorded.
                    classLogger.logger.error("Error while creating activity log");
                }


                Location location = getLocationReporter().getCurrentLocation();
                LocationData locationData = null;

                // Without a current location fix, the event carries null location data.
                if(location != null){
                    locationData = getLocationReporter().createLocationData(location, false);
                }

                Event event = EventConverter.getInstance().createEvent("7016", getUserSession(), locationData, null);
                event.setActivitylogId(activityLog);
                try {
                    getDatabaseHelper().getEventDao().createOrUpdate(event);
                    // Sync starts only after the event row is stored; a database error skips it.
                    DIEventSyncIntentService.startSync(getDeliverItApp());

                } catch (SQLException e) {
                    e.printStackTrace();
                    classLogger.logger.error("Error while storing comment event: " + e);
                }

            }

        }

    }


    /**
     * Expands the field to four lines and asks for the soft keyboard.
     */
    public void editTextClick(View sender) {
        commentInput.setLines(4);
        commentInput.setSelection(0);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activitylog_comment_tab);

        topMenuBar = findViewById(R.id.top_menu_bar);
        commentInput = findViewById(R.id.edittxt);
        commentList = findViewById(R.id.listview);

        Intent intent = getIntent();
        activityLogId = intent.getIntExtra("activityLogId", 0);

        commentInput.requestFocus();
        // Focus moves to the input, but the keyboard stays hidden until editTextClick shows it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setupTopMenu(topMenuBar, getLocalizedString(R.string.activity_title_activitylog), getString(R.string.menuitem_back), null, true, false, new TopLeftMenuClickListener());

    }

    @Override
    public void onResume() {

        super.onResume();

        // Reloads on every resume so the list matches the database, using the first row whose
        // ActivityLogId matches.
        if (activityLogId != 0){

            try{
                List<ActivityLog> activityLogs = getDatabaseHelper().getActivityLogDao().queryForEq("ActivityLogId", activityLogId);
                // When no row matches, activityLog is cleared and the current adapter is left as
                // it was.
                if (activityLogs == null || activityLogs.isEmpty()) {
                    activityLog = null;
                    return;
                }
                activityLog = activityLogs.get(0);
                List<Comment> comments = getDatabaseHelper().getCommentDao().getCommentLogOrgerByDate(activityLog);

                // A null result is replaced with an empty list so the adapter can still take new
                // comments.
                if(comments == null || comments.size() == 0)
                    comments = new ArrayList<>();

                commentAdapter = new CommentListAdapter(this, comments, activityLog);
                commentList.setAdapter(commentAdapter);


            } catch (SQLException e) {
                // Errors are only logged, and the list keeps its earlier content.
                classLogger.logger.error("Error while loading activity log comments: " + e);
            }


        }

    }


    public class TopLeftMenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View clickedView) {

            // Clicks on hidden views, and on any view other than the top-left item, are ignored.
            if (clickedView.getVisibility() == View.VISIBLE) {

                if (clickedView.getId() == R.id.top_left_menu_item) {
                    onBackPressed();
                }

            }
        }
    }


}
