package unnamed;

/**
 * Request member of a JSON message (palletize return request); no member of it is read here.
 */
public class PalletizeReturnRequest {
}
