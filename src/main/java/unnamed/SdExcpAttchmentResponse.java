package unnamed;

/**
 * Reply member of a JSON message (sd excp attchment response); no member of it is read here.
 */
public class SdExcpAttchmentResponse {
}
