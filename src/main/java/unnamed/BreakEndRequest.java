package unnamed;

/**
 * Request member of a JSON message (break end request); no member of it is read here.
 */
public class BreakEndRequest {
}
