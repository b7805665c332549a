/*
 * Presents a slice of a char array as an XPath string: the array is kept in the inherited field d,
 * and offset and count mark the slice. Character reads, copies and SAX events all index into that
 * array starting at offset. stringValue builds a String from the slice only once and reuses it.
 */
package unnamed;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

public class CharArrayString extends XString
{
  public int count;
  public int offset;
  public String cachedString = null;

  public static final long serialVersionUID = -2235248887220850467L;

  public CharArrayString(char[] chars, int offset, int count)
  {
    super(chars);
    this.offset = offset;
    this.count = count;
    if (chars == null) {
      throw new IllegalArgumentException(XPathErrorMessages.createMessage("ER_FASTSTRINGBUFFER_CANNOT_BE_NULL", null));
    }
  }
  
  public Object toObject()
  {
    return stringValue();
  }
  
  /**
   * For chars "hello world" with offset 6 and count 5, this returns "world". The String is created
   * on the first call and cached for later ones.
   */
  public String stringValue()
  {
    if (this.cachedString == null) {
      this.cachedString = new String((char[])this.d, this.offset, this.count);
    }
    return this.cachedString;
  }
  
  public char charAt(int index)
  {
    return ((char[])this.d)[(index + this.offset)];
  }
  
  public boolean isEmpty()
  {
    return this.cachedString != null;
  }
  
  public void copyChars(int start, int length, char[] dest, int destOffset)
  {
    int i = this.offset;
    System.arraycopy((char[])this.d, i + start, dest, destOffset, length);
  }
  
  public void parseTo(ContentHandler handler)
    throws SAXException
  {
    handler.characters((char[])this.d, this.offset, this.count);
  }
  
  public int length()
  {
    return this.count;
  }
  
  public void parseLexical(LexicalHandler handler)
    throws SAXException
  {
    handler.comment((char[])this.d, this.offset, this.count);
  }
}
