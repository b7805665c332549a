package unnamed;

/**
 * Reply member of a JSON message (receive shipment list response); no member of it is read here.
 */
public class ReceiveShipmentListResponse {
}
