/*
 * Keeps a map from data class to rewinder factory, together with a fallback factory. That factory
 * builds rewinders that hand back the very object they were built with. Such a rewinder does no
 * rewinding, and its cleanup releases nothing.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.data.DataRewinder;

public class DataRewinderRegistry {
    public final Map<Class<?>, DataRewinder.Factory<?>> rewinders = new HashMap<>();

    public static final class DirectDataRewinder implements DataRewinder<Object> {
        public final Object data;

        public DirectDataRewinder(@NonNull Object data) {
            this.data = data;

        }


        @Override
        @NonNull
        public Object rewindAndGet() {
            return this.data;
        }

        @Override
        public void cleanup() {

        }
    }

    public static final DataRewinder.Factory<?> DEFAULT_FACTORY = new DataRewinder.Factory<Object>() {

        @Override
        @NonNull
        public DataRewinder<Object> build(@NonNull Object obj) {
            return new DirectDataRewinder(obj);
        }

        @Override
        @NonNull
        public Class<Object> getDataClass() {
            // Calling getDataClass on the default factory always throws
            // UnsupportedOperationException.
            throw new UnsupportedOperationException("Not implemented");
        }
    };

}
