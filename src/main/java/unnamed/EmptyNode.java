/*
 * Node with the codes 0 and 1 whose accept makes a single visitEmptyNode call.
 */
package unnamed;

public class EmptyNode extends ValueNode
{
    public EmptyNode()
    {
        super((short)0, (short)1);
    }
    
    
    @Override
    public void accept(Visitor visitor)
    {
        visitor.visitEmptyNode(this);
    }
}
