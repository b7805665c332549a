/*
 * Connection contract that adds catalog and schema selection and a privilege check, each able to
 * throw SQLException.
 */
package unnamed;

import java.sql.SQLException;

public interface ConnectionApi extends DatabaseConnection
{
    public void setCatalogName(String catalogName) throws SQLException;
    
    public void setSchemaName(String schemaName) throws SQLException;
    
    public abstract boolean hasPrivilege(String priviliege) throws SQLException;
    
}
