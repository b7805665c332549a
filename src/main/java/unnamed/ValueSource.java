/*
 * Names an Invoker of V under its own type and adds no members.
 */
package unnamed;

public interface ValueSource<V> extends Invoker<V> {

}
