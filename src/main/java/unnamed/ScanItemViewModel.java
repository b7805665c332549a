package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.di.android.utility.ScanItemListObject;

import java.util.List;

/**
 * Keeps the scan item list of a load across configuration changes, so it is read from the
 * database once.
 */
public class ScanItemViewModel extends ViewModel {
    public MutableLiveData<List<ScanItemListObject>> items;
    public DILoad load;
}
