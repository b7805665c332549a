package unnamed;

/**
 * A helper that handles one request for a screen, such as an app-invite link on the login screen.
 */
public interface HelperTask {

    /** Ends the request's handling, so that the screen takes its next one. */
    void completeRequest(boolean done);
}
