/*
 * Marker extending BaseCallback with no methods of its own.
 */
package unnamed;

public interface ResultMarker extends BaseCallback {
}
