/*
 * ConnectionLostException variant whose getMessage always returns the localized text for a fixed
 * Messages key, instead of the why string, and whose SQL state is always 01S00.
 */
package unnamed;

public class FeatureNotAvailableException
    extends ConnectionLostException {
    private static final long serialVersionUID = 8315412078945570018L;

    public FeatureNotAvailableException(String why, Throwable cause) {
        super(why, cause);
    }

    @Override
    public String getMessage() {
        return Messages.getString("ConnectionFeatureNotAvailableException.0");
    }

    @Override
    public String getSQLState() {
        return "01S00";
    }

}
