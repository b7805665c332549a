/*
 * Singleton IntFunction that returns a new String array of the given length with null elements; a
 * negative length throws NegativeArraySizeException.
 */
package unnamed;

import java.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction {
    public static final StringArrayFactory INSTANCE = new StringArrayFactory();

    @Override
    public final Object apply(int size) {
        return new String[size];
    }
}
