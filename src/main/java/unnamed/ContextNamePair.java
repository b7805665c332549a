/*
 * Holds a Context and a name, both fixed at construction, as a
 * DiskCacheFactory.CacheDirectoryGetter.
 */
package unnamed;

import android.content.Context;

public class ContextNamePair implements DiskCacheFactory.CacheDirectoryGetter {
        public final Context context;
        public final String name;

        public ContextNamePair(
                Context context,
                String name
        ) {
            this.context = context;
            this.name = name;
        }
    }
