package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.di.android.activities.DocumentListActivity;

import java.util.List;
import java.util.Map;

/**
 * The document list's groups (required, optional, captured) and their documents. Tapping a
 * document opens it, or downloads it first; downloadingDocumentId names the document being
 * fetched until the screen sees it arrive.
 */
public class DocumentListAdapter extends BaseExpandableListAdapter {

    public final DocumentListActivity activity;
    public final Map<String, List<Document>> groupedDocuments;
    public final List<String> groupTitles;
    public final boolean fromStopLoadDetails;
    public final String toDocList;
    public Integer downloadingDocumentId;

    public DocumentListAdapter(DocumentListActivity activity, Map<String, List<Document>> groupedDocuments,
                               List<String> groupTitles, boolean fromStopLoadDetails, String toDocList) {
        this.activity = activity;
        this.groupedDocuments = groupedDocuments;
        this.groupTitles = groupTitles;
        this.fromStopLoadDetails = fromStopLoadDetails;
        this.toDocList = toDocList;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupedDocuments.get(groupTitles.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Document getChild(int groupPosition, int childPosition) {
        return groupedDocuments.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getDocumentId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText(getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        final Document document = getChild(groupPosition, childPosition);
        Integer processed = document.getIsProcessed();
        view.setText(processed != null && processed == 1 ? document.getDocumentName() + " \u2713" : document.getDocumentName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadingDocumentId = document.getDocumentId();
                activity.openOrDownloadDocument(activity, document, fromStopLoadDetails, toDocList);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
