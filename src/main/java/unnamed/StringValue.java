/*
 * Wraps a String as a TextSource, forwarding character access, length, hashing and comparison to
 * the held string.
 */
package unnamed;

import org.xml.sax.ContentHandler;
import org.xml.sax.ext.LexicalHandler;

public class StringValue implements TextSource {
  public String value;

  public StringValue(String v) {
    value = v;
  }

  @Override
  public char charAt(int i) {
    return value.charAt(i);
  }

  @Override
  public boolean contentEquals(TextSource other) {
    // Compares text only, so any TextSource whose toString gives the same characters counts as
    // equal.
    return value.equals(other.toString());
  }

  @Override
  public boolean equals(Object obj) {
    return value.equals(obj);
  }

  @Override
  public boolean matches(String pattern) {
    // Exact string equality; the pattern is not treated as a regular expression.
    return value.equals(pattern);
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public int length() {
    return value.length();
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public double toDouble() {
    // Parses with Double.valueOf, so "1e3" gives 1000.0 and non-numeric text gives NaN.
    try {
      return Double.valueOf(value).doubleValue();
    }
    catch (NumberFormatException e) {
      return Double.NaN;
    }
  }

  @Override
  public String toString() {
    return value;
  }

  @Override
  public void parseTo(ContentHandler ch) {}

  @Override
  public void parseLexical(LexicalHandler lh) {}
}
