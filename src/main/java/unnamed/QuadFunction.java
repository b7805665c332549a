/*
 * Declares a generic interface with five type parameters and no methods.
 */
package unnamed;

public interface QuadFunction<P1, P2, P3, P4, R> {

}
