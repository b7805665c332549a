/*
 * Serializable stylesheet node with lazily created collections of children and other parts, a link
 * to its parent stylesheet, and the root node it shares with that parent. It resolves a base URI
 * from the system id it is given through setLocator. It walks parent links to find the top-level
 * sheet, and it reports fixed node type codes and the name "stylesheet".
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

import javax.xml.transform.SourceLocator;
import javax.xml.transform.TransformerException;

public class Stylesheet extends DTMNode implements Serializable
{
  public static final long serialVersionUID = 2085337282743043776L;

  public Vector children;
  public Vector elements;
  public Vector imports;
  public Vector includes;
  public Vector outputs;
  public Vector decimalFormats;

  public Vector keys;
  public Vector attributeSets;
  public Vector namedTemplates;
  public Vector variables;
  
  public Stack parentStack;

  public String systemId;
  public String baseUri=null;
  public Stylesheet parent;
  public RootNode root;

  public Element2 getElementAt(int index) {
    // A sheet whose elements vector was never created throws here for any index. Otherwise
    // Vector.elementAt throws the same exception for an index outside 0 to size minus one.
    if (elements==null) {
      throw new ArrayIndexOutOfBoundsException();
    }
    return (Element2)elements.elementAt(index);
  }

  public int getElementCount() {
    return (elements!=null)?elements.size():0;
  }

  public Stylesheet(Stylesheet parent) {
    // With a null parent, both parent and root remain null.
    if(parent!=null)
    {
        this.parent=parent;
        root=parent.root;
    }
  }




  private void readObject(ObjectInputStream in)
    throws IOException, TransformerException
  {
    try
    {
       in.defaultReadObject();
    } catch (ClassNotFoundException cnfe)
    {
      // The checked ClassNotFoundException is rethrown as a TransformerException, because
      // readObject declares only IOException and TransformerException.
      throw new TransformerException(cnfe);
    }
  }

  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    out.defaultWriteObject();
  }

  public void addChild(TemplateNode child) {
    if (children==null) {
      children = new Vector();
    }
    children.addElement(child);
    // Adding a child also points the child's parent field back at this sheet.
    child.parent=this;
  }

  // Walks up the parent chain until the top-level stylesheet is reached.
  @Override
  public Element2 getTopStylesheet() {

    Stylesheet sheet=this;
    // The loop ends only at a sheet whose isTopLevel returns true. This base version returns
    // false, so the walk depends on an override somewhere up the parent chain.
    while(sheet.isTopLevel()==false)
        sheet=sheet.parent;
    return (Element2)sheet;
  }


  @Override
  public boolean isExcludedPrefix(String uri, String prefix)
  {
      return false;
  }


  public boolean isTopLevel()
  {
      return false;
  }


  @Override
  public RootNode getRoot()
  {
        return root;
  }


  @Override
  public void setLocator(SourceLocator source)
  {
        // A null locator leaves systemId, baseUri and the inherited locator unchanged.
        if ( source!= null) {
            LocatorImpl loc=(LocatorImpl)source;
            loc.getPublicId();
            systemId=loc.getSystemId();

            // The base URI stays unset when the system id cannot be resolved.
            if(systemId!=null)try{baseUri=Assertions.resolveUri(systemId,null);}catch(TransformerException e){}
            super.setLocator(loc);
        }
  }


    @Override
    public short getNodeType() {
        return 9;
    }


  @Override
  public Stylesheet asStylesheet()
  {
    return this;
  }




    @Override
    public String getNodeName() {
        return "stylesheet";
    }




    @Override
    public int getNodeTypeCode() {
        return 25;
    }
}
