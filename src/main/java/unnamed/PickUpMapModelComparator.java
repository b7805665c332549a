package unnamed;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;

import java.util.Comparator;

/**
 * Orders the pick-up loads of one location by load number; a missing number sorts last.
 */
public class PickUpMapModelComparator implements Comparator<PickUpMapModel> {

    @Override
    public int compare(PickUpMapModel first, PickUpMapModel second) {
        return Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER).compare(first.loadNbr, second.loadNbr);
    }
}
