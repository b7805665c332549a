/*
 * Base node that supplies a priority, a level taken from its parent, and an ordering test between
 * nodes, while subclasses supply the parent, leaf status and reset. In this base class, evaluate
 * returns mK.k1 and apply does nothing.
 */
package unnamed;

public abstract class AbstractNode2 extends OI {
    public mJ contextSpec;
    /**
     * NaN means unset: R() then falls back to getDefaultPriority(), which is 0.5 here.
     */
    public double priority = Double.NaN;
    public int order = 0;

    public int depth;

    public AbstractNode2() {
    }

    @Override
    public mK evaluate(kJ context)
            throws nK {
        return mK.k1;
    }

    @Override
    public final double R() {
        if (Double.isNaN(priority)) {
            return (double) getDefaultPriority();
        } else {
            return priority;
        }
    }


    public int getLevel() {
        gJ parent = getParent();
        // Without a parent the level is 3; otherwise it is the parent's Y1.
        return parent != null? parent.Y1:3;
    }

    public abstract gJ getParent() ;

    public abstract boolean isLeaf();

    public abstract void reset();

    @Override
    public String toString() {
        return "root()";
    }

    /**
     * Compares depth first, then priority, then order. For example, equal depth and priority 0.5
     * with orders 3 and 1 gives true. It reads the raw priority field, so a NaN priority never
     * wins the priority tests.
     */
    public boolean isHigherPriorityThan(AbstractNode2 other) {
        if (this.depth > other.depth) {
            return true;
        }
        if (this.depth == other.depth) {
            if (this.priority > other.priority) {
                return true;
            }
            if (this.priority == other.priority && this.order > other.order) {
                return true;
            }
        }
        return false;
    }

    @Override
    public mJ getContextSpec() {
        return contextSpec;
    }

    @Override
    public void apply(IJ apply, QJ context) {
    }

    public double getDefaultPriority() {
        return 0.5D;
    }
}
