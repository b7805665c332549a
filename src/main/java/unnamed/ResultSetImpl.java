package unnamed;

/**
 * Cursor over the results of a query.
 */
public class ResultSetImpl implements Protocol2 {
	// optional. to hold results from more than one query
	public Protocol2 nextResult = null;
	/**
	 * Stays 0 when the no-argument constructor is used.
	 */
	public long updateCount;
	public long maxRows = -1;
	public String cursorName = null;
	public TableMetadata metadata;
	public RowCursor rows;

	public SqlAccessor warnings = null;

	@Override
	public synchronized Protocol2 getNextResult() {
		return nextResult;
	}

	/** cursor name, optional */
	@Override
	public String getCursorName() {
		return cursorName;
	}

	/** rows, optional */
	@Override
	public RowCursor getRows() {
		return rows;
	}

	@Override
	public long getMaxRows() {
		return maxRows;
	}

	@Override
	public boolean hasRows() {
		return rows != null;
	}

	/** set column information */
	@Override
	public void setMetadata(TableMetadata columnInfo) {
		metadata = columnInfo;
	}

	/** column information like name and type */
	@Override
	public TableMetadata getMetadata() {
		return metadata;
	}

	/** count or -1 if there is no count */
	@Override
	public long getUpdateCount() {
		return updateCount;
	}

	/**
	 * Forget about the next result.
	 */
	@Override
	public synchronized void clearNextResult() {
		nextResult = null;
	}

	/** set value to return from calls to getNextResult() */
	@Override
	public synchronized void setNextResult(Protocol2 result) {
		nextResult = result;
	}

	public ResultSetImpl() {
	}

	/** Normal results, rows of data. */
	public ResultSetImpl(RowCursor rows) {
		metadata = rows.getMetadata();
		this.rows = rows;
		// The update count starts as the row count. Exactly one row with warnings still null
		// closes the rows and sets the count to -1.
		updateCount = rows.size();
		if (this.rows.size() > 0) {
			// a single row without warnings: close the rows and report no update count
			if (updateCount == 1L && warnings == null) {
				this.rows.close();

				updateCount = -1L;
			}
		} else {
			// With no rows the update count stays 0 and the rows stay open.
			warnings = null;
		}
	}

	/**
	 * Maps startTime to updateCount, endTime to maxRows and label to cursorName. The metadata has
	 * no columns and rows stays null, so hasRows() is false.
	 */
	public ResultSetImpl(LogEntryHeader uci) {
		updateCount = uci.startTime;
		maxRows = uci.endTime;
		cursorName = uci.label;
		metadata = new ColumnIndex(new Column[] {});
	}
}
