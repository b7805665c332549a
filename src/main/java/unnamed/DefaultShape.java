/*
 * Concrete shape passing fixed type id 0x15 and version 0x1a up to ShapeBase; accept adds its own
 * visit last.
 */
package unnamed;

public class DefaultShape extends ShapeBase {


    public DefaultShape() {
        super((short)0x15,(short)0x1a);
    }


    public DefaultShape(int shapeInstance) {
        super((short)0x15, (short)0x1a, shapeInstance);
    }


    @Override
    public void accept(Visitor visitor) {
        // Visitors receive ControlPropToKey, GShapeGuide and ShapeBase callbacks before
        // visitDefaultShape.
        super.accept(visitor);
        visitor.visitDefaultShape(this);
    }

}
