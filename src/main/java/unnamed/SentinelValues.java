package unnamed;

public class SentinelValues {
    
    /**
     * This is a boxed Integer, so compare it with equals, because == tests identity.
     */
    public static final Integer MINUS_ONE = -1;

    /** The capture type a stop exception photo is marked up under (MarkableImageTakePicture's typeCapture). */
    public static final Integer CAPTURE_TYPE = 1;
    
}
