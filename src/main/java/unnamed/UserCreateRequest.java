/*
 * Simple XML mapping of a user-creation request, where each field is bound to a named element and
 * the roles form a UserRoles array of Role entries.
 */
package unnamed;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * strict = false lets reading skip XML elements that have no field here.
 */
@Root(name = "UserCreateRequest", strict = false)
public class UserCreateRequest {
    
    /**
     * CompanyCode is the only element not written as CDATA.
     */
    @Element(name = "CompanyCode", required = true)
    private String companyCode;
    @Element(name = "FirstName", required = true, data = true)
    private String firstName;
    /**
     * LastName is the only element marked optional; all the others must be present.
     */
    @Element(name = "LastName", required = false, data = true)
    private String lastName;
    @ElementArray(name = "UserRoles", entry = "Role")
    private String[] userRoles;
    @Element(name = "Email", required = true, data = true)
    private String email;
    @Element(name = "UserName", required = true, data = true)
    private String userName;
    @Element(name = "Password", required = true, data = true)
    private String password;
    @Element(name = "PhoneNumber", required = true, data = true)
    private String phoneNumber;
    
}
