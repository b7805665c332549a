package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Represents the info about a host.
 */
public class HostInfo implements Describable {

    public final Describable sourceInfo;

    public final String host;
    public final int port;
    public final String user;
    public final String password;
    /**
     * password == null in the shorter constructors, so an empty password does not count as
     * passwordless.
     */
    public final boolean passwordless;
    /**
     * Filled by copying entries, so later changes to the caller's map are not seen here.
     */
    public final Map<String, String> hostProperties = new HashMap<String, String>();

    /**
     * Creates a default instance with no host nor port.
     *
     */
    public HostInfo() {
        // Null host, user and password with port -1; getHostAndPort then gives "null:-1".
        this(null, null, -1, null, null);
    }

    /**
     * Creates an instance.
     *
     * @param sourceInfo
     *            the object that describes this instance
     * @param host
     *            the host
     * @param port
     *            the port number
     * @param user
     *            the username for authentication in the host
     * @param password
     *            the password for authentication in the host
     */
    public HostInfo(Describable sourceInfo, String host, int port, String user, String password) {
        this(sourceInfo, host, port, user, password, password == null, null);
    }

    /**
     * Creates an instance with additional properties.
     *
     * @param sourceInfo
     *            the object that describes this instance
     * @param host
     *            the host
     * @param port
     *            the port number
     * @param user
     *            the username for authentication in the host
     * @param password
     *            the password for authentication in the host
     * @param hostProperties
     *            a Map containing additional properties for this host
     */
    public HostInfo(Describable sourceInfo, String host, int port, String user, String password, Map<String, String> hostProperties) {
        this(sourceInfo, host, port, user, password, password == null, hostProperties);
    }

    /**
     * Creates an instance with additional properties.
     *
     * @param sourceInfo
     *            the object that describes this instance
     * @param host
     *            the host
     * @param port
     *            the port number
     * @param user
     *            the username for authentication in the host
     * @param password
     *            the password for authentication in the host
     * @param passwordless
     *            whether this host uses authentication or not
     * @param hostProperties
     *            a Map containing additional properties for this host
     */
    public HostInfo(Describable sourceInfo, String host, int port, String user, String password, boolean passwordless, Map<String, String> hostProperties) {
        this.sourceInfo = sourceInfo;
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.passwordless = passwordless;
        // A null map leaves hostProperties empty.
        if (hostProperties != null) {
            this.hostProperties.putAll(hostProperties);
        }
    }

    public String getDatabase() {
        PropertyKey databasePropKey = PropertyKey.DBNAME;
        // Reads the literal key "dbname"; a missing or empty value yields "" rather than null.
        String dbname = this.hostProperties.get("dbname");
        return StringUtils2.isNullOrEmpty(dbname) ? "" : dbname;
    }


    public String getHostAndPort() {
        // Plain concatenation: a null host prints as "null", and IPv6 literals get no brackets.
        return this.host + ":" + this.port;
    }

    @Override
    public String describe() {
        // Without sourceInfo the description is empty.
        return this.sourceInfo != null ? this.sourceInfo.describe() : "";
    }

    @Override
    public String toString() {
        // user and password are left out of this text.
        return super.toString()
                + String.format(" :: {host: \"%s\", port: %d, hostProperties: %s}", this.host, this.port, this.hostProperties);
    }

    public Properties toProperties() {
        Properties props = new Properties();
        // Host properties go in first, so host, port, user and password set below override
        // same-named entries.
        this.hostProperties.entrySet().stream().forEach(new PropertyCopier2(props));

        PropertyKey key = PropertyKey.HOST;
        props.setProperty("host", this.host);
        key = PropertyKey.PORT;
        // Port is stored as decimal text, "-1" for the default instance.
        props.setProperty("port", String.valueOf(this.port));
        key = PropertyKey.USER;
        // setProperty goes through Hashtable.put, which throws NullPointerException on a null
        // value, so host must be non-null here; a null user or password is left out.
        if (this.user != null) {
            props.setProperty("user", this.user);
        }
        key = PropertyKey.PASSWORD;
        if (this.password != null) {
            props.setProperty("password", this.password);
        }
        return props;
    }
}
