package unnamed;

/**
 * Ride transaction details of an event; no member of it is read here.
 */
public class RideTxInfo {
}
