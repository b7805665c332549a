package unnamed;

/**
 * Reply member of a JSON message (break end response); no member of it is read here.
 */
public class BreakEndResponse {
}
