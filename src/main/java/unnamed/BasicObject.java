/*
 * Subclass of BaseObject that adds no members of its own.
 */
package unnamed;

public class BasicObject extends BaseObject {
}
