/*
 * Node that prints its text as a CDATA section. The opening marker and data are written in the
 * head phase of outer-HTML output and the closing marker in the tail phase; copying is done by
 * cloning.
 */
package unnamed;

import java.io.IOException;

/**
 A Character Data node, to support CDATA sections.
 */
public class CdataNode extends Node3 {

    /**
     * Create a new CdataNode.
     *
     * @param text CDATA text (unencoded)
     */
    public CdataNode(String text) {
        super(text);
    }

    @Override
    public String nodeName() {
        return "#cdata";
    }

    @Override
    public void outerHtmlHead(Appendable accum, int depth, Document2.OutputSettings out) throws IOException {
        // The data is appended without escaping, and the closing marker comes later from
        // outerHtmlTail.
        accum
                .append("<![CDATA[")
                .append(getData());
    }

    @Override
    public void outerHtmlTail(Appendable accum, int depth, Document2.OutputSettings out) {
        try {
            accum.append("]]>");
        } catch (IOException e) {
            // outerHtmlTail cannot declare IOException, so a failing Appendable is wrapped in an
            // unchecked exception.
            throw new UncheckedOutputException(e);
        }
    }

    @Override
    public CdataNode clone() {
        return (CdataNode) super.clone();
    }

    @Override
    public NodeBase copyNode() {
        return clone();
    }
}
