/*
 * Utility whose single static apply method does nothing with its SelectionHandler.
 */
package unnamed;

public final class ResultHelper {

    public static void apply(SelectionHandler selectionHandler) {
        // no-op
    }
}
