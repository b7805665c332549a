package unnamed;

/**
 * Request member of a JSON message (off duty request); no member of it is read here.
 */
public class OffDutyRequest {
}
