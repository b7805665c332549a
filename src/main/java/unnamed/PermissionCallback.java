package unnamed;

import java.util.List;

/**
 * The answer to DialogUtils.requestPermissions: every permission granted, some denied, or denied
 * with "don't ask again". A caller overrides the answers it acts on.
 */
public interface PermissionCallback {

    default void onPermissionGranted(String... permissions) {
    }

    default void onPermissionDenied(List<String> permissions) {
    }

    default void onPermissionDeniedPermanently() {
    }
}
