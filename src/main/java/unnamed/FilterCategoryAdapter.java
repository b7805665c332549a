/*
 * Recycler adapter for filter category checkboxes. It shows only the first three categories until
 * showAll is set, and checks those found in its own copy of the selected list. Each checkbox gets
 * a CategoryCheckListener that carries the adapter and that category.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.di.android.R;

import java.util.ArrayList;

public class FilterCategoryAdapter extends RecyclerView.Adapter
   {
   public ArrayList<String> items;
   public ArrayList<String> selectedItems;
   public OnCategoryCheckedListener listener;
   public boolean showAll;

   public FilterCategoryAdapter(ArrayList<String> pItems, ArrayList<String> selected, OnCategoryCheckedListener categoryListener)
      {
      // This empty list is replaced straight away, so items ends up being the caller's list
      // itself, while selectedItems is an independent copy.
      this.items = new ArrayList();
      this.showAll = false;
      this.items = pItems;
      this.selectedItems = new ArrayList(selected);
      this.listener = categoryListener;
      }

   // shows at most three categories unless all are requested
   public int getItemCount()
      {
      // With five items this gives 3, or 5 once showAll is true; a null or empty list gives 0.
      if (this.items != null && this.items.size() > 0) return this.showAll ? this.items.size() : Math.min(3, this.items.size());
      return 0;
      }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
      {
      CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
      String category = this.items.get(position);
      categoryHolder.nameView.setText(category);
      // Both branches set the box, so a recycled view never keeps the previous category's check.
      if (this.selectedItems.contains(category)) categoryHolder.checkBox.setChecked(true);
      else
         {
         categoryHolder.checkBox.setChecked(false);
         }
       // Replaced on every bind so a recycled checkbox reports the category it now shows.
       categoryHolder.checkBox.setOnClickListener(new CategoryCheckListener(this, category));
       }

   @NonNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
      {
      return new CategoryViewHolder(StringHelpers.inflate(parent, R.layout.filter_category_item, parent, false));
      }

   public class CategoryViewHolder extends RecyclerView.ViewHolder
      {
      public CheckBox checkBox;
      public TextView nameView;

      public CategoryViewHolder(View itemView)
         {
         super(itemView);
         this.nameView = ((TextView) itemView.findViewById(R.id.tv_filter_category_name));
         this.checkBox = ((CheckBox) itemView.findViewById(R.id.cb_filter_cat_check));
         }
      }

   public interface OnCategoryCheckedListener
      {
      }
   }
