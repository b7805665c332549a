package unnamed;

/**
 * Adds no members; implementing it means implementing PickUpMapView.
 */
public interface Taggable extends PickUpMapView {
}
