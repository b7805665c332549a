/*
 * Filter that matches an XObject when its boolean value equals the flag given at construction; a
 * TransformerException from that conversion is rethrown wrapped in WrappedException.
 */
package unnamed;

import javax.xml.transform.TransformerException;

public class BooleanFilter extends ObjectFilter {

  public final boolean expected;

  public BooleanFilter(boolean b) {
    super(b);
    this.expected = b;
  }

  @Override
  public boolean matches(XObject head) {
    try {
      return expected == head.toBoolean();
    } catch (TransformerException e) {
      throw new WrappedException(e);
    }
  }

  public static final long serialVersionUID = -8064147275772687409L;

}
