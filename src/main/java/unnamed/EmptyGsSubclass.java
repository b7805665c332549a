package unnamed;

/**
 * Type of the transRtProfShipListReq member of a JSON message; no member of it is read here.
 */
public class EmptyGsSubclass {
}
