/*
 * Turns protocol-level entities into JDBC objects for one connection and an optional statement.
 * The constructor copies the statement's result set type and finds the matching entry in
 * ResultSetConstants for its concurrency; createEntity then builds a ConnectionImpl for a
 * LogEntryHeader or, for a RowCursor, a result set through createResultSet, which picks
 * UpdatableResultSet for the updatable mode. Fetch size is read live from the statement, and
 * SQLExceptions are rewrapped by DialogUtils.
 */
package unnamed;

import java.sql.SQLException;

/**
 * Implementation of {@link LookupRequest} that creates JDBC-related objects
 * representing protocol entities.
 */
public class ProtocolEntityFactory implements LookupRequest {
	public Protocol2.ResultSetType resultSetType = Protocol2.ResultSetType.FORWARD_ONLY;
	/**
	 * Stays at 1, like the forward-only type, when no statement is given.
	 */
	public int resultSetConcurrency = 1;
	public DatabaseConnection connection;
	public StatementImpl statement;

	public ProtocolEntityFactory(DatabaseConnection connection,
			StatementImpl statement) {
		this.connection = connection;
		this.statement = statement;

		if (statement != null) {
			this.resultSetType = Protocol2.ResultSetType.fromJdbcType(
					statement.getResultSetType(), resultSetType);

			// Getting actually set concurrency mode
			int lookupMode = statement.getResultSetConcurrency();
			// Stores the first ResultSetConstants value whose concurrency equals the statement's,
			// or 1 when none matches; createEntity maps the stored value back to a concurrency
			// code.
			int result = 1;
			for (int cur : ResultSetConstants.getValues().clone()) {
				if (ResultSetConstants.getConcurrencyFor(cur) == lookupMode) {
					result = cur;
					break;
				}
			}

			resultSetConcurrency = result;
		}
	}

	@Override
	public Object createEntity(Entity3 entity) {
		try {
			if (entity instanceof LogEntryHeader) {
				return new ConnectionImpl((LogEntryHeader) entity, connection,
						statement);
			}

			if (entity instanceof RowCursor) {
				int concurrencyValue = ResultSetConstants
						.getConcurrencyFor(resultSetConcurrency);
				return createResultSet(concurrencyValue, resultSetType.jdbcType,
						(RowCursor) entity);
			}

			// Any other entity, null included, throws the error that DialogUtils.createError
			// builds.
			throw DialogUtils.createError(SqlStateException.class,
					"Unknown ProtocolEntity class " + entity);

		} catch (SQLException e) {
			throw DialogUtils.wrapError(e.getMessage(), e);
		}
	}

	@Override
	public int getResultSetConcurrency() {
		return resultSetConcurrency;
	}

	@Override
	public int getFetchSize() {
		try {
			return statement.getFetchSize();
		} catch (SQLException e) {
			throw DialogUtils.wrapError(e.getMessage(), e);
		}
	}

	@Override
	public Object convertTo(CacheResult result) {
		return EntityConverter.convert(this, result);
	}

	/**
	 * Creates result set for the given cursor.
	 * 
	 * @param concur
	 *            result set concurrency
	 * @param jdbcType
	 *            result set type
	 * @param cursor
	 *            table's data and metadata
	 * @return created result set instance
	 * @throws SQLException
	 */
	public ConnectionImpl createResultSet(int concur, int jdbcType,
			RowCursor cursor) throws SQLException {
		ConnectionImpl rs = null;
		StatementImpl st = statement;
		// If the cursor already has a current row, it is cast to ConnectionImpl and its statement
		// is used for the new result set instead of this factory's; a row of another type throws
		// ClassCastException.
		Row row = cursor.getCurrentRow();
		if (row != null) {
			ConnectionImpl rs0 = (ConnectionImpl) row;
			st = rs0.statement;
		}

		// 1008 is the updatable concurrency mode
		if (concur != 1008) {
			rs = new ConnectionImpl(cursor, connection, st);
		} else {
			rs = new UpdatableResultSet(cursor, connection, st);
		}

		// jdbcType is set under both the result set's lock and its connection mutex; a
		// SQLException from checkClosed is rethrown unchecked.
		synchronized (rs) {
			try {
				synchronized (rs.checkClosed().getConnectionMutex()) {
					rs.jdbcType = jdbcType;
				}
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}

		rs.setResultSetTypeCode(concur);

		// Only buffered cursors copy the statement's fetch size, and only when a statement is
		// known.
		if (cursor instanceof BufferedRowCursor) {
			if (st != null) {
				rs.setFetchSize(st.getFetchSize());
			}
		}
		return rs;
	}

	@Override
	public Protocol2.ResultSetType getResultSetType() {
		return resultSetType;
	}
}
