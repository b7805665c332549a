/*
 * Represents a named element node that carries its own attribute map. The name and attribute
 * getters call their sync hooks first when those report pending work, and only then return the
 * stored field. Cloning gives the copy an attribute map built for the copy itself.
 */
package unnamed;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NamedElement
    extends AbstractDomNode
{
    // Class variables
    public static final short ELEMENT = 21;

    public AttributeMap attributes;
    public String nodeName;

    public NamedElement( OwnerDocument owner,
                         String nodeName )
    {
        super(owner);
        this.nodeName = nodeName;
        this.attributes = new AttributeMap(owner);
    }

    @Override
    public Node cloneNode( boolean deep )
    {
        Object copy = super.cloneNode(deep);
        // The clone's attributes field is replaced by a map from copyFor bound to the clone, so
        // attribute changes on the copy are made through its own map.
        AttributeMap copiedAttributes = this.attributes.copyFor((NamedElement)copy);
        ((NamedElement)copy).attributes = copiedAttributes;
        return (Node)copy;
    }

    @Override
    public NamedNodeMap getAttributes()
    {
        Object result;
        // The sync must run before the field is read, or a caller could see a map missing pending
        // attribute data.
        if ( needsAttributeSync() ) {
            syncAttributes();
        }
        result = attributes;
        return (NamedNodeMap)result;
    }

    @Override
    public String getNodeName()
    {
        // The name is read after syncData for the same reason, because syncing may set nodeName.
        if ( needsDataSync() ) {
            syncData();
        }
        return nodeName;
    }

    @Override
    public short getNodeType()
    {
        return ELEMENT;
    }
}
