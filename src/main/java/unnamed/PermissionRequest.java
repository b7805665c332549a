package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a set of runtime permissions and reports to its handler: notifyDone when all are granted,
 * otherwise deliver with the ones that are not.
 */
public class PermissionRequest {

    public static class PermissionRequestBuilder {
        public final Context context;
        public ResultHandler callback;
        public String[] permissions;
        public String rationaleMessage;
        public String deniedMessage;
        public String settingsButtonText;

        public PermissionRequestBuilder(Context context, ResultHandler callback) {
            this.context = context;
            this.callback = callback;
        }

        public void build() {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) denied.add(permission);
            }
            if (denied.isEmpty()) callback.notifyDone();
            else callback.deliver(denied);
        }
    }
}
