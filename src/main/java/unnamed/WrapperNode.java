/*
 * An expression node of fixed kind 156 that wraps an AST value. Visiting calls preVisit, then
 * visitWrapperNode.
 */
package unnamed;

public class WrapperNode extends ExprNode {

    public WrapperNode(AstValue wrappedAst) {
        super((short) 156, wrappedAst);
    }

    @Override
    public void visit(Visitor v) {
        v.preVisit(this);
        v.visitWrapperNode(this);
    }

    @Override
    public ExprNode copy() {
        return new ExprNodeCopy(wrapped);
    }

}
