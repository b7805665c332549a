package unnamed;

/**
 * Request member of a JSON message (reservations request); no member of it is read here.
 */
public class ReservationsRequest {
}
