package unnamed;

public abstract class IntOperator {

    /**
     * Evaluates a single int operand.
     *
     * @param n the int operand
     * @return the result of the operation
     */
    public int evaluateSingle(int n) {
        // A single operand fills both arguments, so the result is always combine(n, n).
        return combine(n, n);
    }

    /**
     * Evaluates a pair of int operands.
     *
     * @param x the first operand
     * @param y the second operand
     * @return the result of the operation
     */
    public int evaluatePair(int x, int y) {
        // The first operand fills two slots: evaluatePair(2, 5) yields combineTriple(2, 2, 5).
        return combineTriple(x, x, y);
    }

    public abstract int combine(int xCount, int yCount);

    /**
     * Evaluates three int operands.
     * Must be overriden to provide three-argument operations.
     *
     * @param x the first operand
     * @param y the second operand
     * @param z the third operand
     * @return the result of the operation
     */
    public abstract int combineTriple(int x, int y, int z);
}
