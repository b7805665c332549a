package unnamed;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Implementations must satisfy both the JDBC Statement and Statement2 contracts.
 */
public interface ExtendedStatement extends Statement, Statement2 {
  /**
   * Set strict mode
   */
  void setStrict(boolean strict) throws SQLException;
  
  /**
   * Get wrapped statement
   */
  Statement2 getWrapped();
  
  void setNotifier(StatementNotifier notifier);
}
