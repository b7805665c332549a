package unnamed;

/**
 * Default implementations of cursor operations that are not supported here.
 */
public final class UnsupportedOperationHelper {

    /**
     * Does nothing.
     *
     * @param cursor Current cursor.
     */
    public static void reset(RowCursor cursor) {
    }

    /**
     * Always fails, setting the input is not supported.
     *
     * @param cursor Current cursor.
     * @param input Input to set.
     */
    public static void setInput(RowCursor cursor, InputReader input) {
        // DialogUtils only builds the exception and this method throws it. All three failing
        // methods use the same message key, so callers cannot tell them apart by message.
        throw DialogUtils
                .createException(UnsupportedCursorOperationException.class,
                        Messages.getMessage("OperationNotSupportedException.0"));
    }

    /**
     * Always fails, reading an input is not supported.
     *
     * @param cursor Current cursor.
     * @param index Index of the input.
     * @return never returns normally
     */
    public static InputReader getInput(RowCursor cursor, int index) {
        throw DialogUtils
                .createException(UnsupportedCursorOperationException.class,
                        Messages.getMessage("OperationNotSupportedException.0"));
    }

    /**
     * Always fails, counting is not supported.
     *
     * @param cursor Current cursor.
     * @return never returns normally
     */
    public static int getCount(RowCursor cursor) {
        throw DialogUtils
                .createException(UnsupportedCursorOperationException.class,
                        Messages.getMessage("OperationNotSupportedException.0"));
    }

    /**
     * Checks whether the given <code>cursor</code> is not an instance of
     * <code>ListCursor</code>.
     *
     * @param cursor Cursor to check its class type.
     * @return <code>true</code> if the <code>cursor</code> is not an instance
     * of <code>ListCursor</code>, otherwise <code>false</code>
     */
    public static boolean isNotListCursor(RowCursor cursor) {
        // A null cursor also gives true, because instanceof is false for null.
        return !(cursor instanceof ListCursor);
    }

    /**
     * Returns <code>-1</code>, no position is known.
     *
     * @param cursor Current cursor.
     * @return <code>-1</code>
     */
    public static int currentPosition(RowCursor cursor) {
        // The same -1 comes back for every cursor, so callers must read it as "no position" and
        // never use it as an index.
        return -1;
    }
}
