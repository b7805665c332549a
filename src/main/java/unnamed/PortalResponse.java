/*
 * Maps a Simple XML Response element that may hold a UserCreateResponse, a UserVerifyResponse or
 * neither; strict = false ignores other elements.
 */
package unnamed;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Response", strict = false)
public class PortalResponse {

    @Element(name = "UserCreateResponse", required = false)
    private PortalUserCreateResponse portalUserCreateResponse;

    @Element(name = "UserVerifyResponse", required = false)
    private PortalUserVerifyResponse portalUserVerifyResponse;
}
