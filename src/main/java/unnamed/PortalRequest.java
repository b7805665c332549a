/*
 * XML request body mapped by the Simple XML framework to a Request element. strict = false makes
 * reading ignore elements that have no matching field. Only Command and RequestDate are required.
 */
package unnamed;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Request", strict = false)
public class PortalRequest {

    // must be filled for all commands
    @Element (name = "Command", required = true)
    private String command;

    @Element (name = "Email", required = false)
    private String email;

    @Element (name = "Entity", required = false)
    private String entity;

    @Element (name = "RequestDate", required = true)
    private String requestDate;

    /**
     * Nested element with the user creation details, left out when null.
     */
    @Element (name = "UserCreateRequest", required = false)
    private UserCreateRequest portalUserCreateRequest;
}
