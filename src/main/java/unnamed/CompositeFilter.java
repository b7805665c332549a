/*
 * Combines several node matchers into one. AllFilter matches a node only when every held matcher
 * matches it, and AnyFilter matches when at least one does. Each subclass fills the shared filters
 * list in its constructor and then calls updateCount. The matches loops stop at count, not at the
 * list size, so matchers added to the list later are ignored until updateCount runs again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class CompositeFilter extends NodeMatcher {
    public final ArrayList<NodeMatcher> filters;
    /**
     * Cached size of filters that bounds the matches loops. It stays 0 until updateCount is
     * called.
     */
    public int count;

    public CompositeFilter() {
        filters = new ArrayList<>();
        count = 0;
    }

    public void updateCount() {
        this.count = this.filters.size();
    }

    public static final class AllFilter extends CompositeFilter {
        public AllFilter(final Collection<NodeMatcher> nodeFilters) {
            super();
            this.filters.addAll(nodeFilters);
            this.updateCount();
        }

        public AllFilter(final NodeMatcher... nodeFilters) {
            this(Arrays.asList(nodeFilters));
        }

        @Override
        public boolean matches(final Node2 root, final Node2 node) {
            // Walks from the last filter to the first and stops at the first miss. An AllFilter
            // with no filters matches every node.
            for(int i = this.count - 1; i >= 0; --i) {
                if (!((NodeMatcher)this.filters.get(i)).matches(root, node)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String toString() {
            return TextJoiner.join(this.filters, "");
        }
    }

    public static final class AnyFilter extends CompositeFilter {
        public AnyFilter(final NodeMatcher... nodeFilters) {
            super();
            List allFilters = Arrays.asList(nodeFilters);
            // count has not been updated yet at this point
            if (this.count > 1) {
                this.filters.add(new CompositeFilter.AllFilter(allFilters));
            } else {
                this.filters.addAll(allFilters);
            }
            this.updateCount();
        }

        /**
         * Leaves filters empty and count at 0, so matches returns false for every node until
         * filters are added and updateCount runs.
         */
        public AnyFilter() {
        }

        @Override
        public boolean matches(final Node2 root, final Node2 node) {
            // Returns true at the first filter that matches, in list order.
            for(int i = 0; i < this.count; ++i) {
                if (((NodeMatcher)this.filters.get(i)).matches(root, node)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return TextJoiner.join(this.filters, ", ");
        }
    }
}
