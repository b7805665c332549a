/*
 * Interface that adds no members of its own to PickUpMapView.
 */
package unnamed;

public interface ListenerMarker extends PickUpMapView {
}
