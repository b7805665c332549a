package unnamed;

import android.content.Context;

/**
 * The server addresses of the app: the command service address kept by MamServerConfig, and the
 * registration service that CheckRegistration and LoginCheck go to when no address is given.
 * Registration addresses written in the code are read through registrationUrl: a run or a test sets
 * the system property "registrationServiceUrl" to a scheme and host (for example the stand-in in
 * stubs/server), and each such address then goes there with its own path.
 */
public class ServerConfig extends MamServerConfig {
    public static final String REGISTRATION_HOST_SETTING = "registrationServiceUrl";

    public String registrationServiceUrl =
            registrationUrl("https://appreg.prod.example/appregister/checkregistration/iosagent");

    public ServerConfig(Context context) {
        super(context);
    }

    /**
     * The address to use for a registration address the code names: the same path on the host the
     * setting gives, or the address itself when the setting is absent.
     */
    public static String registrationUrl(String url) {
        String host = System.getProperty(REGISTRATION_HOST_SETTING);
        if (host == null || url == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("//") + 2);
        return path < 0 ? host : host + url.substring(path);
    }
}
