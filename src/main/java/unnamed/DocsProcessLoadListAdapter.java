/*
 * Renders one list row per DILoad, giving each a background shaped by its position, a status icon
 * and label color chosen from the load's status, and a document-list button. The adapter keeps the
 * list it was given and reads it directly for the count and the rows. It treats its context as the
 * DIBaseActivity that formats labels and opens document lists. Clicking the button counts the
 * load's documents in the database: with documents it opens the document list, and without them it
 * either starts signature confirmation or shows a toast, depending on the stored load's signature
 * flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.SignatureConfirmationActivity;

import java.sql.SQLException;
import java.util.List;

/**
 * Populates a list view with loads. Each row shows the load number and status,
 * and a button to view or process the documents tied to that load.
 */
public class DocsProcessLoadListAdapter extends ArrayAdapter {

    public static AppLogger log = new AppLogger(DocsProcessLoadListAdapter.class);

    public Context context;
    public List<DILoad> loads;
    public DIBaseActivity callback;

    /**
     * The context must be a DIBaseActivity, because it is cast to one here and kept as the
     * callback; any other Context fails with ClassCastException at construction.
     */
    public DocsProcessLoadListAdapter(Context context, List<DILoad> loads) {
        super(context, R.layout.row_load_docs_process, loads);
        this.context = context;
        this.loads = loads;
        this.callback = (DIBaseActivity) context;
    }

    @Override
    public int getCount() {
        // The count comes straight from the stored loads list, so it follows that list's current
        // size.
        return loads.size();
    }

    @Override
    public Object getItem(int position) {
        return (DILoad) super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // Set only for in-progress loads; the click listener captures it to choose which mode the
        // document list opens in.
        boolean isChkPointRowSelected = false;
        // A recycled view is reused only when its tag is a ViewHolder; otherwise a fresh row is
        // inflated, and its child views are looked up once and cached in a new holder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_load_docs_process, parent, false);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.load_status_image);
            holder.loadNumberText = (TextView) convertView.findViewById(R.id.loadno_tv);
            // Keeps the layout's original text colors so that a row whose status matches no case
            // can be returned to them after recycling.
            holder.loadNumberColors = holder.loadNumberText.getTextColors();
            holder.docListButton = (ImageView) convertView.findViewById(R.id.load_doclist_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Clears any background left from the row's previous use before the position-based
            // background below is applied.
            convertView.setBackgroundResource(0);
        }

        DILoad load = loads.get(position);
        String loadNbr = load.getLoadNbr();
        String currentStatusId = load.getStatus();

        // The background depends on the row's place in the list: with 3 loads, position 0 gets the
        // top shape, 2 the bottom and 1 the middle; a single load gets the single shape.
        if (loads.size() == 1) {
            convertView.setBackgroundResource(R.drawable.select_row_single);
        } else if (loads.size() > 1) {
            if (position == 0) { //first row
                convertView.setBackgroundResource(R.drawable.select_row_top);
            } else if (position == loads.size() - 1) { //last row
                convertView.setBackgroundResource(R.drawable.select_row_bottom);
            } else
                convertView.setBackgroundResource(R.drawable.select_row_middle);
        } else {
            convertView.setBackgroundResource(0);
        }

        // The load number is put into the localized template first, then passed through the
        // activity's parseResourceString before it is shown.
        String loadLabel = callback.parseResourceString(String.format(context.getString(R.string.loadlist_loadno_info), loadNbr));
        holder.loadNumberText.setText(loadLabel);

        // Sets the icon and label color for each status; status 25 also hides the button here, and
        // the next status check sets the button's visibility again for every row.
        if (AndroidUtility.isInProgressStatus(currentStatusId)) {// Load is In Transit
            holder.statusImage.setImageResource(R.drawable.intransit_small_truck);
            isChkPointRowSelected = true;
            StringHelpers.setTextColorResource(context, R.color.Black, holder.loadNumberText);
        } else if (currentStatusId.equalsIgnoreCase("25")) { // Load is in Suspended state.
            holder.statusImage.setImageResource(R.drawable.suspend_small_truck);
            StringHelpers.setTextColorResource(context, R.color.Gray, holder.loadNumberText);
            holder.docListButton.setVisibility(View.INVISIBLE);
        } else if (currentStatusId.equalsIgnoreCase("30")) {
            // Status 30 clears the icon, so the row shows no status image.
            holder.statusImage.setImageResource(0);
            if (log.isDebugEnabled()) {
                log.logger.debug(StringHelpers.concat("No checkinmark for loadNo:", loadLabel));
            }
            StringHelpers.setTextColorResource(context, R.color.Black, holder.loadNumberText);
        } else {
            // Other statuses show the row as freshly inflated, whatever a recycled row showed.
            holder.statusImage.setImageResource(R.drawable.intransit_small_truck);
            holder.loadNumberText.setTextColor(holder.loadNumberColors);
        }

        // Visibility is set on every bind so that a recycled row hidden for a status 25 load
        // becomes visible again for other statuses.
        if (currentStatusId.equalsIgnoreCase("25")) {
            holder.docListButton.setVisibility(View.INVISIBLE);
        } else {
            holder.docListButton.setVisibility(View.VISIBLE);
            // <<Loads DocList Button 
            holder.docListButton.setTag(load.getLoadId());
            // Copied into a final local because the anonymous listener can only capture
            // effectively final values.
            final boolean isChkPtSelected = isChkPointRowSelected;
            holder.docListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String loadId = (String) v.getTag();
                    boolean isSignConfReq = false;
                    long loadDocsCount = 0;
                    // A blank id skips the lookup and leaves the count at 0, which falls through
                    // to the signature check.
                    if (AndroidUtility.isNotBlank(loadId)) {
                        try {
                            // Counts the documents for this load id; a SQLException is logged and
                            // treated as zero documents.
                            loadDocsCount = ((DIBaseActivity) context).getDatabaseHelper().getDocumentDao()
                                    .getLoadOrStopDocumentsCount(null, String.valueOf(loadId));
                        } catch (SQLException exp) {
                            loadDocsCount = 0;
                            log.logger.error("error occured while retrieving doc count for load", exp);
                        }
                    }

                    // With documents, the list opens; the boolean passed is true only when the
                    // load was in progress when the row was bound.
                    if (loadDocsCount > 0) {
                        if (isChkPtSelected) {
                            callback.openDocumentList(callback, true, loadId, null, "ListAfterCheckinFlow2");
                        } else {
                            callback.openDocumentList(callback, false, loadId, null, "ListAfterCheckinFlow2");
                        }
                    } else {

                        try {
                            log.logger.info("Checking value of loadSignatureReq for load: " + loadId);
                            // Any failure in this lookup, including a missing load, is logged and
                            // leaves isSignConfReq false, so the toast path is taken.
                            isSignConfReq = ((DIBaseActivity) context).getDatabaseHelper()
                                    .getLoadDao().queryForId(loadId).getSignatureRequired();
                        } catch (Exception e1) {
                            log.logger.error("Exception while retrieving loadSignatureReq", e1);
                        }

                        if (isSignConfReq) {
                            // open signature screen.
                            Intent intent = new Intent(context, SignatureConfirmationActivity.class);
                            // The signature screen is started for the whole load rather than for a
                            // stop: stopId is SentinelValues.MINUS_ONE, loadSignConfReq is true,
                            // and the load id is passed with them.
                            intent.putExtra("stopId", SentinelValues.MINUS_ONE.intValue());
                            intent.putExtra("signRatio", 3);
                            intent.putExtra("loadSignConfReq", true);
                            intent.putExtra("loadId", loadId);
                            context.startActivity(intent);
                        } else {
                            AndroidUtility.showToast(context, "No docs to view or process", Toast.LENGTH_SHORT, true);
                            return;
                        }
                    }
                }
            });
            // Loads DocList Button >>
        }
        return convertView;
    }

    /**
     * Caches a row's child views and the label's original colors; it is stored as the row view's
     * tag.
     */
    public static class ViewHolder {

        public ImageView statusImage;
        public TextView loadNumberText;
        public ColorStateList loadNumberColors;
        public ImageView docListButton;
    }
}
