/*
 * Single-argument function that casts its argument to String, rejects null through Preconditions2
 * and returns the same string; INSTANCE is a shared instance.
 */
package unnamed;

public final class NonNullLineFunction extends BaseFunction1 implements Nu {

    public static final NonNullLineFunction INSTANCE = new NonNullLineFunction();

    public NonNullLineFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        String line = (String) o;
        Preconditions2.ensureNotNull(line, "line");
        return line;
    }
}
