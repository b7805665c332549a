/*
 * Simple XML mapping of a Header element whose AppName child is required; other children are
 * ignored.
 */
package unnamed;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Header", strict = false)
public class HeaderModel {
    @Element(required = true, name = "AppName")
    private String appName;

}
