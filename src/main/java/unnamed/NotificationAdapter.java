/*
 * Shows notification messages in a RecyclerView, one row per message in list order, with the
 * sender, the time received and the text. Each row view is tagged with its message, so the click
 * and checkbox listeners read the message from the view instead of from a bound position. Outside
 * selection mode, tapping an unread row marks it read through the NotificationsFragment given as
 * listener. In selection mode, each row's checkbox adds its message to selectedMessages or removes
 * it. checkedStates keeps the ticks by message id, so a recycled row shows the right state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.APNSMessage;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public BaseContainerActivity activity;

    /**
     * Must not be null, because getItemCount and binding read it directly.
     */
    public List<APNSMessage> messages;
    public boolean selectionMode;
    /**
     * Holds the messages ticked in selection mode, in the order they were ticked.
     */
    public List<APNSMessage> selectedMessages = new ArrayList<APNSMessage>();
    /**
     * Holds the tick state by message id; an unticked message has no entry at all rather than a
     * false one.
     */
    public Map<Integer, Boolean> checkedStates = new HashMap<>();

    public NotificationListener listener;

    static {
        LoggerFactory.getLogger(NotificationAdapter.class);
    }

    public NotificationAdapter(Context context, List<APNSMessage> messages, boolean selectionMode, NotificationListener listener){
        this.messages = messages;
        this.context = context;
        // The context must be a BaseContainerActivity, because it is cast here and then used to
        // read string resources.
        this.activity = (BaseContainerActivity)context;
        this.selectionMode = selectionMode;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        APNSMessage msg = messages.get(position);
        holder.itemView.setTag(msg);

        NotificationViewHolder msgHolder = (NotificationViewHolder)holder;

        // Statuses 0 and 60 show the icon outside selection mode, and all other statuses hide
        // it.
        if(msg.getStatus().equals(0) || msg.getStatus().equals(60)){
            if(!selectionMode){
                msgHolder.statusIcon.setVisibility(View.VISIBLE);
            }
        } else {
            msgHolder.statusIcon.setVisibility(View.GONE);
        }

        // A null title becomes an empty sender, and a null parsed text falls back to the raw
        // message.
        String senderText = MessageParser.getInstance().getTitle(msg);
        if(senderText == null){
            senderText = "";
        }
        String msgText = MessageParser.getInstance().getMessageText(msg);

        if (msgText == null) {
            msgText = msg.getMessage();
        }

        msgHolder.senderView.setText(String.format(activity.getText(R.string.notification_sender).toString(), senderText));
        // The received time is first converted from GMT to local time. A message from today shows
        // only the time pattern, and a message from any other day shows the date pattern.
        SimpleDateFormat format = new SimpleDateFormat(activity.getText(R.string.dttm_notification_date).toString());
        Date receivedDate = DIDateUtility.convertGMTDateToLocalDate(msg.getReceivedDTTM());
        if(AndroidUtility.isSameDay(receivedDate, new Date())){
            format = new SimpleDateFormat(activity.getText(R.string.dttm_time).toString());
        }
        msgHolder.dateView.setText(format.format(receivedDate));
        msgHolder.messageView.setText(String.format(activity.getText(R.string.notification_msg).toString(), msgText));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APNSMessage msg = (APNSMessage) v.getTag();

                if(listener != null){
                    // The listener must be a NotificationsFragment, because it is cast here.
                    NotificationsFragment fragment = (NotificationsFragment) listener;
                    if (msg != null) {
                        // new messages become read, read ones move on to the next status
                        try {
                            // Status 0 or 60 becomes 90 and the notification count is updated; 90
                            // becomes 100 with no count update; any other status stays as it is.
                            if (!msg.getStatus().equals(0) && !msg.getStatus().equals(60)) {
                                if (msg.getStatus().equals(90)) {
                                    msg.setStatus(100);
                                    fragment.activity.getDatabaseHelper().getApnsDao().createOrUpdate(msg);
                                }
                            } else {
                                msg.setStatus(90);
                                fragment.activity.getDatabaseHelper().getApnsDao().createOrUpdate(msg);
                                fragment.activity.updateNotificationCount();
                            }
                        } catch (Exception e) {
                            NotificationsFragment.logger.logger.error("Exception saving message!!", e);
                        }
                        // The list is refreshed even if saving failed, because the catch only
                        // logs.
                        fragment.refreshList();
                    }
                }
            }
        });

        if(selectionMode){
            // Selection mode hides the status icon on every row.
            msgHolder.statusIcon.setVisibility(View.GONE);

            msgHolder.checkBox.setVisibility(View.VISIBLE);
            // The listener left from a recycled row is cleared before setChecked, so restoring
            // the state does not change the selection.
            msgHolder.checkBox.setOnCheckedChangeListener(null);
            msgHolder.checkBox.setTag(msg);
            // A missing entry counts as unticked, so the map never needs to hold false.
            if (checkedStates.containsKey(msg.getMessageId()) && checkedStates.get(msg.getMessageId())) {
                msgHolder.checkBox.setChecked(true);
            } else {
                msgHolder.checkBox.setChecked(false);
            }
            msgHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (selectedMessages == null) {
                        selectedMessages = new ArrayList<APNSMessage>();
                    }
                    APNSMessage message = (APNSMessage) compoundButton.getTag();
                    if (checked) {
                        // Unticking removes the id entry and the first matching message from the
                        // list.
                        selectedMessages.add(message);
                        checkedStates.put(message.getMessageId(), true);
                    } else {
                        if (checkedStates.containsKey(message.getMessageId())) {
                            checkedStates.remove(message.getMessageId());
                        }
                        selectedMessages.remove(message);
                    }
                }
            });
        } else{
            msgHolder.checkBox.setVisibility(View.GONE);
        }

        // This runs after the click listener was set, so a row keeps the listener only when its
        // icon is visible, which means status 0 or 60 outside selection mode.
        if(msgHolder.statusIcon.getVisibility() == View.GONE){
            holder.itemView.setOnClickListener(null);
        }
        // INVISIBLE hides the last row's separator but keeps the space it takes.
        if(position == getItemCount() - 1){
            msgHolder.separator.setVisibility(View.INVISIBLE);
        } else {
            msgHolder.separator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, so the RecyclerView attaches it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.ui_notification_row, parent, false);
        return new NotificationViewHolder(v);
    }


    public class NotificationViewHolder extends RecyclerView.ViewHolder{

        public TextView senderView;
        public TextView dateView;
        public TextView messageView;
        public ImageView statusIcon;
        public View separator;

        public CheckBox checkBox;

        /**
         * Looks up each child view once per holder, so binding does not search the layout again.
         */
        public NotificationViewHolder(View itemView) {
            super(itemView);

            messageView = (TextView) itemView.findViewById(R.id.notification_msg);
            dateView = (TextView) itemView.findViewById(R.id.notification_date);
            senderView = (TextView) itemView.findViewById(R.id.notification_sender);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_notification_item);
            statusIcon = (ImageView) itemView.findViewById(R.id.notification_status_icon);
            separator = itemView.findViewById(R.id.separator_view);
        }
    }


    /**
     * Has no methods; the adapter casts it to NotificationsFragment.
     */
    public interface NotificationListener {
    }
}
