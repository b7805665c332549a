package unnamed;

/**
 * DialogUtils under the name some screens call it by.
 */
public final class SqlErrors extends DialogUtils {
}
