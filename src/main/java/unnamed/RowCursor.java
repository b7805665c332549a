package unnamed;

import java.util.Iterator;

/**
 * Represents cursor over a set of data rows.
 * 
 */
public interface RowCursor extends Entity3, Iterator {
    /**
     * Returns the current row of this table.
     * 
     * @return row instance
     */
    Row getCurrentRow();

    /**
     * Replaces the row that getCurrentRow returns. ProtocolEntityFactory casts a non-null current
     * row to ConnectionImpl to read its statement, so setting another Row type here makes
     * result-set creation throw a ClassCastException.
     */
    void setCurrentRow(Row row);

    /**
     * Returns current metadata for this table.
     * 
     * @return metadata instance
     */
    TableMetadata getMetadata();

    /**
     * Applies specified metadata to the current table.
     * 
     * @param metadata metadata for this table
     */
    void setMetadata(TableMetadata metadata);

    /**
     * Moves current row to the row with specified row number.
     * 
     * @param position target row number 
     */
    void moveTo(int position);

    /**
     * Moves current position for this table.
     * 
     * @param offset row number to move current position.
     */
    void moveBy(int offset);

    /**
     * Positions cursor before the first row of the table.
     */
    void beforeFirst();
    /**
     * Positions cursor after the last row of the table.
     */
    void afterLast();

    /**
     * Returns <code>true</code> if this table contains rows,
     * otherwise <code>false</code>.
     */
    boolean hasData();

    /**
     * Returns <code>true</code> if this table has no rows.
     */
    boolean isEmpty();
    /**
     * Returns <code>true</code> if this table cursor points to first row,
     * otherwise <code>false</code>.
     */
    boolean isFirst();

    /**
     * Returns <code>true</code> if this table cursor points to last row,
     * otherwise <code>false</code>.
     */
    boolean isLast();

    /**
     * Indicates whether this table is done.
     * 
     * @return <code>true</code> if the table is done
     */
    boolean isDone();

    /**
     * Returns position of the current row number.
     * 
     * @return position number
     */
    int getPosition();

    /**
     * Returns amount of rows in the table.
     * 
     * @return number of rows
     */
    int size();

    /**
     * Returns column accessor by index for the current row in the table.
     * 
     * @param index a column index
     * @return column accessor
     */
    SqlAccessor get(int index);

    /**
     * Adds a column accessor to the cursor; get(int) reads accessors by index for the current row.
     * In AbstractRowCursor this call is passed straight to UnsupportedOperationHelper.
     */
    void addValue(SqlAccessor value);

    /**
     * Indicates whether cursor is positioned before the first row.
     */
    boolean isBeforeFirst();
    /**
     * Indicates whether cursor is positioned after the last row.
     */
    boolean isAfterLast();
    /**
     * Resets the cursor.
     */
    void reset();
    /**
     * Closes the cursor.
     */
    void close();
}
