package unnamed;

/**
 * Request member of a JSON message (push register token request); no member of it is read here.
 */
public class PushRegisterTokenRequest {
}
