/*
 * Holds one log record for Simple XML: the @Root class becomes an element and each annotated field
 * a child element named after it. Code fills the record through the setters, and the framework
 * reads the fields directly.
 */
package unnamed;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class AslLogEntry {

    @Element
    private Integer NVLGASLMessageID;
    @Element
    private String NVLGBundleID;
    /**
     * Primitive, so an entry whose level is never set still carries 0.
     */
    @Element
    private short NVLGLevel;
    /**
     * data = true writes the message as a CDATA section, so markup characters in it are not
     * escaped.
     */
    @Element(data = true)
    private String NVLGMessage;
    @Element
    private Integer NVLGPID;
    @Element
    private String NVLGSender;
    @Element
    private String NVLGTime;

    public void setNVLGASLMessageID(Integer NVLGASLMessageID) {
        this.NVLGASLMessageID = NVLGASLMessageID;
    }

    public void setNVLGBundleID(String NVLGBundleID) {
        this.NVLGBundleID = NVLGBundleID;
    }

    public void setNVLGLevel(short NVLGLevel) {
        this.NVLGLevel = NVLGLevel;
    }

    public void setNVLGMessage(String NVLGMessage) {
        this.NVLGMessage = NVLGMessage;
    }

    public void setNVLGPID(Integer NVLGPID) {
        this.NVLGPID = NVLGPID;
    }

    public void setNVLGSender(String NVLGSender) {
        this.NVLGSender = NVLGSender;
    }

    public void setNVLGTime(String NVLGTime) {
        this.NVLGTime = NVLGTime;
    }
}
