package unnamed;

/**
 * Reply member of a JSON message (receive return response); no member of it is read here.
 */
public class ReceiveReturnResponse {
}
