package unnamed;

/**
 * Reply member of a JSON message (receive return stop list response); no member of it is read here.
 */
public class ReceiveReturnStopListResponse {
}
