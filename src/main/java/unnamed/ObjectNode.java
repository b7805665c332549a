/*
 * Leaf node whose value is either one String stored under the node's own name or a PropertyMap of
 * many properties. Reading the own-name property uses the plain String, while setting another
 * name, asking for the map, hasProperty or resolveProperty turns it into a map for good. It
 * reports no children, and copying clones the map so the copy does not share it.
 */
package unnamed;

import java.util.List;

public abstract class ObjectNode extends NodeBase {
    /**
     * Holds null, a String or a PropertyMap; any other type fails the String casts in
     * convertToPropertyMap and getProperty.
     */
    public Object value;

    public String getStringValue() {
        return getProperty(nodeName());
    }

    // turns a single stored value into a property map keyed by the node name
    public final void convertToPropertyMap() {
        Object obj = value;
        if (!(obj instanceof PropertyMap)) {
            PropertyMap propertyMap = new PropertyMap();
            value = propertyMap;
            if (obj != null) {
                propertyMap.put(nodeName(), (String) obj);
            }
        }
    }

    @Override
    public String resolveProperty(String propName) {
        convertToPropertyMap();
        return super.resolveProperty(propName);
    }

    @Override
    public String getProperty(String propName) {
        Assertions.notNull(propName);
        if (!(value instanceof PropertyMap))
            return propName.equals(nodeName()) ? (String) value : "";
        return super.getProperty(propName);
    }

    @Override
    public NodeBase setProperty(String propName, String value) {
        // Example: setting the node's own name on a plain value replaces the String, while any
        // other name first moves the old String into a new map under the node name.
        if (!(this.value instanceof PropertyMap) && propName.equals(nodeName()))
            this.value = value;
        else {
            convertToPropertyMap();
            super.setProperty(propName, value);
        }
        return this;
    }

    @Override
    public final PropertyMap getProperties() {
        convertToPropertyMap();
        return (PropertyMap) this.value;
    }

    @Override
    public String getInheritedValue() {
        return ((parent != null) ? 1 : 0) != 0 ? parent.getInheritedValue() : "";
    }


    @Override
    public int getChildCount() {
        return 0;
    }


    @Override
    public NodeBase copy(NodeBase parent) {
        ObjectNode child = (ObjectNode) super.copy(parent);
        if (value instanceof PropertyMap) child.value = ((PropertyMap) value).clone();
        return child;
    }


    @Override
    public NodeBase clearChildren() {
        return this;
    }


    @Override
    public List<NodeBase> getChildren() {
        return NodeBase.EMPTY_CHILDREN;
    }

    @Override
    public boolean hasProperty(String propName) {
        convertToPropertyMap();
        return super.hasProperty(propName);
    }

    @Override
    public final boolean hasProperties() {
        // Unlike the other queries, this does not convert, so a plain String value reports false.
        return value instanceof PropertyMap;
    }
}
