/*
 * Matcher whose acceptAll accepts every node, ignoring the expression passed in.
 */
package unnamed;

public class FilterMatcher
{
  public boolean accept(AbstractNode node, ExprContext context)
  {
    throw null;
  }

  public boolean acceptAll(AbstractNode node, Expression2 expression)
  {
    return true;
  }
}
