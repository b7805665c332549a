package unnamed;

public class AddOperator extends UnionExpression {
    public static final long serialVersionUID = -4492072861616504256L;
    
    @Override
    public XObject combine(XObject left, XObject right) {
	// Both operands are converted to double, so the sum is always a double.
	return new Variable((double)left.asDouble() + right.asDouble());
    }

}
