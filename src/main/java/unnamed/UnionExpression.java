/*
 * Expression joining the results of two subexpressions. evaluate executes left then right, merges
 * them through combine, and detaches both inputs only after the merge; the base combine returns
 * null. visit and collectNodes also walk left before right.
 */
package unnamed;

import java.util.Objects;
import java.util.Vector;

import javax.xml.transform.TransformerException;

public class UnionExpression extends Expression2 implements ExprContext {

    public Expression2 left;
    public Expression2 right;

    @Override
    public void visit(ExprContext content, FilterMatcher visitor) {
        Objects.requireNonNull(visitor);
        // The left side is visited with a fresh ChildVisitor as context, the right side with this
        // expression.
        left.visit(new ChildVisitor(), visitor);
        right.visit(this, visitor);
    }

    @Override
    public XObject evaluate(ExecutionContext exctxt) throws TransformerException {
        XObject ds1 = left.execute(exctxt, true);
        XObject ds2 = right.execute(exctxt, true);
        XObject first = combine(ds1, ds2);
        ds1.detach();
        ds2.detach();
        return first;
    }

    @Override
    public void collectNodes(Vector v, int type) {
        left .collectNodes(v, type);
        right.collectNodes(v, type);
    }

    public XObject combine(XObject obj1, XObject obj2) {
        return null;
    }


    public class ChildVisitor implements ExprContext {

    }


    public static final long serialVersionUID = -3037139537171050430L;
}
