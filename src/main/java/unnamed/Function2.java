/*
 * Generic one-argument function mapping a P1 value to an R result.
 */
package unnamed;

public interface Function2<P1, R> {
    R invoke(P1 p1);

}
