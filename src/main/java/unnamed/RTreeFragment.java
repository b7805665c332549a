package unnamed;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

/**
 * Result tree fragment addressed by a raw tree index; its text is cached after the first read.
 */
public class RTreeFragment
        extends XObject
        implements Cloneable {

    public static final long serialVersionUID = -3201553822254911567L;

    /**
     * Raw tree index that points to a document fragment
     */
    public int index = -1;

    public boolean dirty = false;
    public TextSource cachedNode = null;

    public FragmentHolder holder;

    public RTreeFragment(int index, ExecutionContext xctxt, ExpressionNode expr) {
        super(null);
        setSource(expr);
        this.index = index;

        FragmentHolder rtfm = null;

        // Holders are shared per type id through the execution context's map, so fragments of one
        // type use the same holder.
        ColumnRef r = xctxt.columnResolver.resolve(index);

        // When the index resolves to nothing, holder stays null.
        if (r != null) {

            int ntype = xctxt.columnResolver.getTypeId(r);

            // A newly created map is empty, so the lookup is skipped and a holder is made below.
            if (xctxt.fragmentHolders == null) {
                xctxt.fragmentHolders = new HashMap();
            } else {

                Integer key = new Integer(ntype);

                if (xctxt.fragmentHolders.containsKey(key)) {
                    rtfm = (FragmentHolder) xctxt.fragmentHolders.get(key);
                }
            }

            if (null == rtfm) {
                rtfm = new FragmentHolder(ntype, xctxt);

                xctxt.fragmentHolders.put(new Integer(ntype), rtfm);
            }
        }
        holder = rtfm;

    }

    /**
     * Tell what kind of class this is.
     *
     * @return 5.
     */
    @Override
    public int getType() {
        return 5;
    }

    /**
     * Given a request type, return the equivalent string.
     * For diagnostic purposes.
     *
     * @return type string "#RTREEFRAG"
     */
    @Override
    public String getTypeName() {
        return "#RTREEFRAG";
    }

    /**
     * Cast result object to a boolean.
     *
     * @return true always for this class.
     */
    @Override
    public boolean toBoolean() {
        return true;
    }

    /**
     * Compares this fragment with another object.
     */
    @Override
    public boolean isEqual(XObject obj2) {
      try {
        if (4 == obj2.getType()) {
          return obj2.isEqual(this);
        } else if (1 == obj2.getType()) {
          // This fragment is always true, so equality reduces to the other object's boolean value.
          return (true == obj2.toBoolean()) ? true : false;
        }else if (2 == obj2.getType()) {
          // Plain double comparison: a NaN text value never equals anything, including another
          // NaN.
          return (toNumber() == obj2.toNumber()) ? true : false;
        }else if (4 == obj2.getType()) {
          return toText().contentEquals(obj2.toText());
        } else if (3 == obj2.getType()) {
          return toText().contentEquals(obj2.toText());
        } else if (5 == obj2.getType()) {
          return toText().contentEquals(obj2.toText());            
        } else {
          
          return super.isEqual(obj2);
        }
      } catch (TransformerException te) {
        throw new WrappedException(te);
      }
    }

    /**
     * Cast result object to a number.
     *
     * @return the numeric value of the fragment's text.
     */
    @Override
    public double toNumber() {
        // Parses the fragment's text, using the cached text from toText.
        double num = toText().toDouble();

    return num;
    }

    /**
     * Return object.
     * @return document fragment.
     */
    @Override
    public Object getObject() {
      
      // With a document present, a node set referencing this index is returned instead of the
      // stored value.
      if(this.holder.document != null)
        return new NodeSetValue(new NodeRef(index,this.holder.document.documentHandle));
      else
        return value; 
    }

    /**
     * Cast result object to a string.
     *
     * @return the fragment's text, or an empty string
     */
    @Override
    public String toStringValue() {
      
      String str = holder.reader.getText(index).toString();
        return (str == null) ? "" : str;
    }

    /**
     * Returns the text of the document fragment, caching it.
     *
     * @return text from document fragment
     */
    @Override
    public TextSource toText() {
      
      // Later calls reuse the first text read; toStringValue reads afresh each time.
      if(this.cachedNode == null)
        this.cachedNode = holder.reader.getText(index);
      
        return cachedNode;
    }

    @Override
    public void release() {
    // Only a dirty fragment clears anything, and it clears the shared holder, which affects every
    // fragment using that holder.
    if(dirty)
    {
      this.holder.reader = null;
      this.holder.document = null;
      value = null;
    }
    }

    @Override
    public void setDirty(boolean dirty)
    {
      this.dirty = dirty;
    }

    public RTreeFragment(Expression2 expr) {
        super(expr);
    }
}
