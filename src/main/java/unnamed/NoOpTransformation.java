package unnamed;

/**
 * An empty implementation of {@link x6}.
 */
public class NoOpTransformation implements x6 {

}
