/*
 * Two-call contract for components that are started and later stopped.
 */
package unnamed;

public interface Lifecycle {

    // ------------------------------------------------------ Methods

    void start();

    void stop();

}
