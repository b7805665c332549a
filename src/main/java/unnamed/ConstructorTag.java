package unnamed;

/**
 * The extra parameter that tells a private constructor's synthetic accessor apart from the
 * constructor itself; only null is passed.
 */
public final class ConstructorTag {
}
