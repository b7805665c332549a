/*
 * Simple XML mapping of an MDMXml root holding optional Header and Message elements. Setting
 * strict to false lets unknown content pass.
 */
package unnamed;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MDMXml", strict = false)
public class MdmXmlEnvelope {

    @Element(name = "Header", required = false)
    private HeaderModel header;

    @Element(name = "Message", required = false)
    private MessageModel message;

    public MdmXmlEnvelope() {
    }

}
