package unnamed;

/**
 * Request member of a JSON message (start rte run request); no member of it is read here.
 */
public class StartRteRunRequest {
}
