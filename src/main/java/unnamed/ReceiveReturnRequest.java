package unnamed;

/**
 * Request member of a JSON message (receive return request); no member of it is read here.
 */
public class ReceiveReturnRequest {
}
