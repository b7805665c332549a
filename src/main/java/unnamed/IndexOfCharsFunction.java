/*
 * A two-argument function that looks for the first position, at or after a start index, in a
 * character sequence holding any of the given characters, optionally ignoring case, and returns a
 * pair of that position and length one, or null when nothing matches.
 */
package unnamed;

public final class IndexOfCharsFunction extends LambdaBase implements TwoArgFunction {

    public final char[] chars;
    public final boolean ignoreCase;

    @Override
    public Object invoke(Object receiver, Object startIndexArg) {
        CharSequence sequence = (CharSequence) receiver;
        int startIndex = ((Number) startIndexArg).intValue();
        Preconditions2.checkParameterIsNotNull(sequence, "$this$$receiver");
        int k = StringSearch.indexOfAny(sequence, this.chars, startIndex, this.ignoreCase);
        // the match index paired with the match length of one character
        return k < 0 ? null : new Pair<>(Integer.valueOf(k), Integer.valueOf(1));
    }

    public IndexOfCharsFunction(char[] cArr, boolean z) {
        super(2);
        this.chars = cArr;
        this.ignoreCase = z;
    }
}
