package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.ActivityLog;
import com.priralor.android.lib.dicoredb.domain.Comment;

import java.util.List;

/**
 * The comments of one activity log, newest first: the text and when it was written.
 */
public class CommentListAdapter extends BaseAdapter {

    public final Context context;
    public final List<Comment> comments;
    public final ActivityLog activityLog;

    public CommentListAdapter(Context context, List<Comment> comments, ActivityLog activityLog) {
        this.context = context;
        this.comments = comments;
        this.activityLog = activityLog;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Comment comment = comments.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(comment.getComment());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(comment.getCommentDate() == null ? ""
                : DateFormat.getDateFormat(context).format(comment.getCommentDate()) + " " + DateFormat.getTimeFormat(context).format(comment.getCommentDate()));
        return convertView;
    }
}
