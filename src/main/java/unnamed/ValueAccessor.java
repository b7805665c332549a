package unnamed;

/**
 * The Interface ValueAccessor.
 *
 */
public interface ValueAccessor extends PickUpMapView {

}
