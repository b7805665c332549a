package unnamed;

/**
 * Reply member of a JSON message (off duty response); no member of it is read here.
 */
public class OffDutyResponse {
}
