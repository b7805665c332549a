package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.Comment;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The stop's exceptions on StopExceptionActivity: one row per exception comment, its reason's
 * text (looked up by the comment's subtype, the reason code) over the driver's comment.
 */
public class StopExceptionsAdapter extends BaseAdapter {

    public final Context context;
    public List<Comment> comments;
    public LinkedHashMap<String, String> reasonCodeMap;

    public StopExceptionsAdapter(Context context, List<Comment> comments, LinkedHashMap<String, String> reasonCodeMap) {
        this.context = context;
        this.comments = comments;
        this.reasonCodeMap = reasonCodeMap;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        Comment comment = getItem(position);
        String reason = reasonCodeMap == null ? null : reasonCodeMap.get(comment.getCommentSubType());
        ((TextView) row.findViewById(android.R.id.text1)).setText(reason != null ? reason : comment.getCommentSubType());
        ((TextView) row.findViewById(android.R.id.text2)).setText(comment.getComment());
        return row;
    }
}
