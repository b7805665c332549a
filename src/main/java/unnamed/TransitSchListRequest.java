package unnamed;

/**
 * Request member of a JSON message (transit sch list request); no member of it is read here.
 */
public class TransitSchListRequest {
}
