/*
 * Wraps a DOM NodeIterator, NodeList or single Node as a row result. Its value is a NodeRef built
 * from that input, and the original object is kept in source. getNodeList and getNodeIterator
 * return source itself when it already has the requested type, and otherwise fall back to the
 * superclass.
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeIterator;

public class DomSourceWrapper extends RowResult {

    public static final long serialVersionUID = -8396190713754624640L;

    public Object source;

    public DomSourceWrapper(NodeIterator ni, ExecutionContext context) {
        manager = context.nodeManager;
        this.source = ni;

        NodeRef ref = new NodeRef(ni, context);
        // length is taken from the NodeRef, so it matches the nodes the wrapper holds.
        length = ref.getLength();
        setObject(ref);
    }

    public DomSourceWrapper(NodeList nl, ExecutionContext context) {
        manager = context.nodeManager;
        this.source = nl;

        NodeRef ref = new NodeRef(nl, context);
        length = ref.getLength();
        setObject(ref);
    }

    public DomSourceWrapper(Node n, NodeManager context) {
        manager = context;

        this.source = n;
        // The NodeManager argument is cast to ExecutionContext to reach its nodeManager. The
        // handle returned for the node is then added to an empty NodeRef.
        int type = ((ExecutionContext)context).nodeManager.getHandle(n);

        this.setObject(new NodeRef(context));
        ((NodeRef) this.value).addNode(type);
    }

    @Override
    public NodeList getNodeList() {
        if (this.source instanceof NodeList)
            return (NodeList) this.source;

        return super.getNodeList();
    }

    @Override
    public NodeIterator getNodeIterator() {
        if (this.source instanceof NodeIterator)
            return (NodeIterator) this.source;

        return super.getNodeIterator();
    }

    @Override
    public Object getSource() { return this.source; }
}
