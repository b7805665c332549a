/*
 * Node with the codes 190 and 1 whose accept reports it to the visitor first as a visitable and
 * then as a simple node.
 */
package unnamed;

import java.util.Objects;

public class SimpleNode extends ValueNode implements Visitable
{    
    public SimpleNode()
    {
        super((short)190, (short)1);
    }
    
    
    @Override
    public void accept(Visitor visitor)
    {
        Objects.requireNonNull((VisitorImpl)visitor);
        visitor.visitVisitable(this);
        visitor.visitSimpleNode(this);
    }
}
