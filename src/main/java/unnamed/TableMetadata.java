/*
 * Table metadata with columns, a uniqueness flag, index and lookup maps, a cache that can be
 * cleared, and child tables that can be added or removed.
 */
package unnamed;

import java.util.Map;

public interface TableMetadata extends Entity3 {
    int getColumnIndex(String name, boolean flag, int index);
    Column[] getColumns();
    boolean isUnique();

    void setColumns(Column[] columns);
    void setIndexes(Map<String, Integer> indexes);
    void removeChild(TableMetadata child);

    Map<String, Integer> getIndexes();
    void setIndexMap(Map<String, Integer> indexMap);
    Map<String, Integer> getIndexMap();
    void clearCache();

    void addChild(TableMetadata child);
    void setLookupCache(Map<String, Integer> cache);
}
