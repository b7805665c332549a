/*
 * Reads length-prefixed packets from a socket connection. readHeader reads a four-byte header,
 * rejects lengths above the configured maximum and records the header's state. readPayload then
 * reads exactly that many bytes, reusing a cached buffer when one is given. Any read failure
 * force-closes the socket before the exception is rethrown.
 */
package unnamed;

import java.io.IOException;
import java.util.Optional;

public class PacketReader implements ResultCache{

	public Property<Integer> maxLength;
	/**
	 * Holds -1 until a header is read; reset sets it to 0, and each readHeader stores the header's
	 * state.
	 */
	public byte state = -1;
	public ConnectionConfig channel;

	public PacketReader(ConnectionConfig channel, Property<Integer> maxLength) {
		this.channel = channel;
		this.maxLength = maxLength;
	}

	@Override
	public void reset() {
		this.state = 0;
	}

	@Override
	public CacheRequest readHeader() throws IOException {
		TrackRequest header = new TrackRequest();
		try {
			((SocketConnection) this.channel).getInputStream().readFully(header.buffer.array(), 0, 4);
			int length = header.getLength();
			// An oversized length is rejected before any payload is read; for example, a header
			// length of 70000 with a limit of 65535 throws and closes the socket.
			if (length > this.maxLength.getValue()) {
				throw new LengthExceededException(length, this.maxLength.getValue());
			}
		} catch (IOException | LengthExceededException ex) {
			// A failure while closing is ignored so that the original read error is the one
			// rethrown.
			try {
				((SocketConnection) this.channel).forceClose();
			} catch (Exception ex2) {

			}
			throw ex;
		}
		this.state = header.getState();
		return header;
	}

	@Override
	public Message readPayload(Optional cachedBuffer, CacheRequest readHeader) throws IOException {
		TrackRequest header = (TrackRequest) readHeader;
		try {
			int length = header.getLength();
			final PacketBuffer buffer;
			if (cachedBuffer.isPresent()) {
				buffer = (PacketBuffer) cachedBuffer.get();
				buffer.position = 0;
				// The cached array is replaced only when it is too small. A larger array is kept,
				// and setLength marks how much of it is in use.
				if (buffer.bytes.length < length) {
					buffer.bytes = new byte[length];
				}
				buffer.setLength(length);
			} else {
				buffer = new PacketBuffer(new byte[length]);
			}
			int read = ((SocketConnection) this.channel).getInputStream().readFully(buffer.bytes, 0, length);
			if (read != length) {
				throw new IOException(Messages.getString("PacketReader.1", new Object[] { length, read }));
			}
			return buffer;
		} catch (IOException ex) {
			try {
				((SocketConnection) this.channel).forceClose();
			} catch (Exception exception) {

			}
			throw ex;
		}
	}

	@Override
	public byte getState() {
		return this.state;
	}

	@Override
	public ResultCache copy() {
		return PacketUtils.copyOf(this);
	}

}
