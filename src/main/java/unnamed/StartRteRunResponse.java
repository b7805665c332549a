package unnamed;

/**
 * Reply member of a JSON message (start rte run response); no member of it is read here.
 */
public class StartRteRunResponse {
}
