/*
 * Reads column values from a row in a shared packet buffer, caching the buffer offset of the last
 * column reached so a later forward read skips only the columns in between. The row start is taken
 * from the parent's position at construction. seek moves the parent's position, and readAt,
 * getBytes and isAtEnd each seek first and then read from there.
 */
package unnamed;

public class CachedPositionReader extends AbstractBufferedReader {

	public CachedPositionReader(PacketBuffer parent, TableMetadata md, Connector connector, ValueDecoder decoder) {
		super(connector);
		this.parent = parent;
		this.state = parent.position;
		this.decoder = decoder;
		// Metadata is kept only when it has columns; otherwise the field keeps whatever the base
		// class holds.
		if (md.getColumns() != null) {
			this.metadata = md;
		}
	}

	@Override
	public <T> T readAt(int i, ValueConverter<T> visitor) {
		seek(i);
		int j = (int) this.parent.readLength(7);
		return convert(i, parent.buffer, parent.position, j, visitor);
	}

	@Override
	public SqlAccessor setInput(TableMetadata md) {
		this.metadata = md;
		return this;
	}

	// Moves the buffer to column i, starting from the cached position when moving forward.
	public int seek(int i) {
		if (i == 0) {
			this.index = 0;
			this.lineNumber = this.state;
			this.parent.position = this.state;
			return 0;
		} else if (i == this.index) {
			this.parent.position = this.lineNumber;
			return this.lineNumber;
		} else {
			int j;
			if (i > this.index) {
				// A negative cached index counts as column 0.
				j = this.index < 0 ? 0 : this.index;
				this.parent.position = this.lineNumber;
			} else {
				j = 0;
				this.parent.position = this.state;
			}

			while (j < i) {
				this.parent.skip(2);
				++j;
			}

			this.index = i;
			this.lineNumber = this.parent.position;
			return this.lineNumber;
		}
	}

	@Override
	public byte[] getBytes(int i) {
		if (isAtEnd(i)) {
			return null;
		} else {
			// isAtEnd already read at column i, so seeking again puts the parent back at the
			// cached start of column i before the bytes are read.
			this.seek(i);
			return this.parent.readBytes(2);
		}
	}

	@Override
	public boolean isAtEnd(int i) {
		this.seek(i);
		return this.atEnd = this.parent.readLength(7) == -1L;
	}
}
