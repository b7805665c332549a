package unnamed;

import android.content.Context;

import com.priralor.android.businessmodule.location.DIReportLocationService;
import com.priralor.android.businessmodule.viewmodule.gsonmodels.CheckAppInviteResponse;
import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.libs.appscoredb.domain.MicroApp;

import java.util.ArrayList;
import java.util.List;

/**
 * What presenters, tasks and services call back on a screen: DIBaseActivity implements it, the
 * screens override what they show.
 */
public interface BaseCallback {

    void showLoginError(String title, String message, boolean invalidLogin);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void onErrorCode(int code);

    void onCallbackReceived(String message, boolean isError, String errorCode, String errorDescription);

    void onTouReceived(AppTou tou);

    void onTouSetCompany();

    void onTouFilePath(String touFilePath);

    void onNetworkStatusChanged(boolean connected);

    void updateNetworkWarning(boolean isOffline);

    void openDocumentView(Context context, Document document, boolean fromStopLoadDetails, String toDocView);

    void onDeliverTabSelected(List<PickUpMapModel> pickUpMapModels, boolean outboundLoad, boolean showDialog, ArrayList<String> stopIds);

    void openStopDetails(String stopId, boolean outboundLoad);

    void showInvalidSessionDialog();

    void onUserLoggedOut(StopGeofenceHandler locationReporter, DICoreDBHelper helper, String clearingMessage,
                         Boolean permissionsDenied, CheckAppInviteResponse appInviteResponse, String logoutType);

    void onAppDataSynced();

    void onMicroAppUpdated(MicroApp app);

    void startForegroundNotification(DIReportLocationService service);

    void onLoadListUpdated();
}
