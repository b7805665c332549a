package unnamed;

/**
 * Declares no members beyond those inherited from PickUpMapView.
 */
public interface ExtendedPickUpMapView extends PickUpMapView {
}
