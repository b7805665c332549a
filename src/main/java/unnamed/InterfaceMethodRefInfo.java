/*
 * Member-reference constant that passes 11 to MemberRefInfo, is built from a stream or from class
 * and name-and-type indexes, and dispatches to visitInterfaceMethodRef.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class InterfaceMethodRefInfo
extends MemberRefInfo {
    @Override
    public void accept(ConstantVisitor v) {
        v.visitInterfaceMethodRef(this);
    }

    public InterfaceMethodRefInfo(DataInputStream in) throws IOException {
        super((byte)11, in);
    }

    public InterfaceMethodRefInfo(int class_index, int name_and_type_index) {
        super((byte)11, class_index, name_and_type_index);
    }
}
