/*
 * Resolves an adapter for a class by trying a fixed chain of providers in order and returning the
 * first non-null result.
 */
package unnamed;

import java.util.Arrays;

public class ProviderAdapter extends Provider {

    public final boolean useAlternate;

    public ProviderAdapter(boolean param) {
        this.useAlternate = param;
    }

    @Override
    public ResolvedAdapter resolveAdapter(Class<?> cls) {
        // useAlternate picks RecordAdapter or EnumAdapter for the third slot; a provider that
        // throws yields an ErrorTypeAdapter, which ends the search.
        for (final Provider f : Arrays.asList(new Provider[]{new PrimitiveAdapters(), new CollectionAdapter(this), useAlternate ? new RecordAdapter() : new EnumAdapter(), new RunnerFactory(), new ObjectArrayAdapter()})) {
            ResolvedAdapter adapter;
            try {
                adapter = f.resolveAdapter(cls);
            } catch (Throwable e) {
                adapter = new ErrorTypeAdapter(cls, e);
            }
            if (adapter != null) {
                return adapter;
            }
        }
        return null;
    }
}
