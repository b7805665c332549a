package unnamed;

/**
 * Request member of a JSON message (transit schedule request); no member of it is read here.
 */
public class TransitScheduleRequest {
}
