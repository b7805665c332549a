/*
 * Binds a list of stops to RecyclerView rows for the consolidated stop group screen. Each bind
 * refreshes the stop from the database and then fills every part of the row: name, address, status
 * icon, ship-to line, sequence badge, type tag, priority, ETA window, deliver-to line, confirmed
 * quantity and quick-confirm link. The DAO and StopManager2 lookups run inside onBindViewHolder,
 * one set per row. The context is cast to AbstractDiStopActivity in the constructor and to
 * ConsolidatedStopGroupDeliveryActivity and DIBaseActivity during binding, so it must be all
 * three. Row taps and quick-confirm taps go to listener objects built from this adapter and the
 * row's stop.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.ConsolidatedStopGroupDeliveryActivity;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ConsolidatedStopListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public static AppLogger logger = new AppLogger(ConsolidatedStopListAdapter.class);
    /**
     * Backing list, held by reference. A null list yields zero rows.
     */
    public List<Stop> stops;
    public Context context;
    public DICoreDBHelper dbHelper;
    public StopListAdapterListener clickListener;
    public AbstractDiStopActivity activity;
    /**
     * When true, rows hide type, ship-to, address and the ETA window, and show the
     * confirmed-quantity and rear layouts instead.
     */
    public boolean readOnly = false;

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException. The context cast fails
     * unless the context is an AbstractDiStopActivity.
     */
    public ConsolidatedStopListAdapter(Context paramContext, DICoreDBHelper paramDICoreDBHelper, List<Stop> paramList, StopListAdapterListener paramStopListAdapterListener, Boolean paramBoolean)
    {
        context = paramContext;
        stops = paramList;
        dbHelper = paramDICoreDBHelper;
        clickListener = paramStopListAdapterListener;
        activity = ((AbstractDiStopActivity) paramContext);
        readOnly = paramBoolean.booleanValue();
    }

    @Override
    public int getItemCount()
    {
        int i = 0;
        if (stops != null) {
            i = stops.size();
        }
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
    {
        // The cast holds because onCreateViewHolder creates nothing but StopViewHolder.
        StopViewHolder holder = (StopViewHolder) paramViewHolder;
        final Stop stop = (Stop) stops.get(paramInt);
        try
        {
            // Reloads the stop's columns from the database so the row shows values saved
            // elsewhere. A failure is logged and binding goes on with the values in memory.
            activity.getDatabaseHelper().getStopDao().refresh(stop);
        }
        catch (Exception e1)
        {
            AppLogger appLogger = logger;
            String message = StringHelpers.appendException(e1, StringHelpers.newBuilderOf("Error while refreshing stop"));
            appLogger.logger.error(message);
        }
        String str = stop.getStopType();
        holder.stopName.setText(stop.getStopNbr());
        String addressText = context.getText(R.string.txtStopRowBottomFmt).toString();
        // The row format string receives one address text built from the stop and the two
        // country-code resources.
        addressText = String.format(addressText, StopManager2.getInstance().getAddressText(stop, context.getString(R.string.us_country_code), context.getString(R.string.usa_country_code)));
        holder.address.setText(addressText);
        holder.selectedCircle.setImageResource(R.drawable.ic_check_circle);
        // The icon is reset because rows are recycled. It stays hidden unless a case below shows
        // it.
        holder.selectedCircle.setVisibility(View.INVISIBLE);


        // Status "80" always shows the exception alert icon. Otherwise a stop needing a progress
        // indicator shows the progress drawable, a complete stop shows the check icon, and any
        // other stop leaves the icon hidden.
        if(!"80".equals(stop.getStatus()))
        {
            if (StopManager2.getInstance().shouldShowProgressIndicator(stop, activity.getDatabaseHelper()))
            {
                holder.selectedCircle.setVisibility(View.VISIBLE);
                holder.selectedCircle.setImageResource(R.drawable.progress);
            }

            else if (StopManager2.getInstance().isStopComplete(stop, StopManager2.getInstance().isPairedStop(stop, activity.getDatabaseHelper())))
            {
                holder.selectedCircle.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            holder.selectedCircle.setImageResource(R.drawable.ic_exception_alert);
            holder.selectedCircle.setVisibility(View.VISIBLE);
        }
        // A non-empty name is labelled with the ship-from format for type "01" (compared ignoring
        // case) and with the ship-to format otherwise.
        if ((stop.getShipToName() != null) && (stop.getShipToName().length() > 0))
        {
            holder.shipToName.setVisibility(View.VISIBLE);
            if ("01".equalsIgnoreCase(stop.getStopType())) {
                holder.shipToName.setText(String.format(context.getString(R.string.ship_from_name), new Object[] { stop.getShipToName() }));
            } else {
                holder.shipToName.setText(String.format(context.getString(R.string.ship_to_name), new Object[] { stop.getShipToName() }));
            }
        }
        else {
            holder.shipToName.setVisibility(View.GONE);
        }
        // The badge is made visible first so a recycled row whose badge was hidden can show it
        // again. Only the no-sequence case below hides it.
        holder.stopSeqCircle.setVisibility(View.VISIBLE);
        // Badge precedence is as follows. Use the alternate sequence when company settings allow
        // it; otherwise the UI sequence looked up from load id and dispeq; otherwise the stop's
        // own sequence. Each of the last two goes through the uistopsequence format, and with none
        // of them the badge is gone.
        if (CompanySettings.getInstance(activity).canDisplayAlternateSequence(stop.getAlternateStopSeq()))
        {
            holder.stopSeqCircle.setText(stop.getAlternateStopSeq());
        }
        else
        {
            if (stop.getDispeq()!= null)
            {
                Integer uiStopSequence = activity.getUiStopSequence(stop.getLoadId(), stop.getDispeq());
                String strArr = activity.getString(R.string.uistopsequence);
                String  sequenceNo = String.format(strArr,uiStopSequence);

                holder.stopSeqCircle.setText(sequenceNo);
            }
            else
            {
                if(stop.getStopSeq() != null) {
                    holder.stopSeqCircle.setText(String.format(activity.getString(R.string.uistopsequence), stop.getStopSeq()));
                }
                else
                    holder.stopSeqCircle.setVisibility(View.GONE);
            }
        }
        holder.stopType.setVisibility(View.VISIBLE);
        // Only exact, case-sensitive "01" and "02" get a tag: pickup on a stroked background, or
        // dropoff in white text on a solid background. Any other or empty type keeps its space but
        // is INVISIBLE.
        if ((str != null) && (str.length() > 0))
        {
            if (str.equals("01"))
            {
                holder.stopType.setText(((DIBaseActivity) context).getLocalizedString(R.string.pickup));
                StringHelpers.setTextColorResource(context, R.color.blue_15, holder.stopType);
                holder.stopType.setBackgroundResource(R.drawable.stop_type_tag_stroke_bg);
            }
            else
            {
                if (str.equals("02"))
                {
                    StringHelpers.setTextColorResource(context, R.color.White, holder.stopType);
                    holder.stopType.setText(((DIBaseActivity) context).getLocalizedString(R.string.dropoff));
                    holder.stopType.setBackgroundResource(R.drawable.stop_type_tag_solid_bg);
                }
                else
                {
                    holder.stopType.setVisibility(View.INVISIBLE);
                }
            }
        }
        else {
            holder.stopType.setVisibility(View.INVISIBLE);
        }


        // The text shows a description only when one is found, but the colour is always applied: dark
        // red for priority "01", silver otherwise.
        holder.priorityText.setVisibility(View.VISIBLE);
        // The text is cleared first so a recycled row never keeps an earlier stop's priority text.
        holder.priorityText.setText("");
        if (AndroidUtility.isNotBlank(stop.getStopPriority()))
        {
            String descr = activity.getCodeDescription(SyncConstants.syncAckCode, stop.getStopPriority());
            if (AndroidUtility.isNotBlank(descr)) {
                holder.priorityText.setText(String.format(activity.getLocalizedString(R.string.ui_stopdetail_stop_priority), descr));
            }
            // This test is exact and case-sensitive, unlike the ignore-case stop type checks
            // elsewhere in this method.
            if (stop.getStopPriority().equals("01"))
            {
                StringHelpers.setTextColorResource(context, R.color.exception_dark_red, holder.priorityText);
            } else
            {
                StringHelpers.setTextColorResource(context, R.color.nuv_silver, holder.priorityText);
            }
        }
        else {
            holder.priorityText.setVisibility(View.INVISIBLE);
        }
        // A new listener is built on every bind so it always carries the stop now shown in this
        // row.
        holder.containerLayout.setOnClickListener(new StopRowClickListener(this,stop));
        // The ETA window is read from the first stop in the list, not from this row's stop, so
        // every row shows the same window. It appears only when both the from and to times are
        // set.
        if(stops.size() > 0){
            if(stops.get(0).getFromETADTTM()!= null && stops.get(0).getToETADTTM()!= null){
                String date;
                holder.etaWindowLayout.setVisibility(View.VISIBLE);
                holder.etaWindowTitle.setVisibility(View.VISIBLE);

                // GMT times are converted to local time: the date uses MM/dd/yyyy, and the two
                // times use the dttm_time resource joined by " to ".
                date = DIDateUtility.convertGMTDateToLocalFormatter(stops.get(0).getFromETADTTM(),"MM/dd/yyyy");
                holder.etaDate.setText(date);
                String fromTime = DIDateUtility.convertGMTDateToLocalFormatter(stops.get(0).getFromETADTTM(),activity.getText(R.string.dttm_time).toString());
                String toTime =DIDateUtility.convertGMTDateToLocalFormatter(stops.get(0).getToETADTTM(),activity.getText(R.string.dttm_time).toString());
                date = fromTime + " to " + toTime;
                holder.etaTime.setText(date);
            }
            else{
                holder.etaWindowLayout.setVisibility(View.GONE);
                holder.etaWindowTitle.setVisibility(View.GONE);
            }
        }
        else {
            holder.etaWindowLayout.setVisibility(View.GONE);
            holder.etaWindowTitle.setVisibility(View.GONE);
        }


        // Only stops of type "01" that StopManager2 reports as paired show the deliver-to line. It
        // names the drop-off stop found through the stop's VizzonRef.
        if (("01").equalsIgnoreCase(stop.getStopType()) && StopManager2.getInstance().isPairedStop(stop, activity.getDatabaseHelper()))
        {
            String dropOffName = StopManager2.getInstance().getDropOffStopName(stop.getVizzonRef(),dbHelper);
            holder.deliverToText.setText(activity.getLocalizedString(R.string.deliver_to)+": "+dropOffName);
            holder.deliverToText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.deliverToText.setVisibility(View.GONE);
        }


        try {
            // Starts empty so a failed query still leads to a "0/0" display instead of skipping
            // the count.
            List stopDetailList = Collections.emptyList();
            try
            {
                stopDetailList = ((ConsolidatedStopGroupDeliveryActivity) context).getDatabaseHelper().
                        getStopDetailDao().getStopDetailsByStop(stop);
            } catch (SQLException sqlEx)
            {
                logger.logger.error("Exception while fetching getStopDetailsByStop for StopId:" + stop.getStopId());
            }
            Iterator stopDetailIt = stopDetailList.iterator();
            double confirmedStopQuantity = 0;
            boolean hasException = false;
            double totalQuantity = 0.0;

            // Sums confirmed and ordered quantities over the stop's details, and a null value adds
            // nothing. Example: confirmed 3 and 2 against quantities 5 and 4 show "5/9". Each
            // quantity passes through intValue, so any fractional part is dropped per line.
            while (stopDetailIt.hasNext()) {
                StopDetail sd = (StopDetail) stopDetailIt.next();

                if (sd.getPickupConfirmQty() != null) {
                    confirmedStopQuantity += sd.getPickupConfirmQty() != null ? sd.getPickupConfirmQty().doubleValue() : 0;
                }

                totalQuantity += (sd.getQuantity() != null ? sd.getQuantity().intValue() : 0);

                if (!hasException && AndroidUtility.isNotBlank(sd.getPickupExceptionReasonCode())) {
                    hasException = true;
                }
            }
            // Both sums are cast to int for display, which truncates toward zero.
            holder.confirmedValue.setText(String.valueOf((int) confirmedStopQuantity) +
                    "/" + String.valueOf((int) totalQuantity));

            // The icon shows for any non-null phone number, including an empty one.
            if(stop.getPhoneNumber()!= null){
                holder.phoneIcon.setVisibility(View.VISIBLE);
            }
            else{
                holder.phoneIcon.setVisibility(View.INVISIBLE);
            }

        } catch (Exception ex) {
            logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception Pickup Quantity:")));
        }
        // This runs after the fields above are set, so read-only hiding overrides the visibility
        // they chose.
        if(readOnly==true){
            holder.stopType.setVisibility(View.GONE);
            holder.shipToName.setVisibility(View.GONE);
            holder.address.setVisibility(View.GONE);
            holder.etaWindowTitle.setVisibility(View.GONE);
            holder.etaWindowLayout.setVisibility(View.GONE);
            holder.confirmedLayout.setVisibility(View.VISIBLE);
            holder.rearLayout.setVisibility(View.VISIBLE);
        }
        else{
            holder.confirmedLayout.setVisibility(View.GONE);
            holder.rearLayout.setVisibility(View.GONE);
        }

        try { ((ConsolidatedStopGroupDeliveryActivity) context).getDatabaseHelper().
                getStopDao().refresh(stop);

        } catch (Exception ex) {
            logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Error Adapter : ")));
        }

        // The link shows only when StopManager2 reports quick confirm for the stop, given whether
        // the stop is paired. Its click listener is set whether or not the link is visible.
        if(StopManager2.getInstance().isQuickConfirm(stop,StopManager2.getInstance().isPairedStop(stop, activity.getDatabaseHelper())))
        {
            holder.qkConfirmText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.qkConfirmText.setVisibility(View.GONE);
        }

        holder.qkConfirmText.setOnClickListener(new StopGroupClickListener(this, stop));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        // Rows are inflated without attaching to the parent, because RecyclerView attaches them
        // itself.
        View view = StringHelpers.inflate(paramViewGroup, R.layout.ui_cons_individual_group_stop_list, paramViewGroup, false);
        return new StopViewHolder(view);
    }

    /**
     * Marker interface with no methods; the adapter only stores the instance.
     */
    public static abstract interface StopListAdapterListener {}

    /**
     * Looks up the row's views once per inflated layout so binding avoids repeated findViewById
     * calls. Any id missing from the layout leaves its field null, and binding then throws.
     */
    public class StopViewHolder
            extends RecyclerView.ViewHolder
    {
        public RelativeLayout containerLayout;
        public ImageView selectedCircle;
        public TextView stopName;
        public TextView stopSeqCircle;
        public TextView address;
        public TextView stopType;
        public TextView shipToName;
        public TextView priorityText;
        public TextView etaDate;
        public TextView etaTime;
        public TextView etaWindowTitle;
        public LinearLayout etaWindowLayout;
        public TextView qkConfirmText;
        public LinearLayout confirmedLayout,rearLayout;
        public TextView confirmedValue;
        public ImageView phoneIcon;
        public TextView deliverToText;

        public StopViewHolder(View paramView)
        {
            super(paramView);
            containerLayout = ((RelativeLayout) paramView.findViewById(R.id.layout_stop_container));
            selectedCircle = ((ImageView) paramView.findViewById(R.id.iv_selected_circle));
            stopName = ((TextView) paramView.findViewById(R.id.txt_stop_name));
            stopSeqCircle = ((TextView) paramView.findViewById(R.id.tv_stop_seq_circle_drop_cons));
            address = ((TextView) paramView.findViewById(R.id.txt_address_1));
            stopType = ((TextView) paramView.findViewById(R.id.txt_stop_type));
            priorityText = ((TextView) paramView.findViewById(R.id.txt_stop_priority));
            shipToName = ((TextView) paramView.findViewById(R.id.txt_ship_to_name));
            etaDate = ((TextView) paramView.findViewById(R.id.tv_eta_cons_list_date));
            etaTime = ((TextView) paramView.findViewById(R.id.tv_eta_cons_list_time));
            etaWindowTitle = ((TextView) paramView.findViewById(R.id.tv_eta_cons_window_list_title));
            phoneIcon = ((ImageView) paramView.findViewById(R.id.txt_Phn_no));
            etaWindowLayout = ((LinearLayout) paramView.findViewById(R.id.ll_cons_list_eta_window));
            rearLayout = ((LinearLayout) paramView.findViewById(R.id.linear_rear)) ;
            confirmedLayout = ((LinearLayout) paramView.findViewById(R.id.linear_confirmed));
            deliverToText = paramView.findViewById(R.id.deliver_to);
            confirmedValue = ((TextView) paramView.findViewById(R.id.confirmed_value));
            qkConfirmText = paramView.findViewById(R.id.txt_qk_Confirm_cons);
        }
    }
}
