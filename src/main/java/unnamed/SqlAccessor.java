/*
 * Row accessor extending Entity3 with null checks, typed reads through a ValueConverter, raw byte
 * access and a parameter-bound variant.
 */
package unnamed;

public interface SqlAccessor extends Entity3
{
  boolean isNullAt(int ordinal);

  boolean wasNull();
  
  <T> T getTyped(int ordinal, ValueConverter<T> converter);
  
  SqlAccessor withParameter (TableMetadata parameter);

  byte[] getBytes(int ordinal);

  void setBytes(int ordinal, byte[] val);
}
