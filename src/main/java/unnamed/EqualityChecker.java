/*
 * Comparison operator matching equal text contents or exactly equal doubles, so NaN never matches.
 */
package unnamed;

public class EqualityChecker extends ComparisonOperator {
    @Override
    public boolean matchesText(TextSource last, TextSource next) {
        return last.contentEquals(next);
    }

    @Override
    public boolean matchesNumbers(double last, double next) {
        return last == next;
    }
}
