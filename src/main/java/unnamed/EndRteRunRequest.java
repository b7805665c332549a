package unnamed;

/**
 * Request member of a JSON message (end rte run request); no member of it is read here.
 */
public class EndRteRunRequest {
}
