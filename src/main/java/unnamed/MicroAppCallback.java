package unnamed;

import com.priralor.android.libs.appscoredb.domain.MicroApp;

/**
 * Told when a micro app's download status changes.
 */
public interface MicroAppCallback {

    void onMicroAppUpdate(MicroApp microApp);
}
