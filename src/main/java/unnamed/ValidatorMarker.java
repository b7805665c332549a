package unnamed;

/**
 * Marker type passed to the validator constructors.
 */
public class ValidatorMarker {
}
