/*
 * Binds delivery map models to list rows showing the load number, an optional stop priority and a
 * status label. Loads whose status counts as in progress also get a details button. Row views are
 * recycled through RowViewHolder tags. Tapping details calls openLoadDetails, which checks the
 * stored load. It then either opens stop details on the hosting activity or, for status "30",
 * hands a single pick-up model with a pending check-in to ListPresenter2.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priralor.android.businessmodule.viewmodule.model.DeliverMapModel;
import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.di.android.R;
import com.priralor.di.app.xml.DIAppLoad;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeliverLoadAdapter extends ArrayAdapter<DeliverMapModel>
   {
   public static AppLogger log = new AppLogger(DeliverLoadAdapter.class);
   public List<DeliverMapModel> models;
   public Context context;
   public Boolean directOpen;
   public DIBaseActivity activity;
   public DeliverMapModel selectedModel;
   public ListPresenter2 loadProcessor;

   /**
    * Caches a row's child views so recycled rows skip the lookups; priorityDefaultColor remembers
    * the layout's own text colour for restoring after a red priority.
    */
   public static class RowViewHolder
      {
      public TextView loadNumberView;
      public TextView statusView;
      public ImageView detailsButton;
      public TextView priorityView;
      public int priorityDefaultColor;
      }

   public DeliverLoadAdapter(Context context, List<DeliverMapModel> models, Boolean directOpen)
      {
      super(context, R.layout.ui_row_load_deliver, models);
      this.context = context;
      this.models = models;
      this.directOpen = directOpen;
      // The context must be a DIBaseActivity, otherwise this cast throws while the adapter is
      // built.
      this.activity = (DIBaseActivity) this.context;
      loadProcessor = new ListPresenter2(context, activity);
      }

   /**
    * Reads the live size of models, the same list handed to the superclass.
    */
   public int getCount()
      {
      return this.models.size();
      }

   public View getView(final int position, final View convertView, final ViewGroup parent)
      {
      RowViewHolder holder;
      View view;
      if (convertView == null)
         {
         holder = new RowViewHolder();
         view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ui_row_load_deliver, parent, false);
         holder.loadNumberView = ((TextView) view.findViewById(R.id.loadno_tv));
         holder.statusView = ((TextView) view.findViewById(R.id.load_status));
         holder.detailsButton = ((ImageView) view.findViewById(R.id.stopdetails_btn));
         holder.priorityView = (TextView) view.findViewById(R.id.stop_priority_txt);
         // Captured once at inflation, before this view is ever recoloured, so later binds of the
         // recycled view can reset it.
         holder.priorityDefaultColor = holder.priorityView.getCurrentTextColor();
         view.setTag(holder);
         }
      else
         {
         view = convertView;
         holder = (RowViewHolder) view.getTag();
         }
      // selectedModel is overwritten on every bind, so after scrolling it holds the last bound row
      // rather than a tapped one.
      this.selectedModel = this.models.get(position);
      String loadNoFormat = this.activity.getLocalizedString(R.string.loadlist_loadno_info);
      String loadNoText = String.format(loadNoFormat, this.selectedModel.loadNbr);
      holder.loadNumberView.setText(loadNoText);
      if (AndroidUtility.isNotBlank(selectedModel.stopName))
         {
         String priority = activity.getCodeDescription(SyncConstants.syncAckCode, selectedModel.stopName);
         holder.priorityView.setVisibility(View.VISIBLE);
         holder.priorityView.setText(String.format(activity.getLocalizedString(R.string.ui_stopdetail_stop_priority), priority));
         // Stop name "01" is shown in nuv_red; every other value restores the default colour,
         // which a recycled row needs after being red.
         if (selectedModel.stopName.equalsIgnoreCase("01"))
            {
            holder.priorityView.setTextColor(ContextCompat.getColor(context, R.color.nuv_red));
            }
         else
            {
            holder.priorityView.setTextColor(holder.priorityDefaultColor);
            }
         }
      else
         {
         holder.priorityView.setVisibility(View.GONE);
         }
      log.logger.info("DeliverAdapter:DeliverMapModel>>" + selectedModel.toString());

      holder.statusView.setVisibility(View.VISIBLE);
      // the details button is only offered for loads that are in progress
      boolean showDetails = true;
      // In-progress loads label their delivery stop status: "90" completed, "80" closed, "95"
      // departed, "50" arrived; any other stop status hides the label.
      if (AndroidUtility.isInProgressStatus(this.selectedModel.status))
         {
         if ("90".equalsIgnoreCase(this.selectedModel.deliveryMapStopStatus))
            {
            holder.statusView.setText(activity.getLocalizedString(R.string.select_deliver_load_completed));
            }
         else if ("80".equalsIgnoreCase(this.selectedModel.deliveryMapStopStatus))
            {
            holder.statusView.setText(activity.getLocalizedString(R.string.select_deliver_load_closed));
            }
         else if ("95".equalsIgnoreCase(this.selectedModel.deliveryMapStopStatus))
            {
            holder.statusView.setText(activity.getLocalizedString(R.string.select_deliver_load_departed));
            }
         else if ("50".equalsIgnoreCase(this.selectedModel.deliveryMapStopStatus))
            {
            holder.statusView.setText(activity.getLocalizedString(R.string.select_deliver_load_arrived));
            }
         else
            {
            holder.statusView.setVisibility(View.GONE);
            }
         }
      else
         {
         // All other loads show suspended for status "25" and unchecked otherwise, and they never
         // get the details button.
         if ("25".equalsIgnoreCase(this.selectedModel.status))
            {
            holder.statusView.setText(activity.getLocalizedString(R.string.select_deliver_load_suspended));
            if (!"90".equalsIgnoreCase(this.selectedModel.deliveryMapStopStatus))
               {
               "80".equalsIgnoreCase(this.selectedModel.deliveryMapStopStatus);
               }
            }
         else
            {
            holder.statusView.setText(activity.getLocalizedString(R.string.select_deliver_load_unchecked));
            }
         showDetails = false;
         }
      // INVISIBLE rather than GONE keeps the button's space in the row.
      holder.detailsButton.setVisibility(showDetails ? View.VISIBLE : View.INVISIBLE);
      // The stop id travels on the view tag and is read back as a String when the button is
      // tapped.
      holder.detailsButton.setTag(selectedModel.deliveryMapStopId);
      // Captured per bind so each listener opens its own row, not whatever selectedModel holds at
      // tap time.
      final DeliverMapModel rowModel = this.selectedModel;
      holder.detailsButton.setOnClickListener(new View.OnClickListener()
         {
         public void onClick(View clickedView)
            {
            final String tag = (String) clickedView.getTag();
            // Both branches call openLoadDetails the same way; when directOpen is false a log line
            // is only written first.
            if (directOpen.booleanValue())
               {
               openLoadDetails(DeliverLoadAdapter.this, rowModel, tag);
               }
            else
               {
               log.logger.info("TODO ALEX :check if load level documents has been processed.- if not processed, open load documents, after processing only open stop details for now open stop details");
               openLoadDetails(DeliverLoadAdapter.this, rowModel, tag);
               }
            }
         });
      return view;
      }

   /**
    * Static and given the adapter explicitly, so it reads activity, context and loadProcessor from
    * that instance. Every path ends in openStopDetails(tag, true), except a rebuilt load model in
    * status "30", which goes to the presenter instead.
    */
   public static void openLoadDetails(final DeliverLoadAdapter deliverLoadAdapter, DeliverMapModel selectedModel, String tag) {
      try
         {
         DILoad dbLoad = deliverLoadAdapter.activity.getDatabaseHelper().getLoadDao().queryForId(selectedModel.loadId);

         // A missing database row or a stored status of "30" leads to a fresh model from the
         // uncompleted load map; any other stored status opens stop details directly.
         if (dbLoad == null || dbLoad.getStatus().equalsIgnoreCase("30"))
            {
            HashMap<String, PriceRange> loadCache = LoadSyncManager.getInstance(deliverLoadAdapter.context).loadCache;
            final PickUpMapModel pickUpMapModel = new PickUpMapModel(LoadSyncManager.getInstance(deliverLoadAdapter.activity).getUncompletedLoadMap().get(selectedModel.loadId), deliverLoadAdapter.context, loadCache);

            // Unless the rebuilt model itself has status "30", which also excludes a null status,
            // stop details open at once.
            if (!(pickUpMapModel.status != null && (pickUpMapModel.status.equalsIgnoreCase("30")))) {
               deliverLoadAdapter.activity.openStopDetails(tag, true);
               return;
            }
            ArrayList pickUpMapModels = new ArrayList();
            pickUpMapModels.add(pickUpMapModel);
            // The tag and the pending flag are set on the presenter before showStopMarkers runs,
            // so they are in place while it handles this one-item list.
            deliverLoadAdapter.loadProcessor.pendingCheckInKey = tag;
            deliverLoadAdapter.loadProcessor.multiloadCheckInPending = true;
            deliverLoadAdapter.loadProcessor.showStopMarkers(pickUpMapModels, false, true, false, loadCache, true);
            } else {
            deliverLoadAdapter.activity.openStopDetails(tag, true);
         }

         }
      catch (SQLException e)
         {
         // A database failure is logged, and the stop details open anyway.
         log.logger.error("Error while getting Load from DB");
         deliverLoadAdapter.activity.openStopDetails(tag, true);
         }
   }
   }
