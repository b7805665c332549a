package unnamed;

/**
 * Reply member of a JSON message (palletize return response); no member of it is read here.
 */
public class PalletizeReturnResponse {
}
