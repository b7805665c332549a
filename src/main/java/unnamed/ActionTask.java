/*
 * Wraps an ActionFunction as a BaseTask: execute runs it once and always returns -1, while
 * category and parallel are ignored.
 */
package unnamed;

public final class ActionTask extends BaseTask {

    public final ActionFunction action;

    @Override
    public long execute() {

        action.invoke();
        return -1L;
    }

    public ActionTask(ActionFunction action,String category,boolean parallel,String name,boolean dependent) {
        super(name,dependent);
        this.action = action;
    }
}
