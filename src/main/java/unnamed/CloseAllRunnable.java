package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a statement and then always invokes each of the given methods on the resource, even when
 * the statement or one of the methods fails; all collected failures are thrown afterwards.
 */
public class CloseAllRunnable extends Statement {
    public final Statement task;
    public final List<FrameworkMethod> closeables;
    public final Object resource;

    public CloseAllRunnable(Statement task,
                            List<FrameworkMethod> closeables,
                            Object resource) {
        this.task = task;
        this.closeables = closeables;
        this.resource = resource;
    }

    @Override
    public void evaluate() {
        try {
            // Collects the task's failure and those of each method, so none of them hides another.
            List<Throwable> errors = new ArrayList<Throwable>();
            try {
                task.evaluate();
            } catch (Throwable e) {
                errors.add(e);
            } finally {
                // Runs whether the task passed or failed; one failing entry does not stop the
                // rest.
                for (FrameworkMethod method : closeables) {
                    try {
                        method.h(resource);
                    } catch (Throwable e) {
                        errors.add(e);
                    }
                }
            }
            if (errors.isEmpty()) {
                return;
            }
            // A single failure is rethrown as is, which keeps its original type.
            if (errors.size() == 1) {
                throw errors.get(0);
            }
            throw new MultipleFailureException(errors);
        } catch (Throwable undeclared) {
            // evaluate declares no checked exceptions, so checked ones are passed through without
            // wrapping.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
