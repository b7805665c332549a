/*
 * Expression node that wraps a single delegate expression. The delegate is attached at index 0 and
 * takes this node as its owner. Collecting and visiting are handed on to the delegate only when
 * one is set.
 */
package unnamed;

import java.util.Vector;

public class DelegatingNode extends AbstractNode
  implements ExprContext {
  public static final long serialVersionUID = -5180174180765609758L;
  public Expression2 delegate;

  @Override
  public void collect(Vector vector, int offset)
  {
    if (this.delegate != null)
      this.delegate.collect(vector, offset);
  }

  @Override
  public void visit(FilterMatcher matcher)
  {
    if (this.delegate != null)
      this.delegate.visitChildren(this, matcher);
  }

  @Override
  public void checkIndex(int index)
  {
    // checkIndex accepts only 1, while attach accepts only 0. Any other index raises the error
    // from unsupported.
    if (index != 1)
      unsupported();
  }

  @Override
  public void unsupported()
  {
    try {
      throw new MessageException(
         XPathErrorMessages.createMessage("one", null));
    } catch (Throwable thrown) {
      // rethrow never returns normally. Its RuntimeException return type only lets the call be
      // written as a throw.
      throw rethrow(thrown); }
  }

  @Override
  public void attach(Expression2 expr, int index) {
    if (index != 0)
      unsupported();
    this.delegate = expr;
    // delegate is assigned before setOwner runs, so a null expr is stored and then fails with a
    // NullPointerException.
    expr.setOwner(this);
  }

  // lets a checked exception pass through a method that does not declare it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
