/*
 * Abstract base for a LookupRequest. It holds public statement-style state: connection metadata,
 * warnings, cursor, fetch size property, row limit and a closed flag. Each of its five interface
 * methods is forwarded to the same-named static helper in LookupRequestDefaults, with the object
 * itself passed as the first argument.
 */
package unnamed;

public abstract class AbstractStatement implements LookupRequest  
{
    public TableMetadata connection;
    
    public Connector warnings;

    public ValueDecoder  cursor;
    
    public Property<Integer> fetchSizeValue;
    public int maxRows = 0;
    
    public boolean closed = false;
    
    public boolean isClosed() {
        return this.closed;
    }

    @Override
    public Object createFromEntity(Entity3 obj) {
        return LookupRequestDefaults.createFromEntity(this,obj);
    }

    @Override
    public Object createFromResult(CacheResult obj) {
        return LookupRequestDefaults.createFromResult(this,obj);
    }

    @Override
    public int getResultSetMode() {
        return LookupRequestDefaults.getResultSetMode(this);
    }

    @Override
    public int getFetchSize() {
        return LookupRequestDefaults.getFetchSize(this);
    }

    @Override
    public ReportSeverity.Type getResultSetType() {
        return LookupRequestDefaults.getResultSetType(this);
    }


}
