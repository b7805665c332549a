/*
 * Wraps a ConnectionHandler2 as an SQL connection and forwards catalog, schema, privilege,
 * statement closing and close calls to it. Each delegated call catches the handler's
 * BaseSqlException and rethrows the SQLException that ExceptionMapper.translate builds with this
 * connection's error handler.
 */
package unnamed;

import java.sql.SQLException;

public class DelegatingConnection extends ConnectionWrapper
      implements SessionOptions{

   public DelegatingConnection(ConnectionHandler2 handler) {
      super(handler);
   }
   
  @Override
  public Delegate getDelegate() {
    // The stored delegate is returned as the ConnectionHandler2 that the constructor requires.
    return (ConnectionHandler2) delegate;
  }
  

  @Override
  public void setCatalogName(String name) throws SQLException {
      try {
         ((ConnectionHandler2) delegate).setCatalogName(name);
      } catch (BaseSqlException e) {
         throw ExceptionMapper.translate(e, getErrorHandler());
      }
  }

  
  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
      try {
         // The check succeeds only for types that this wrapper itself implements; the delegate is
         // not consulted.
         return iface.isInstance(this);
      } catch (BaseSqlException e) {
         throw ExceptionMapper.translate(e, getErrorHandler());
      }
  }

  @Override
  public void closeStatements() throws SQLException {
      try {
          ((ConnectionHandler2) delegate).closeStatements();
      } catch (BaseSqlException e1) {
          try {
				throw ExceptionMapper.translate(e1, getErrorHandler());
			} catch (BaseSqlException e) {
				throw ExceptionMapper.translate(e, getErrorHandler());
			}
      }
  }
 
  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
      try {
         try {
            // Unwrapping returns this object cast to the requested type. A failed cast becomes an
            // exception with SQL state S1009, carrying the Common.UnableToUnwrap message with the
            // type's name.
            return iface.cast(this);
         } catch (ClassCastException e) {
            throw DialogUtils.createException(
                  Messages.getString("Common.UnableToUnwrap",
                        new Object[] { iface.toString() }),
                  "S1009", getErrorHandler());
         }
      } catch (BaseSqlException e) {
         throw ExceptionMapper.translate(e, getErrorHandler());
      }
  }
    
  @Override
  public void close() throws SQLException {
      try {
    	 ConnectionHandler2 localHandler = (ConnectionHandler2) delegate;
    	 // Locking on the handler makes close wait for any other code synchronized on the same
    	 // handler, so the connection is not closed in the middle of such a block.
    	 synchronized(localHandler){
    		 localHandler.closeConnection();
    	 }
      } catch (BaseSqlException e) {
         throw ExceptionMapper.translate(e, getErrorHandler());
      }
  }
    
    @Override
    public void setSchemaName(String name) throws SQLException {
        try {
            ((ConnectionHandler2) delegate).setSchemaName(name);
         } catch (BaseSqlException e) {
            throw ExceptionMapper.translate(e, getErrorHandler());
         }
    }
    
    @Override
    public boolean hasPrivilege(final String privilege) throws SQLException {
        try {
            // The privilege check is answered by the handler alone.
            return ((ConnectionHandler2) delegate).hasPrivilege(privilege);
         } catch (BaseSqlException e) {
            throw ExceptionMapper.translate(e, getErrorHandler());
         }
    }
    
}
