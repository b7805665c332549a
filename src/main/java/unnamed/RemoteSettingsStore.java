/*
 * A contract for a settings store built on DatabaseConnection. It covers per-key flags and enabled
 * state, a pending key, key removal, cache clearing and a last sync code, plus access to current,
 * parent and default settings connections.
 */
package unnamed;

import java.sql.SQLException;

public interface RemoteSettingsStore extends DatabaseConnection {
   void setLastSyncCode(String code) throws SQLException;

   DatabaseConnection getCurrentSettings();

   void setPendingKey(String key) throws SQLException;

   void clearCache(String key);

   void setFlagForKey(String key, boolean flag) throws SQLException;

   void setEnabledForKey(String key, boolean enabled) throws SQLException;

   void removeKey(String key) throws SQLException;

   long getLastUpdateTime();

   DatabaseConnection getParentSettings();

   DatabaseConnection getDefaultSettings();

   boolean isKeyEnabled(String key);

   boolean hasKey(String key);
}
