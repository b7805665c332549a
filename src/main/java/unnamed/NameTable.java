/*
 * Binary record that holds parallel arrays of names and one-byte quality values, with count
 * marking how many slots are in use. The constructor reads an unsigned-short record id and then
 * name/quality pairs until a read fails. getHeaderBytes and getBodyBytes write the id and the
 * pairs back in that same layout. toString prints both lists.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NameTable extends BinaryRecord
{
	public String[] names;
	public int[] qualities;
	public int count;
	
	public NameTable (byte[] bytes) throws IOException 
	{
		super((byte) 8);
		 
		ByteArrayInputStream bis = new ByteArrayInputStream (bytes);
		DataInputStream	dis = new DataInputStream (bis);
		recordId = dis.readUnsignedShort();
		boolean eof = false;
		count = 0;
		names = new String[10];
		qualities = new int[10];
		// Any exception ends the loop, including the end of input. Once count reaches 10, the
		// array store itself throws, so at most ten pairs are kept.
		while (!eof) 
		{
			try 
			{
				names[count] = BinaryRecord.readString (dis);
				// count grows only after both the name and its quality have been read, so a
				// trailing name without a quality byte is left out.
				qualities[count++] = dis.readByte ();
			} catch (Exception e) 
			{
				eof = true;
			}
		}
		dis.close();
	}
	

	@Override
	public byte getFlags () 
	{
		// Bit value 2 is always set, and 8 is added when flagged is true, giving 2 or 10.
		int flags = 2;
		if (flagged)
			flags |= 8;
		return (byte)flags;
	}


	@Override
	public byte[] getBodyBytes () throws SerializationException 
	{
		try 
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream ();
			DataOutputStream dos = new DataOutputStream (bos);
			for (int i = 0; i < count; i++) 
			{
				BinaryRecord.writeString (dos, names[i]);
				// writeByte keeps only the low 8 bits, and the constructor's readByte sign-extends
				// them, so a quality of 200 reads back as -56.
				dos.writeByte (qualities[i]);
			}	
			dos.flush();
			return bos.toByteArray();
		} catch (IOException e) 
		{
			throw new SerializationException (e);
		}
	}

	@Override
	public byte[] getHeaderBytes () throws SerializationException 
	{
		try 
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream ();
			DataOutputStream dos = new DataOutputStream (bos);
			// The header is only the record id, written as two bytes from its low 16 bits.
			dos.writeShort (recordId);
			dos.flush();
			return bos.toByteArray();
		} catch (IOException e) 
		{
			throw new SerializationException (e);
		}
	}

	@Override
	public String toString () 
	{
		// Output is the superclass text followed by, for example, names:["a", "b"] qos:[1, 2].
		StringBuffer buf = new StringBuffer ();
		buf.append (super.toString());
		buf.append (" names:[");
		for (int i = 0; i < count; i++) 
		{
			if (i > 0)
				buf.append (", ");
			buf.append ("\"");
			buf.append (names[i]);
			buf.append ("\"");
		}
		buf.append ("] qos:[");
		for (int i = 0; i < count; i++) 
		{
			if (i > 0)
				buf.append (", ");
			buf.append (qualities[i]);
		}
		buf.append ("]");
		return buf.toString();
	}
}
