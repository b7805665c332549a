/*
 * Binds stored events to RecyclerView rows, each showing a readable event name, an optional
 * timestamp and a separator. Binding first parses the event's timestamp. It then looks up the
 * linked stop, load, document and activity-log records through the activity's database helper, and
 * reads an object name from the event's JSON data. Finally it fills a string template chosen by
 * event code with those values. Lookups and strings both go through the activity, so the context
 * must be a BaseContainerActivity.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.priralor.android.businessmodule.microapps.MicroAppSubmitCustomObject;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Adapter for the event queue list.
 */

public class EventQueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, not copied, so the item count and binding always read its
     * current contents.
     */
    public List<Event> events;
    public Context context;
    public BaseContainerActivity activity;
    public static AppLogger logger = new AppLogger(EventQueueAdapter.class);

    public EventQueueAdapter(Context context, List<Event> events) {
        this.events = events;
        this.context = context;
        // The cast throws ClassCastException unless the context is a BaseContainerActivity;
        // context and activity then refer to the same object.
        activity = (BaseContainerActivity) context;
    }

    /*
     * returns formatted String
     * */
    public final String formatStatusText(String status) {
        // A status that AndroidUtility.isNotBlank accepts gets " : " appended, e.g. "L12" becomes
        // "L12 : "; any other status is returned unchanged.
        return (AndroidUtility.isNotBlank(status) ? StringHelpers.concat(status, " : ") : status);
    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.ui_event_queue_row, parent, false);
        return new EventViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Event event = events.get(position);
        // The event is stored as the row view's tag, so code holding only the view can reach it.
        holder.itemView.setTag(event);
        EventViewHolder viewHolder = (EventViewHolder) holder;

        // setting event dttm
        if (event.getEventDTTM() != null) {
            // A null timestamp or any parse or format failure leaves the timestamp view untouched.
            try {
                // The input pattern expects a literal T and Z, with hyphens between hour, minute
                // and second as well as between the date parts, and is read as GMT. The output
                // uses the pattern from the string resource in the default time zone.
                SimpleDateFormat dateFormatOut = new SimpleDateFormat(context.getString(R.string.dttm_load_detail_format));
                DateFormat dateFormatIn = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'");
                dateFormatIn.setTimeZone(TimeZone.getTimeZone("GMT"));
                final String dttm = dateFormatOut.format(dateFormatIn.parse(event.getEventDTTM()));
                viewHolder.eventDttm.setText(String.format(activity.getString(R.string.status_and_dttm_event), dttm));
            } catch (Exception e) {
                logger.log.error("Parse Exception",e);
            }
        }

        // setting formated message along with parameters present in event table

        String formatedString = " ";
        // Each value defaults to one space, so a template slot still gets filled when the event
        // has no link of that kind.
        String orderNumber = " ";
        String loadNumber = " ";
        String stopDocName = " ";
        String loadStopActivity = " ";
        String microAppObjName = " ";

        // All lookups share one try block, so the first failure skips every later lookup, and
        // those values keep their one-space default. A missing record, for which queryForId gives
        // null, fails the same way when its field is read.
        try {
            logger.log.info("Method called getNameForEventCode for event code : " + event.getEventCode());
            // if the event is linked with any stop
            if (event.getStopId() != null)
                orderNumber = formatStatusText(activity.getDatabaseHelper().getStopDao().queryForId(event.getStopId().getStopId()).getStopNbr());

            // if the event is linked with any load
            if (event.getLoadId() != null)
                loadNumber = formatStatusText((activity.getDatabaseHelper().getLoadDao().queryForId(event.getLoadId().getLoadId()).getLoadNbr()));

            // if the event is linked with any document
            if (event.getStopDocumentId() != null) {
                stopDocName = formatStatusText((activity.getDatabaseHelper().getStopDocument().queryForId(event.getStopDocumentId().getStopDocumentId()).getDocumentName()));
            }

            // if the event is linked with any activity
            if (event.getActivitylogId() != null)
                loadStopActivity = formatStatusText(activity.getDatabaseHelper().getActivityLogDao().queryForId(event.getActivitylogId().getActivityLogId()).getActivityCode());

            // if the event is linked with any microApp
            if (event.getEventJsonData() != null) {
                // The JSON must have a "customObject" key; otherwise get throws and the generic
                // catch below logs it. Gson parses that value's string form into a
                // MicroAppSubmitCustomObject.
                JSONObject jsonObject = new JSONObject(event.getEventJsonData());
                jsonObject.get("customObject");
                MicroAppSubmitCustomObject customObject =
                        new Gson().fromJson(jsonObject.get("customObject").toString(), MicroAppSubmitCustomObject.class);

                if (customObject != null)
                    if (customObject.getObjName() != null) {
                        microAppObjName = formatStatusText(customObject.getObjName());
                    }
            }

        } catch (SQLException ex) {
            // SQL failures and all other failures are logged separately, and binding goes on with
            // whatever values were set so far.
            logger.log.error(StringHelpers.concatSqlException("Exception occured while fetching details", ex));
        } catch (Exception exception) {
            logger.log.error(StringHelpers.concatException("Exception occured while fetching details", exception));
        }

        // This string switch runs outside the try block, so a null event code throws here. An
        // unlisted code leaves the one-space default, which trim turns into an empty name.
        switch (event.getEventCode()) {
            case "6004":
                // Some templates take no argument, while others take exactly one or two of the
                // looked-up values.
                formatedString = String.format(activity.getString(R.string.event_name_6004));
                break;
            case "7005":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7005), loadNumber);
                break;
            case "7006":
                // For these codes the order number is the stop number of the linked stop.
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7006), orderNumber);
                break;
            case "7007":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7007), orderNumber);
                break;
            case "7008":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7008), orderNumber);
                break;
            case "7009":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7009), orderNumber);
                break;
            case "7010":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7010), orderNumber);
                break;
            case "7012":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7012));
                break;
            case "7014":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7014), stopDocName);
                break;
            case "7016":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7016), loadStopActivity);
                break;
            case "7019":
                // The template receives the load number first and the document name second.
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7019), loadNumber,
                        stopDocName);
                break;
            case "7020":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7020), loadNumber);
                break;
            case "7021":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7021), orderNumber);
                break;
            case "7027":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7027), orderNumber);
                break;
            case "7030":
                // This template takes the object name read from the event's JSON data.
                formatedString = String.format(activity.getString(R.string.event_name_7030), microAppObjName);
                break;
            case "7033":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7033), loadNumber);
                break;
            case "7034":
                formatedString = String.format(activity.getString(R.string.event_name_7034));
                break;
            case "7037":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7037), loadNumber);
                break;
            case "7068":
                formatedString = String.format(activity.getLocalizedString(R.string.event_name_7068), orderNumber);
                break;
            case "7101":
                formatedString = String.format(activity.getString(R.string.event_name_7101));
                break;
            case "7201":
                formatedString = String.format(activity.getString(R.string.event_name_7201));
                break;
            default:
                break;
        }

        logger.log.info(StringHelpers.concat("Formated String : ", formatedString));
        // trim strips only outer whitespace, so a value such as "L12 : " at the end of a template
        // leaves "L12 :".
        viewHolder.eventName.setText(formatedString.trim());

        // The last row hides its separator; INVISIBLE keeps the separator's layout space.
        if (position == getItemCount() - 1) {
            viewHolder.separatorView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.separatorView.setVisibility(View.VISIBLE);
        }


    }


    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {

        public TextView eventName;
        public TextView eventDttm;
        public View separatorView;

        public EventViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding reuses them rather than searching
            // the row each time.
            eventName = itemView.findViewById(R.id.event_name);
            eventDttm = itemView.findViewById(R.id.event_dttm);
            ImageView pendingUploads = itemView.findViewById(R.id.pending_uploads_icon);
            separatorView = itemView.findViewById(R.id.separator_view);
        }
    }
}
