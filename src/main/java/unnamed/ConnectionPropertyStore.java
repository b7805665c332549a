package unnamed;

import java.sql.Connection;
import java.util.Properties;

/**
 * Interface describing property storage in the database
 */
public interface ConnectionPropertyStore {
  /**
   * Configure the storage with the given connection
   */
  public void configure(Connection con, Properties props);

  /**
   * Store the given property in the given connection
   */
  public void store(Connection con, String name, String value);

  /**
   * Load the properties from store using the connection
   * @return properties
   */
  public Properties loadProperties(Connection con);

  /**
   * Lookup a specific property in the store using the connection
   */
  public String lookup(Connection con, String key);
  
  /**
   * Save the database properties using the connection
   */
  public void save(Connection con, Properties props);
  

}
