package unnamed;

/**
 * Type of the receiveReturnStopListRequest member of a JSON message; no member of it is read here.
 */
public class DefaultGsWrapper {
}
