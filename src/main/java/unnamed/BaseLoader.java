/*
 * Declares a subclass of BaseComponent that adds no members of its own.
 */
package unnamed;

public class BaseLoader extends BaseComponent {
}
