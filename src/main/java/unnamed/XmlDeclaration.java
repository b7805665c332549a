package unnamed;

import java.io.IOException;

/**
 * An XML Declaration.
 */
public class XmlDeclaration extends ObjectNode {
    private final boolean isProcessingInstruction; // <! if true, <? if false, declaration (and last data char should be ?)

    /**
     * Create a new XML declaration
     * @param data data
     * @param isProcessingInstruction is processing instruction
     */
    public XmlDeclaration(String data, boolean isProcessingInstruction) {
        // data must be non-null. It becomes the node value, written straight after the opening
        // "<!" or "<?".
        Assertions.notNull(data);
        value = data;
        this.isProcessingInstruction = isProcessingInstruction;
    }

    @Override
    public String nodeName() {
        return "#declaration";
    }

    @Override
    public void outerHtmlHead(Appendable accum, int depth, Document2.OutputSettings out) throws IOException {
        // For example, data "xml" with version "1.0" writes <?xml version="1.0"?>. The closing
        // mark always matches the opening one.
        accum
                .append("<")
                .append(isProcessingInstruction ? "!" : "?")
                .append(getStringValue());
        PropertyMap attrs = attributes();
        PropertyMap.AttributeIterator it = new PropertyMap.AttributeIterator(attrs);
        while (it.hasNext()) {
            Attribute attribute = (Attribute) it.next();
            String key = attribute.key;
            String val = attribute.getValue();
            // skips empty declarations that could be parsed not from an <? xml option
            if (!key.equals("#declaration")) {
                accum.append(' ');
                accum.append(key);
                // An attribute with an empty value is written as a bare key with no equals sign.
                if (!val.isEmpty()) {
                    accum.append("=\"");
                    TextEscaper.escape(accum, val, out, true, false, false);
                    accum.append('"');
                }
            }
        }
        accum.append(isProcessingInstruction ? "!" : "?").append(">");
    }

    /**
     * Nothing to close, since the head writes the whole declaration.
     */
    @Override
    public void outerHtmlTail(Appendable accum, int depth, Document2.OutputSettings out) {
    }

    @Override
    public String toString() {
        return toHtml();
    }

    @Override
    public Object clone() {
        // Both clone paths delegate to cloneNode and narrow the result to XmlDeclaration.
        return (XmlDeclaration) super.cloneNode();
    }

    @Override
    public Node cloneNode() {
        return (XmlDeclaration) super.cloneNode();
    }
}
