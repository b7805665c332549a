/*
 * Builds every schema node as a SchemaElement, passing false for its boolean flag, by one of three
 * routes: under a parent, after a sibling, or over an array of children.
 */
package unnamed;

public abstract class NodeFactory
        extends NodeFactoryBase {

    @Override
    public SchemaNode createNode(
            String namespaceURI,
            String localPart,
            short nodeType,
            SchemaNode parent,
            ParseContext context) {

        // Throws ClassCastException if parent is not a SchemaElement; the sibling route below has
        // the same requirement.
        return new SchemaElement(
                namespaceURI,
                localPart,
                nodeType,
                (SchemaElement) parent,
                false,
                context);
    }

    @Override
    public SchemaNode createNodeWith(
            String namespaceURI,
            String localPart,
            short nodeType,
            SchemaNode sibling,
            ParseContext context) {

        return new SchemaElement(
                (SchemaElement) sibling,
                namespaceURI,
                localPart,
                nodeType,
                false,
                context);
    }
    @Override
    public SchemaNode createNodeArray(
            String namespaceURI,
            String localPart,
            short nodeType,
            SchemaNode[] children,
            ParseContext context) {

        // Copies children into a SchemaElement[]; System.arraycopy throws ArrayStoreException if
        // any non-null child is not a SchemaElement, and a null array throws NullPointerException.
        int length = children.length;
        SchemaElement[] elementChildren = new SchemaElement[length];
        System.arraycopy(children, 0, elementChildren, 0, length);
        return new SchemaElement(namespaceURI, localPart, nodeType, elementChildren, context);
    }
}
