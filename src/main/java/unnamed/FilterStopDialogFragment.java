/*
 * Shows a filter dialog with a category list driven by FilterCategoryAdapter, an exception switch,
 * and optional pending and completed switches. The full constructor stores the initial state,
 * onCreateView builds the views from it, and onViewCreated wires the buttons, so onCreateView must
 * run first for those fields to be non-null. Two labels double as toggles: their current text
 * decides whether a tap selects or clears all categories, and whether it shows all categories or
 * fewer. Apply reads the adapter's selection and the switch states and passes them to the
 * FilterListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.di.android.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FilterStopDialogFragment extends DialogFragment implements FilterCategoryAdapter.OnCategoryCheckedListener
{
   public TextView clearTitle,showAllOption;
   public ImageView closeButton;
   public Button applyButton;
   public RecyclerView categoryList;
   /**
    * initialCategories are all categories shown; selectedCategories starts as a copy of the
    * caller's selection and is replaced by the adapter's list on apply.
    */
   public ArrayList<String> initialCategories, selectedCategories;
   public FilterListener listener;
   public FilterCategoryAdapter categoryAdapter;
   //exception item
   public SwitchCompat exceptionSwitch;
   public SwitchCompat pendingFilterSwitch, completedFilterSwitch;
   /**
    * Initial switch states, applied in onCreateView; the live states are read from the switches on
    * apply.
    */
   public boolean exceptionChecked, pendingChecked, completedChecked;
   /**
    * When false, the pending and completed rows are made INVISIBLE rather than GONE, so they still
    * take up space.
    */
   public boolean showFilterItems = false;

   /**
    * Leaves the lists and listener null; onCreateView then starts with an empty selection, and
    * apply skips the listener.
    */
   public FilterStopDialogFragment() {
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
      View v=  inflater.inflate(R.layout.dialog_filter_stop,container,false);

      // Outside taps don't dismiss the dialog; the close and apply buttons do.
      getDialog().setCanceledOnTouchOutside(false);
      clearTitle = (TextView) v.findViewById(R.id.tv_clear_title);
      // The label reflects the selection: any selected category offers clearing, and none offers
      // selecting all. The click handler later compares this text to choose its action.
      if (selectedCategories != null && selectedCategories.size() > 0)
         clearTitle.setText(getString(R.string.clear_all_category));
      else
         clearTitle.setText(getString(R.string.select_all_category));

      showAllOption = (TextView) v.findViewById(R.id.tv_show_all_option);
      showAllOption.setText(getString(R.string.show_all_category));

      closeButton = (ImageView) v.findViewById(R.id.dialog_close);
      applyButton = (Button) v.findViewById(R.id.btn_apply);

      categoryList =(RecyclerView) v.findViewById(R.id.rv_category_list);
      exceptionSwitch = (SwitchCompat) v.findViewById(R.id.sw_excep_switch);
      pendingFilterSwitch = (SwitchCompat) v.findViewById(R.id.sw_pending_filter_switch);
      completedFilterSwitch = (SwitchCompat) v.findViewById(R.id.sw_filter_comp_switch);

      exceptionSwitch.setChecked(exceptionChecked);
      pendingFilterSwitch.setChecked(pendingChecked);
      completedFilterSwitch.setChecked(completedChecked);
      categoryList.setHasFixedSize(true);
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
      // Gives the adapter a non-null list when the no-argument constructor was used.
      if (selectedCategories == null)
         selectedCategories = new ArrayList<>();
      categoryAdapter = new FilterCategoryAdapter(initialCategories, selectedCategories, this);
      categoryList.setAdapter(categoryAdapter);
      categoryList.setLayoutManager(mLayoutManager);
      //displaying the Filter Items(Pending & Completed)
      RelativeLayout pendItem = (RelativeLayout) v.findViewById(R.id.rl_filter_pending_item);
      RelativeLayout completedItem = (RelativeLayout) v.findViewById(R.id.rl_filter_comp_item);
      if(showFilterItems){
         pendItem.setVisibility(View.VISIBLE);
         completedItem.setVisibility(View.VISIBLE);
      }else {
         pendItem.setVisibility(View.INVISIBLE);
         completedItem.setVisibility(View.INVISIBLE);
      }
      return v;
   }
   @Override
   public void onStart() {
      super.onStart();
      Dialog activity = getDialog();
      if (activity != null) {
         // Width matches the screen and height wraps the content, and the transparent background
         // leaves only the layout's own drawing visible.
         activity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
         activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
   }
   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      closeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
            // throws after state is saved.
            dismissAllowingStateLoss();
         }
      });


      applyButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Takes the adapter's current list, which may be a new list if select-all replaced it.
            selectedCategories = categoryAdapter.selectedItems;
            dismissAllowingStateLoss();
            // The listener is set only by the full constructor and may be null otherwise.
            if (listener != null)
               listener.onFilterApplied(selectedCategories,exceptionSwitch.isChecked(),pendingFilterSwitch.isChecked(),completedFilterSwitch.isChecked());
         }
      });


      clearTitle.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Example: with [A] selected the label reads clear-all; a tap empties the adapter's
            // list in place and flips the label, and a second tap replaces the list with a copy of
            // initialCategories.
            if (getString(R.string.clear_all_category).equalsIgnoreCase(clearTitle.getText().toString())) {
               ArrayList<String> selected = categoryAdapter.selectedItems;
               if (selected != null) {
                  selected.clear();
               }
               categoryAdapter.notifyDataSetChanged();
               clearTitle.setText(getString(R.string.select_all_category));
            } else {
               ArrayList<String> selected = categoryAdapter.selectedItems;
               if (selected != null) {
                  // With no initial categories, select-all leaves an empty selection; a null
                  // adapter list is left untouched.
                  if (initialCategories != null) {
                     categoryAdapter.selectedItems = new ArrayList<>(initialCategories);
                  } else {
                     selected.clear();
                  }
               }
               categoryAdapter.notifyDataSetChanged();
               clearTitle.setText(getString(R.string.clear_all_category));
            }
         }
      });

      showAllOption.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Same label-as-state pattern: the adapter's showAll flag is toggled and the list is
            // redrawn.
            if (getString(R.string.show_all_category).equalsIgnoreCase(showAllOption.getText().toString())) {
               categoryAdapter.showAll = true;
               categoryAdapter.notifyDataSetChanged();
               showAllOption.setText(getString(R.string.show_less_category));
            } else {
               categoryAdapter.showAll = false;
               categoryAdapter.notifyDataSetChanged();
               showAllOption.setText(getString(R.string.show_all_category));
            }
         }
      });
   }
   /**
    * @param initialCategories cateogories displayed in filter list
    * @param selectedItems selected categories by user
    * @param exceptionItem initial checked state of the exception switch
    * @param listener callback invoked on apply button
    */
   @SuppressLint("ValidFragment")
   public FilterStopDialogFragment(ArrayList<String> initialCategories, ArrayList<String> selectedItems, boolean exceptionItem, FilterListener listener, boolean pendingChecked, boolean completedChecked, boolean itemsShow) {
      this.initialCategories = initialCategories;
      // Copies the caller's list so edits in the dialog never touch it; null becomes an empty
      // list.
      if (selectedItems != null)
         this.selectedCategories = new ArrayList<>(selectedItems);
      else
         this.selectedCategories = new ArrayList<>();
      this.listener = listener;
      this.exceptionChecked = exceptionItem;
      this.pendingChecked = pendingChecked;
      this.completedChecked = completedChecked;
      this.showFilterItems = itemsShow;
   }

   /**
    * Called once per apply, after the dialog is dismissed, with the selected categories and the
    * three switch states.
    */
   public interface FilterListener {
      void onFilterApplied(ArrayList<String> selectedItems,boolean exceptionItem,boolean pendingChecked,boolean completedChecked);
   }
}
