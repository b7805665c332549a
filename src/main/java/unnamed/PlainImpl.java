/*
 * Subclass of BaseImpl that declares no members of its own.
 */
package unnamed;

public class PlainImpl extends BaseImpl {
}
