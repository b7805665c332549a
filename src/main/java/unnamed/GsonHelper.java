package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {

    /**
     * The field is public, so callers can replace it; if it is set to null, the next getGson
     * builds a new one.
     */
    public static Gson gson;

    /**
     * Get the common singleton instance of {@link Gson}
     *
     * @return the Gson object
     */
    public static Gson getGson() {

        // Built on first use; the second null check inside the lock stops two threads that both
        // saw null from each building an instance.
        if (gson == null) {
            synchronized (GsonHelper.class) {
                if (gson == null) {
                    GsonBuilder builder = new GsonBuilder();
                    // Default settings; an option added to this builder applies to every caller.
                    gson = builder.create();
                }
            }
        }

        return gson;
    }

    /**
     * Gson deserialization of a json string; null or empty input gives null.
     *
     * @param json the json string
     * @param cls  the {@link Class}
     * @return the deserialized object
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json != null && !json.isEmpty()) {
            return getGson().fromJson(json, cls);
        }
        return null;
    }

    /**
     * Gson serialization of an object.
     *
     * @param target the target object
     *
     * @return the json representation
     */
    public static String toJson(Object target) {
        return getGson().toJson(target);
    }
}
