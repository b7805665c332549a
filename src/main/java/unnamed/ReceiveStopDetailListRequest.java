package unnamed;

/**
 * Request member of a JSON message (receive stop detail list request); no member of it is read here.
 */
public class ReceiveStopDetailListRequest {
}
