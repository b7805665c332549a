/*
 * Keeps a FilterCategoryAdapter's selected-category list in step with one row's checkbox, then
 * sets the filter dialog's header to clear-all or select-all text. The clicked view must be a
 * CheckBox.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.priralor.di.android.R;

import java.util.ArrayList;

public class CategoryCheckListener implements View.OnClickListener{

    public final String categoryName;
    public final FilterCategoryAdapter owner;

    public CategoryCheckListener(FilterCategoryAdapter owner, String categoryName) {
        this.owner = owner;
        this.categoryName = categoryName;
    }

    @Override
    public void onClick(View view) {
        final CheckBox cbLanguage = (CheckBox) view;
        if (cbLanguage.isChecked()) {
            owner.selectedItems.add(categoryName);
        } else {

            // remove takes out only the first matching name, so a name added twice needs two
            // unchecks to disappear.
            owner.selectedItems.remove(categoryName);

        }
        //update title based on selected data
        FilterCategoryAdapter.OnCategoryCheckedListener listener = owner.listener;
        ArrayList<String> selectedItems = owner.selectedItems;
        // The adapter's listener must be a FilterStopDialogFragment, or this cast throws
        // ClassCastException.
        FilterStopDialogFragment fragment = (FilterStopDialogFragment) listener;
        // Clear-all text shows while at least one category is selected, and select-all text shows
        // when none is selected or the list is null.
        if (selectedItems != null && selectedItems.size() > 0) {
            fragment.clearTitle.setText(fragment.getString(R.string.clear_all_category));
        } else {
            fragment.clearTitle.setText(fragment.getString(R.string.select_all_category));
        }

    }
}
