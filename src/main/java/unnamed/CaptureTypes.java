package unnamed;

/**
 * The photo screen's capture types ("typeCapture" extra): 0 shows the picture, 1 saves it as a
 * stop document. A missing extra reads as DEFAULT.
 */
public final class CaptureTypes {
    public static final Integer DEFAULT = 0;
}
