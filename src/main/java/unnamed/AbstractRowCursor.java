/*
 * Base for row cursors that holds the metadata, current row, position and done flag, and passes
 * close, column access, position, value adding, data checks and size to UnsupportedOperationHelper
 * with this cursor as the first argument. Subclasses supply movement and the other cursor queries.
 */
package unnamed;

public abstract class AbstractRowCursor implements RowCursor {
    public TableMetadata metadata;
    /**
     * Starts at -1, before any row; getPosition does not return it directly but goes through the
     * helper.
     */
    public int position = -1;
    public boolean done = false;
    public LookupRequest<ResultProcessor, PacketBuffer> processor;

    public Row currentRow;

    @Override
    public Row getCurrentRow() {
        return currentRow;
    }

    @Override
    public void setMetadata(TableMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public void setCurrentRow(Row row) {
        this.currentRow = row;
    }

    @Override
    public TableMetadata getMetadata() {
        return metadata;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public void close() {
        UnsupportedOperationHelper.close(this);

    };

    @Override
    public SqlAccessor get(int index) {
        return UnsupportedOperationHelper.get(this, index);
    }

    @Override
    public int getPosition() {
        return UnsupportedOperationHelper.getPosition(this);
    }

    @Override
    public void addValue(SqlAccessor value) {
        UnsupportedOperationHelper.addValue(this, value);
    }

    @Override
    public boolean hasData() {
        return UnsupportedOperationHelper.hasData(this);
    }

    @Override
    public int size() {
        return UnsupportedOperationHelper.size(this);
    }
}
