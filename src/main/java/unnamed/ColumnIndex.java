/*
 * Maps column names to their positions among DecodeHeader entries. A lookup tries a cache first,
 * then case-insensitive maps keyed by name, by hash name when asked, and by alias, and finally a
 * linear scan; each found index is offset by the caller's row start. clearCache builds the maps on
 * the first lookup unless copyFrom has set them. addChild shares this instance's entries and maps
 * with another ReaderInput.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ColumnIndex
  implements ReaderInput
{
  public Map<String, Integer> fieldNames = null;
  
  /**
   * Holds raw indexes without the row start, so one name resolves correctly for rows at different
   * offsets.
   */
  public Map<String, Integer> lookupCache = new HashMap();
  
  public Map<String, Integer> aliasNames = null;
  public Map<String, Integer> hashNames = null;
  
  public boolean indexBuilt = false;
  
  public DecodeHeader[] entries;
  
  public ColumnIndex() {}
  
  @Override
  public int getColumnIndex(String name, boolean hashCheck, int startOfRowData)
  {
    // entries must be set first, since clearCache reads its length.
    if (!this.indexBuilt) {
      clearCache();
    }
    
    Integer index = (Integer)this.lookupCache.get(name);
    
    int i;
    int length;
    if (index != null) {
      return index.intValue() + startOfRowData;
    }
    
    index = (Integer)this.fieldNames.get(name);
    
    if (index == null) {
      if (hashCheck) {
        index = (Integer)this.hashNames.get(name);
      }
    }
    
    if (index == null) {
      index = (Integer)this.aliasNames.get(name);
    }
    
    if (index != null) {
      // Only map hits are cached; matches from the scan below are returned uncached.
      this.lookupCache.put(name, index);
      
      return index.intValue() + startOfRowData;
    }
    
    // Compares each entry's name, then its alias, ignoring case, and returns the first match; -1
    // means no column matched.
    i = 0;
    for (length = this.entries.length; i < length; i++) {
      if (this.entries[i].name().equalsIgnoreCase(name)) {
        return i + startOfRowData;
      }
      
      if (this.entries[i].alias().equalsIgnoreCase(name)) {
        return i + startOfRowData;
      }
    }
    
    return -1;
  }
  
  @Override
  public DecodeHeader[] getColumns() {
    return this.entries;
  }
  
  @Override
  public boolean isUnique()
  {
    // Returns true as soon as any column's result action has ordinal 26 or 31 through 36.
    if (this.entries == null) {
      return false;
    }
    for (int j = 0; j < this.entries.length; j++) {
      int ordinal = this.entries[j].resultAction.ordinal();
      switch (ordinal) {
      case 26: 
      case 31: 
      case 32: 
      case 33: 
      case 34: 
      case 35: 
      case 36: 
        return true;
      }
      
    }
    return false;
  }
  
  @Override
  public void setColumns(DecodeHeader[] cells) {
    this.entries = cells;
  }
  
  @Override
  public void setIndexes(Map<String, Integer> match) {
    this.lookupCache = match;
  }
  
  @Override
  public void copyFrom(ReaderInput source)
  {
    // Takes the source's entries and maps by reference and marks the index built, so the next
    // lookup skips clearCache.
    this.entries = source.getColumns();
    this.fieldNames = source.getIndexes();
    this.aliasNames = source.getIndexMap();
    
    this.indexBuilt = true;
  }
  
  @Override
  public Map<String, Integer> getIndexes() {
    return this.hashNames;
  }
  
  @Override
  public void setIndexMap(Map<String, Integer> matcher) {
    this.hashNames = matcher;
  }
  
  @Override
  public Map<String, Integer> getIndexMap() {
    return this.aliasNames;
  }
  
  @Override
  public void clearCache() {
    int length = this.entries.length;
    this.fieldNames = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    
    this.aliasNames = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    
    this.hashNames = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    
    // Iterate backwards so the first column wins for duplicate names
    for (int i = length - 1; i >= 0; i--) {
      // For example, with two columns named id at 0 and 3, index 3 is put first and then 0
      // overwrites it, so id maps to 0. Null names, aliases and hash names are skipped.
      Integer index = Integer.valueOf(i);
      String hash = this.entries[i].hashName();
      String name = this.entries[i].name();
      String label = this.entries[i].alias();
      
      if (name != null) {
        this.fieldNames.put(name, index);
      }
      
      if (label != null) {
        this.aliasNames.put(label, index);
      }
      
      if (hash != null) {
        this.hashNames.put(hash, index);
      }
    }
    
    this.indexBuilt = true;
  }
  
  @Override
  public void addChild(ReaderInput target) {
    target.setColumns(this.entries);
    target.setIndexMap(this.fieldNames);
    target.setLookupCache(this.aliasNames);
  }
  
  @Override
  public void setLookupCache(Map<String, Integer> matcher) {
    this.aliasNames = matcher;
  }
  
  public ColumnIndex(DecodeHeader[] cells)
  {
    this.entries = cells;
  }
}
