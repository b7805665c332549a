package unnamed;

/**
 * Lookup request settings: result set type and fetch size. It builds ResultSetImpl objects from
 * protocol entities.
 */
public class ResultSetOptions implements LookupRequest
{
  public ReportSeverity.ResultSetType resultSetType = ReportSeverity.ResultSetType.FORWARD_ONLY;

  public int fetchSize = 1;

  /**
   * The only constructor, so both field initialisers are always overwritten.
   */
  public ResultSetOptions(ReportSeverity.ResultSetType resultSetType, int fetchSize)
  {
    this.resultSetType = resultSetType;
    this.fetchSize = fetchSize;
  }

  @Override
  public Object createFromEntity(Entity3 protocolEntity)
  {

    if (protocolEntity instanceof LogEntryHeader)
    {
      return new ResultSetImpl((LogEntryHeader) protocolEntity);
    }
    else if (protocolEntity instanceof RowCursor)
    {
      return new ResultSetImpl((RowCursor) protocolEntity);
    }

    // Any entity other than LogEntryHeader or RowCursor, including null, ends in a
    // SqlStateException.
    throw SqlErrors.createException(SqlStateException.class, "Unknown ProtocolEntity class " + protocolEntity); //$NON-NLS-1$

  }

  @Override
  public ReportSeverity.ResultSetType getResultSetType()
  {
    return this.resultSetType;
  }

  @Override
  public int getFetchSize()
  {
    // Delegates to the shared default rule; getConfiguredFetchSize returns the raw field value.
    return LookupRequestDefaults.getFetchSize(this);
  }

  @Override
  public Object createFromMessage(Message2 protocol)
  {
    return LookupRequestDefaults.createFromMessage(this, protocol);
  }

  @Override
  public int getConfiguredFetchSize()
  {
    return this.fetchSize;
  }
}
