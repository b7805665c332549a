/*
 * Shows the unfinished events of the active user session in a list and offers a menu action that
 * starts an upload sync. onCreateView inflates the layout, turns on the options menu, looks up the
 * list and empty-state layouts, marks itself as the container activity's current fragment and then
 * loads data through refreshEvents. refreshEvents queries the event DAO with the session's token,
 * builds or updates an EventQueueAdapter and shows either the list or the empty layout. Selecting
 * the upload item hands the app object to DIEventSyncIntentService.startSync.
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

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadsFragment extends Fragment {


    public RecyclerView uploadsList;
    public EventQueueAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public List<Event> events;
    public BaseContainerActivity containerActivity;
    public RelativeLayout listLayout;
    public RelativeLayout emptyLayout;

    public static AppLogger logger = new AppLogger(UploadsFragment.class);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host activity for the DAO, session and app lookups; onCreateView assigns it
        // again from getActivity.
        containerActivity = (BaseContainerActivity)context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.uploads_list_menu,menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.log.info("UploadsFragment: onCreateView : User is in UploadsFragment");
        View view = inflater.inflate(R.layout.uploads_fragment_layout, container, false);
        setHasOptionsMenu(true);
        containerActivity=(BaseContainerActivity)getActivity();
        listLayout = (RelativeLayout)view.findViewById(R.id.uploads_list_layout);
        uploadsList = (RecyclerView)view.findViewById(R.id.uploads_list);
        emptyLayout = (RelativeLayout)view.findViewById(R.id.empty_list_layout);
        TextView textEmptyUploads = (TextView)view.findViewById(R.id.empty_uploads_text);
        containerActivity.currentFragment = this;
        refreshEvents();
        return view;
    }

    /**
     * Needs onCreateView to have run first, since it uses uploadsList and the container activity
     * set there. Each call also installs a fresh LinearLayoutManager.
     */
    public void refreshEvents() {
        layoutManager = new LinearLayoutManager(containerActivity);
        uploadsList.setLayoutManager(layoutManager);
        try {
            // If the query throws, events stays the empty list assigned just before it, so the
            // empty layout is shown.
            events = new ArrayList<>();
            events = containerActivity.getDatabaseHelper().getEventDao().findUnCompletedEventsForCurrentActiveSession(containerActivity.getUserSession().getSessionToken(), Arrays.asList(new Integer[]{0, 2}), 3);
        }catch(Exception e){
            logger.log.error("Exception getting user events!!",e);
        }
        if (events != null && events.size() > 0) {
            // The adapter is created only on the first non-empty result. Later results clear the
            // adapter's old list, swap in the new one and trigger a full redraw.
            if (adapter == null) {
                adapter = new EventQueueAdapter(containerActivity, events);
                uploadsList.setAdapter(adapter);
            } else {
                adapter.events.clear();
                adapter.events = events;
                adapter.notifyDataSetChanged();
            }
            if(emptyLayout!=null&&listLayout!=null) {
                listLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }else{
            if(emptyLayout!=null&&listLayout!=null) {
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_upload:
                DIEventSyncIntentService.startSync(containerActivity.getDeliverItApp());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
