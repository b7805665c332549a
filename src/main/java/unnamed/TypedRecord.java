/*
 * An opcode node with two fixed short codes and a caller-supplied index; visitors get the base
 * visit first, then visitTypedRecord.
 */
package unnamed;

public class TypedRecord extends OpcodeNode {

    public TypedRecord(int index) {
        super((short) 24,
                (short) 38, index);
    }

    @Override
    public void accept(Visitor v) {
        super.accept(v);
        v.visitTypedRecord(this);
    }

}
