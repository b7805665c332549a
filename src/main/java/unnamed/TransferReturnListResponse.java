package unnamed;

/**
 * Reply member of a JSON message (transfer return list response); no member of it is read here.
 */
public class TransferReturnListResponse {
}
