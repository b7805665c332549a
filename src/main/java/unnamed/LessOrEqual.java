package unnamed;

public class LessOrEqual extends ComparisonOperator {

    public LessOrEqual() {
    }

    /**
     * Compares two text values by their numeric values.
     *
     * @param a
     *            the first value
     * @param b
     *            the second value
     *
     * @return <code>true</code> if the first value is less than or equal to the second
     *         or <code>false</code> otherwise.
     */
    @Override
    public boolean compareText(TextSource a, TextSource b) {
        // Both texts are compared as doubles; if either converts to NaN the result is false.
        return a.toDouble() <= b.toDouble();
    }

    /**
     * Compares two <code>double</code> numbers.
     *
     * @param a
     *            the first number
     * @param b
     *            the second number
     *
     * @return <code>true</code> if the first number is less than or equal to the second
     *         or <code>false</code> otherwise.
     */
    @Override
    public boolean compareNumbers(double a, double b) {
        // Plain Java <=: any NaN gives false, and -0.0 <= 0.0 is true.
        return a <= b;
    }
}
