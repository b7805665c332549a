/*
 * Declares one method that returns a textual description of the implementer.
 */
package unnamed;

public interface Describable {
  String describe();
}
