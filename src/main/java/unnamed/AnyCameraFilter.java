/*
 * Camera filter that returns the given camera set unchanged, so every camera passes. A single
 * shared instance is exposed.
 */
package unnamed;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.CameraFilters;

import java.util.LinkedHashSet;

public final class AnyCameraFilter implements CameraFilter {
    public static final AnyCameraFilter INSTANCE = new AnyCameraFilter();

    @Override
    public final LinkedHashSet filter(LinkedHashSet cameras) {
        CameraFilter val = CameraFilters.ANY;
        return cameras;
    }
}
