/*
 * Adds nothing to BaseComponent; all of its behaviour comes from the superclass.
 */
package unnamed;

public class DefaultComponentWrapper extends BaseComponent {
}
