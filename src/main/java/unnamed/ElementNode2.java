/*
 * DOM Element view whose tree links are indices into the owning document's nodeTable rather than
 * object references. Row parentIndex of that table holds the parent at slot 0 and its children
 * from slot 1, so sibling navigation moves siblingIndex by one within the row, and child access
 * reads row firstChildIndex. Attributes live in the attrs array and every lookup scans it
 * linearly; setAttribute changes only values already present, while structural mutators throw
 * NOT_SUPPORTED_ERR.
 */
package unnamed;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

public class ElementNode2 extends NodeBase implements Element {
	/**
	 * Row of ownerDoc.nodeTable holding the parent at slot 0 and the parent's children from slot
	 * 1.
	 */
	public int parentIndex = -1;
	/**
	 * This element's slot within row parentIndex; slot 1 is the parent's first child.
	 */
	public int siblingIndex = -1;
	/**
	 * Row of ownerDoc.nodeTable whose slot 1 is this element's first child; -1 means no children.
	 */
	public int firstChildIndex = -1;
	public int nodeHandle;
	public int expandedId;
	public DocumentImpl ownerDoc;
	public int typeCode;
	public String namespaceUri;
	public String localName;
	/**
	 * Must be non-null before any attribute method runs, as each reads attrs.length; an element
	 * without attributes needs an empty array.
	 */
	public Attr[] attrs;
	public ElementNode2(int nodeHandle, int expandedId, int typeCode) {
		this.nodeType = ELEMENT_NODE;
		this.nodeHandle = nodeHandle;
		this.expandedId = expandedId;
		this.typeCode = typeCode;
	}

	public void removeAttribute(String name) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Method not supported");
	}

	public void removeAttributeNS(String namespaceURI, String localName) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Method not supported");
	}

	public Attr removeAttributeNode(Attr oldAttr) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Method not supported");
	}

	public void setAttributeNS(String namespaceURI, String qualifiedName, String value) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Method not supported");
	}

	public Attr setAttributeNode(Attr newAttr) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Method not supported");
	}

	public Attr setAttributeNodeNS(Attr newAttr) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Method not supported");
	}

	public void setIdAttribute(String name, boolean isId) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Method not supported");
	}

	public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Method not supported");
	}

	public void setIdAttributeNode(Attr idAttr, boolean isId) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Method not supported");
	}
	public static boolean equalsNullSafe(String value1, String value2) {
		return value1 == null ? (value2 == null) : value1.equals(value2);
	}
	/**
	 * Linear scan by qualified name; an absent name gives the empty string, not null.
	 */
	public String getAttribute(String name) {
		for(int i = 0;i < attrs.length;i++)
			if(attrs[i].getName().equals(name))
				return attrs[i].getValue();
	return "";
}

	/**
	 * Matches the local name exactly and the namespace through equalsNullSafe, so a null
	 * namespaceURI matches only attributes without one.
	 */
	public String getAttributeNS(String namespaceURI, String localName) {
		for(int i = 0;i < attrs.length;i++)
			if(attrs[i].getLocalName().equals(localName) && equalsNullSafe(attrs[i].getNamespaceURI(), namespaceURI))
				return attrs[i].getValue();
	return "";
}
	public Attr getAttributeNode(String name) {
		for(int i = 0;i < attrs.length;i++)
			if(attrs[i].getName().equals(name))
				return attrs[i];
	return null;
}


	public Attr getAttributeNodeNS(String namespaceURI, String localName) {
		for(int i = 0;i < attrs.length;i++)
			if(attrs[i].getLocalName().equals(localName) && equalsNullSafe(attrs[i].getNamespaceURI(), namespaceURI))
				return attrs[i];
	return null;
}

	public NamedNodeMap getAttributes() {
		// Wraps attrs in a new AttributeMap on each call.
		return new AttributeMap(attrs);
	}

	public NodeList getElementsByTagName(String name) {
		// Callers get null, not an empty NodeList, so they must check before iterating.
		return null; 
	}

	public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
		return null;
	}

	public Node getFirstChild() {
		if(firstChildIndex == -1)
			return null;
		else
			return ownerDoc.nodeTable[firstChildIndex][1];
	}

	public Node getLastChild() {
		if(firstChildIndex == -1) return null;
		// Scans row firstChildIndex from slot 1 and returns the slot before the first null, or the
		// last slot when the row has no null.
		int i = 1;
		while(true) {
			if(i >= ownerDoc.nodeTable[firstChildIndex].length) {
				if (i == 1) return ownerDoc.nodeTable[firstChildIndex][i+1 -1];
				else return ownerDoc.nodeTable[firstChildIndex][i-1];
			}
			if(ownerDoc.nodeTable[firstChildIndex][i] == null) return ownerDoc.nodeTable[firstChildIndex][i - 1];
			i++;
		}
	}

	public Node getNextSibling() {
		// The last slot of the parent's row has no next sibling.
		if(siblingIndex == ownerDoc.nodeTable[parentIndex].length - 1)
			return null;
		else
			return ownerDoc.nodeTable[parentIndex][siblingIndex + 1];
	}

	public Document getOwnerDocument() {
		return ownerDoc;
	}

	public Node getParentNode() {
		return ownerDoc.nodeTable[parentIndex][0];
	}

	public Node getPreviousSibling() {
		// Slot 1 is the first child in the parent's row, so it has no previous sibling.
		if(siblingIndex == 1)
			return null;
		else
			return ownerDoc.nodeTable[parentIndex][siblingIndex - 1];
	}

	public TypeInfo getSchemaTypeInfo() {
		return null;
	}

	public String getTagName() {
		return nodeName;
	}

	public boolean hasAttribute(String name) {
		for(int i = 0;i < attrs.length;i++)
			if(attrs[i].getName().equals(name))
				return true;
	return false;
}
	public boolean hasAttributeNS(String namespaceURI, String name) {
		for(int i = 0;i < attrs.length;i++)
			if(attrs[i].getLocalName().equals(name) && equalsNullSafe(attrs[i].getNamespaceURI(), namespaceURI))
				return true;
	return false;
}
	public boolean hasAttributes() {
		return attrs.length != 0;
	}

	public boolean hasChildNodes() {
		return firstChildIndex != -1;
	}

	/**
	 * Only updates an attribute already present; an unknown name is ignored.
	 */
	public void setAttribute(String name, String value) {
		for(int i = 0;i < attrs.length;i++)
			if(attrs[i].getName().equals(name)) {
				attrs[i].setValue(value);
				return;
			}
	}
}
