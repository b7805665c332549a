package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ShortValue extends DataBlock {

    public ShortValue(int value) {
        super((byte) 4);
        this.value = value;
    }
    
    public ShortValue(byte[] bytes) throws IOException {
        super((byte) 4);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);
        // The first two bytes are read big-endian as unsigned, giving 0..65535. Fewer than two
        // bytes throws EOFException.
        value = dis.readUnsignedShort();
        dis.close();
    }
    
    @Override
    public byte[] toBytes() throws SerializationException {
        return encodeShort();
    }

    public ShortValue(NumericValue value) {
    	super((byte) 4);
    	this.value = value.value;
    }
}
