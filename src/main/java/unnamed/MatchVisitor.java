/*
 * Sets matched when the outermost expression it visits is one of the listed kinds. For any other
 * expression it walks that expression's children through callVisitors. The depth counter makes
 * those nested acceptAll calls run at depth 2 and return without testing anything.
 */
package unnamed;

public class MatchVisitor extends FilterMatcher {
  public boolean matched = false;
  public int depth = 0;

  @Override
  public boolean acceptAll(ExprContext ctx, Expression2 expr) {
    ++depth;
    if (depth == 1) {
      if (expr instanceof VariableReference || expr instanceof Variable || expr instanceof FunctionCall || expr instanceof AddOperator
        || expr instanceof Filter || expr instanceof PathExpr || expr instanceof PredicateExpr || expr instanceof TypeConverter
        || expr instanceof AbstractNode) {
        matched = true;
      } else {
        expr.callVisitors(ctx, this);
      }
    }
    depth--;
    // Always returns false, whether or not a match was found.
    return false;
  }

  @Override
  public boolean accept(ExprContext ctx, AbstractNode node) {
    return true;
  }
}
