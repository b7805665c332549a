package unnamed;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Code descriptions read from the CodeDetail table, one map per code set id, kept for the
 * process; app-data sync clears it when it replaces the codes.
 */
public class CodeCache {

    public static CodeCache instance;

    public final ConcurrentMap<Integer, ConcurrentMap<String, String>> codeSets = new ConcurrentHashMap<>();

    public static synchronized CodeCache getInstance(Context context) {
        if (instance == null) {
            instance = new CodeCache();
        }
        return instance;
    }
}
