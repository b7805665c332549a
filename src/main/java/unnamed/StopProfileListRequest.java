package unnamed;

/**
 * Request member of a JSON message (stop profile list request); no member of it is read here.
 */
public class StopProfileListRequest {
}
