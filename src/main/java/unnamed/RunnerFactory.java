package unnamed;

/**
 * Creates an {@link InstrumentedRunner} for {@link Instrumented} classes.
 */
public class RunnerFactory extends Provider {
    @Override
    public Runner createRunnerFor(Class<?> clazz) {
        // Returns null for any other class, so callers must handle the case where no runner
        // exists.
        if (Instrumented.class.isAssignableFrom(clazz)) {
            return new InstrumentedRunner(clazz);
        }

        // no runner for other classes
        return null;
    }
}
