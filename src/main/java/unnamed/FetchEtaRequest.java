package unnamed;

/**
 * Request member of a JSON message (fetch eta request); no member of it is read here.
 */
public class FetchEtaRequest {
}
