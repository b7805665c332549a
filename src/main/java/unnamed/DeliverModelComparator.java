package unnamed;

import com.priralor.android.businessmodule.viewmodule.model.DeliverMapModel;

import java.util.Comparator;

/**
 * Orders the deliveries of one location by their map sequence.
 */
public class DeliverModelComparator implements Comparator<DeliverMapModel> {

    @Override
    public int compare(DeliverMapModel first, DeliverMapModel second) {
        return Integer.compare(first.mapSequence, second.mapSequence);
    }
}
