package unnamed;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;

import java.util.List;

/**
 * Keeps the stop summary's exception list across configuration changes, and names a detail's
 * pickup or delivery exception reason from the reason codes.
 */
public class StopSummaryViewModel extends ViewModel {

    public static AppLogger logger = new AppLogger(StopSummaryViewModel.class);
    public Activity activity;
    public boolean isPickup;
    public Stop stop;
    public MutableLiveData exceptionData;

    public String getPickupReasonText(StopDetail detail, List<ReasonCode> reasonCodes) {
        return findReasonText(detail.getPickupExceptionReasonCode(), reasonCodes);
    }

    public String getDeliveryReasonText(StopDetail detail, List<ReasonCode> reasonCodes) {
        return findReasonText(detail.getExceptionReasonCode(), reasonCodes);
    }

    public static String findReasonText(String code, List<ReasonCode> reasonCodes) {
        if (code != null && reasonCodes != null) {
            for (ReasonCode reasonCode : reasonCodes) {
                if (reasonCode.getCode() != null && reasonCode.getCode().trim().equalsIgnoreCase(code.trim())) {
                    return reasonCode.getCodeValue();
                }
            }
        }
        return null;
    }
}
