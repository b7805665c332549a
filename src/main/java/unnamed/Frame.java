package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

/**
 * A single WebSocket frame, as defined in
 * <a href="http://tools.ietf.org/html/rfc6455">RFC 6455</a>
 */

public class Frame {
	/**
	 * If <code>true</code> this is the last frame of a fragmented message (or a single, non-fragmented frame)
	 */
	public boolean fin;
	/**
	 * The operation code (Opcode), as defined in the RFC
	 */
	public byte opcode;
	/**
	 * The frame's payload
	 */
	public byte[] payload;
	
	public boolean closed = false;

	/**
	 * Instantiate a new WebSocket Frame
	 */
	public Frame(final byte opcode, final boolean fin, final byte[] payload) {
		this.opcode = opcode;
		this.fin = fin;
		// The payload is cloned, so later changes to the caller's array do not reach this frame. A
		// null payload leaves the field null.
		if (payload != null) this.payload = payload.clone(); 
	}

	/**
	 * Creates a new WebSocket Frame object by reading from an InputStream
	 */
	public Frame(InputStream data) throws IOException {
		// read fin bit and opcode
		byte b = (byte) data.read();
		fin = (b & 0x80) != 0;
		opcode = (byte) (b & 0x0f);

		long len;
		// Only binary frames (opcode 2) have their length and payload read here. A close frame
		// (opcode 8) only sets closed, and any other opcode is rejected.
		if (opcode == 2) {
			b = (byte) data.read();
			boolean masked = (b & 0x80) != 0;

			// A 7-bit value of 126 means a 2-byte length follows, and 127 means an 8-byte length
			// follows.
			len = b & 0x7f;

			int lenLength = 0;
			if (len == 127)
				lenLength = 8;
			else if (len == 126)
				lenLength = 2;

			// an extended length replaces the 7-bit length
			if (lenLength > 0)
				len = 0;
			// Extended length bytes are big-endian. For example, 0x01 0x00 gives 256.
			while (--lenLength >= 0) {
				int next = data.read();
				if (next < 0) throw new EOFException("Invalid Frame: truncated length");
				len |= ((long) next & 0xff) << (lenLength * 8);
			}
			// The payload must fit in a Java array. An 8-byte length with its top bit set comes
			// out negative.
			if (len < 0 || len > Integer.MAX_VALUE)
				throw new java.io.IOException("Invalid Frame: Length: " + len);

			byte mask[] = null;
			if (masked) {
				mask = new byte[4];
				new java.io.DataInputStream(data).readFully(mask, 0, 4);
			}

			// the payload grows as its bytes arrive, rather than being allocated up front
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(len, 4096));
			// A length of 0 gives an empty chunk, and the loop below does not run.
			byte[] chunk = new byte[(int) Math.min(len, 4096)];
			long readBytes = len;
			while (readBytes > 0) {
				int read = data.read(chunk, 0, (int) Math.min(readBytes, chunk.length));
				if (read < 0) throw new EOFException("Invalid Frame: truncated payload");
				out.write(chunk, 0, read);
				readBytes -= read;
			}
			payload = out.toByteArray();

			// Each payload byte is XORed with mask byte i % 4.
			if (masked) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
		} else if (opcode == 8) {
			closed = true;
		} else {
			throw new java.io.IOException("Invalid Frame: Opcode: " + opcode);
		}
	}

	/**
	 * Lengths up to 125 fit in 7 bits. Lengths up to 0xffff use 126 plus 2 bytes, and larger ones
	 * use 127 plus 8 bytes. For example, 300 masked gives 0xFE 0x01 0x2C.
	 */
	public static void writeLength(ByteBuffer buf, int payloadLength, boolean maskit) {
		if (payloadLength < 0) throw new IllegalArgumentException("Length cannot be negative");

		int b = 0;
		if (maskit) b = 0x80;  // first bit; masking
		if (payloadLength > 0xffff) {
			buf.put((byte) (b | 127));
			buf.put((byte) 0);
			buf.put((byte) 0);
			buf.put((byte) 0);
			buf.put((byte) 0);
			buf.put((byte) ((payloadLength >> 24) & 0xff));
			buf.put((byte) ((payloadLength >> 16) & 0xff));
			buf.put((byte) ((payloadLength >> 8) & 0xff));
			buf.put((byte) (payloadLength & 0xff));
		} else if (payloadLength >= 0x7e) {
			buf.put((byte) (b | 126));
			buf.put((byte) (payloadLength >> 8));
			buf.put((byte) (payloadLength & 0xff));
		} else {
			buf.put((byte) (b | payloadLength));
		}
	}

	/**
	 * Encode the object into a byte array
	 */
	public byte[] encode() {
		// The extended length adds 2 or 8 bytes. For example, a 200-byte payload gives 200 + 6 + 2
		// = 208.
		int size = payload.length + 6;  // opcode byte, length byte, and 4 mask bytes

		if (payload.length > 0xffff)
			size += 8;
		else if (payload.length >= 0x7e)
			size += 2;

		ByteBuffer buf = ByteBuffer.allocate(size);

		// The fin flag goes in the high bit and the opcode in the low nibble.
		buf.put((byte) (opcode & 0xf | (fin ? (byte) 0x80 : 0)));

		SecureRandom gen = new SecureRandom();
		byte mask[] = {(byte) gen.nextInt(0xff), (byte) gen.nextInt(0xff), (byte) gen.nextInt(0xff), (byte) gen.nextInt(0xff)};
		// Encoded frames are always masked.
		writeLength(buf, payload.length, true);

		buf.put(mask);
		// The XOR is written only to the buffer, so after encode() the field still holds the unmasked bytes.
		for (int i = 0; i < payload.length; i++) buf.put((byte) (payload[i] ^ mask[i % 4]));
		((Buffer) buf).flip();
		// The buffer was sized exactly, so its backing array is the whole frame.
		return buf.array();
	}
}
