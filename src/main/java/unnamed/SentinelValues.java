package unnamed;

public class SentinelValues {
    
    /**
     * This is a boxed Integer, so compare it with equals, because == tests identity.
     */
    public static final Integer MINUS_ONE = -1;
    
}
