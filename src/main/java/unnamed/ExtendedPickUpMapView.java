package unnamed;

/**
 * Declares no members beyond those inherited from PickUpMapView.
 * Adds no members of its own; implementers need to satisfy only PickUpMapView.
 */
public interface ExtendedPickUpMapView extends PickUpMapView {
}
