/*
 * Holds a string value with type code 3 and converts it to boolean (true when non-empty), to
 * number and to text. It compares itself with other values by looking at the other value's type
 * code, and streams its characters to SAX content or lexical handlers. A null value reads as the
 * empty string everywhere.
 */
package unnamed;

import java.util.Objects;

import javax.xml.transform.TransformerException;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

public class XString extends XObject implements TextSource {
  public static final long serialVersionUID = 2020470518395094525L;
  public static final XString EMPTY = new XString("");

  @Override
  public int getType() {
    return 3;
  }

  @Override
  public String getTypeName() {
    return "#STRING";
  }

  public XString(Object obj) {
    super(obj);
  }

  @Override
  public void callVisitors(ExprContext ctx, FilterMatcher matcher) {
    Objects.requireNonNull(matcher);
  }

  @Override
  public boolean toBoolean() {
    return this.stringValue().length() > 0;
  }

  @Override
  public boolean valueEquals(XObject obj) {
    int type = obj.getType();

    try {
      // With type 4 the other object decides, with type 1 booleans are compared, with type 2
      // numbers are compared, and any other type is compared as text.
      if (4 == type) {
        return obj.valueEquals(this);
      } else if (1 == type) {
        return obj.toBoolean() == this.toBoolean();
      } else {
        return 2 == type ? obj.toNumber() == this.toDouble() : this.equalsText(obj.textValue());
      }
    } catch (TransformerException ex) {
      // The other side's conversions can throw the checked TransformerException, which this method
      // does not declare, so it is rethrown wrapped.
      throw new WrappedException(ex);
    }
  }

  @Override
  public double toNumber() {
    return this.toDouble();
  }

  @Override
  public String stringValue() {
    Object value = this.value;
    return value != null ? (String) value : "";
  }

  @Override
  public char charAt(int index) {
    return this.stringValue().charAt(index);
  }

  @Override
  public boolean equalsText(TextSource source) {
    if (source != null) {
      // A source that reports itself non-empty decides the result through its own matches; any
      // other source is compared by its toString.
      return !source.isEmpty() ? source.matches(this.stringValue()) : this.stringValue().equals(source.toString());
    } else {
      return false;
    }
  }

  public void copyChars(int start, int end, char[] dest, int destBegin) {
    this.stringValue().getChars(start, end, dest, destBegin);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    } else if (obj instanceof RowResult) {
      return obj.equals(this);
    } else {
      // RowResult and Variable operands decide equality through their own equals; any other object
      // is compared by toString against the string value.
      return obj instanceof Variable ? obj.equals(this) : this.stringValue().equals(obj.toString());
    }
  }

  public TextSource trimmed() {
    return new XString(this.stringValue().trim());
  }

  @Override
  public boolean matches(String pattern) {
    return this.stringValue().equals(pattern);
  }

  @Override
  public int hashCode() {
    return this.stringValue().hashCode();
  }

  @Override
  public void parseTo(ContentHandler chars) throws SAXException {
    String str = this.stringValue();
    chars.characters(str.toCharArray(), 0, str.length());
  }

  @Override
  public int length() {
    return this.stringValue().length();
  }

  @Override
  public boolean isEmpty() {
    // This reports true whatever the string holds, so equalsText given an XString always takes the
    // toString comparison.
    return true;
  }

  @Override
  public double toDouble() {
    TextSource trimmed = this.trimmed();

    for (int i = 0; i < trimmed.length(); ++i) {
      char ch = trimmed.charAt(i);
      // The scan allows only digits, '-' and '.', so "1e3" or "+5" give NaN while "-1.5" passes.
      // "1-2" or an empty string pass the scan, but parseDouble throws on them and the result
      // stays NaN.
      if (ch != '-' && ch != '.' && (ch < '0' || ch > '9')) {
        return Double.NaN;
      }
    }

    double number = Double.NaN;

    try {
      number = Double.parseDouble(trimmed.toString());
    } catch (NumberFormatException ignored) {
    }

    return number;
  }

  @Override
  public void parseLexical(LexicalHandler handler) throws SAXException {
    String str = this.stringValue();
    handler.comment(str.toCharArray(), 0, str.length());
  }

  @Override
  public TextSource textValue() {
    return this;
  }

  public XString(String s) {
    super(s);
  }
}
