package unnamed;

/** What a dispatcher's screen keeps its assignment presenter as. */
public interface AssignmentPresenter {
}
