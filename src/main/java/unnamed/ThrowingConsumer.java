package unnamed;

/**
 * Callback that accepts a Step and may throw a StepException.
 */
public interface ThrowingConsumer {
    void accept(Step step) throws StepException;
}
