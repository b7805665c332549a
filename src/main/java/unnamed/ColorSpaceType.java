package unnamed;

/**
 * Declaration order fixes ordinal(), so reordering changes any stored ordinal values.
 */
public enum ColorSpaceType {
    /**
     * The sRGB color space.
     */
    SRGB,

    /**
     * The Display P3 color space.
     */
    DISPLAY_P3,
}
