/*
 * Single-method visitor interface; implementations receive one NodeEvent per visit call.
 */
package unnamed;

public interface Callback {
  public void visit(NodeEvent e);
}
