package unnamed;

/**
 * Request member of a JSON message (receive return load list request); no member of it is read here.
 */
public class ReceiveReturnLoadListRequest {
}
