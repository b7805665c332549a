/*
 * Read-only view of a connection: URL, properties, user name, session, database and owner.
 */
package unnamed;

import java.util.Properties;

public interface ConnectionHandle
{
  public abstract String getURL();

  public abstract Properties getProperties();
  
  public abstract String getUserName();

  public abstract ReportType getSession();
 
  public abstract StreamSource getDatabase();
  
  public abstract Object getOwner();
}
