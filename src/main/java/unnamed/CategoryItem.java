package unnamed;

import com.priralor.android.lib.dicoredb.domain.StopDetail;

import java.util.List;

/**
 * A group of stop details in the grouped item lists: a product category on the delivery screen
 * (name), a stop on the return-to-origin list (title), with the group's unit count as text.
 */
public class CategoryItem extends ItemList<StopDetail> {
    public String name;
    public String title;
    public String quantityText;

    public CategoryItem(List<StopDetail> items) {
        super(items);
    }
}
