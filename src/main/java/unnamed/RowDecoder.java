/*
 * Reads column-definition packets and turns each one into a DecodeHeader, returning them through
 * the request's finish call. When the request already carries metadata and is not a
 * ColumnDefinitionFactory, the packets are skipped and that metadata is returned instead. For each
 * column the reader walks five length-prefixed fields, then fixed-width numbers. It resolves an
 * encoding name from the column's encoding id and lets the resolved result type adjust the length
 * and def values.
 */
package unnamed;

public class RowDecoder
  implements ConnectionFactory
{
  public Protocol protocol;
  
  public RowDecoder(Protocol prot)
  {
    this.protocol = prot;
  }
  
  @Override
  public Entity3 createConnection(LookupRequest inf) {
    RowFactoryBase rr = (RowFactoryBase)inf;
    
    long rowCount = rr.rowCount;
    ReaderInput current = rr.metadata;
    if ((current == null) || ((inf instanceof ColumnDefinitionFactory))) {
      // When lenient is off, an EOF packet ends the loop early and the remaining array slots stay
      // null.
      boolean eofDeprecatedMode = !this.protocol.properties.isLenient();
      DecodeHeader[] columns = new DecodeHeader[(int)rowCount];
      
      for (int i = 0; i < rowCount; i++) {
        PacketBuffer reader = this.protocol.readPacket(null);
        
        if ((eofDeprecatedMode) && (reader.isEof())) {
          break;
        }
        
        String encoding = this.protocol.properties.serverEncoding;
        
        // The first length-prefixed field is skipped; each later one becomes a BufferSlice at the
        // current position before the position moves past it.
        int skip = (int)reader.readBits(7);
        reader.position += skip;
        
        int length = (int)reader.readBits(7);
        BufferSlice catalog = new BufferSlice(reader.buffer, reader.position, length, encoding);
        
        reader.position += length;
        
        int tableNameLen = (int)reader.readBits(7);
        BufferSlice tableName = new BufferSlice(reader.buffer, reader.position, tableNameLen, encoding);
        
        reader.position += tableNameLen;
        
        int origTable = (int)reader.readBits(7);
        BufferSlice originalTableName = new BufferSlice(reader.buffer, reader.position, origTable, encoding);
        
        reader.position += origTable;
        
        int labelLen = (int)reader.readBits(7);
        BufferSlice label = new BufferSlice(reader.buffer, reader.position, labelLen, encoding);
        
        reader.position += labelLen;
        
        int origLen = (int)reader.readBits(7);
        BufferSlice originalName = new BufferSlice(reader.buffer, reader.position, origLen, encoding);
        
        reader.position += origLen;
        
        // Fixed-width fields follow in this order, with widths 1, 2, 4, 1, 1 or 2, and 1;
        // reordering the reads shifts every later field.
        reader.readBits(1);
        short encId = (short)(int)reader.readBits(2);
        
        long maxLength = reader.readBits(4);
        
        int typeVal = (int)reader.readBits(1);
        // Flag value 4 in the protocol properties widens this read from width 1 to width 2.
        short decimals = (short)(int)reader.readBits((this.protocol.properties.flags & 4L) != 0L ? 2 : 1);
        
        int def = (int)reader.readBits(1);
        
        // Resolve the column encoding from its id, falling back to the configured character encoding
        ConnectionProperties2 cp = this.protocol.properties;
        String defaultEncoding = (String)((PropertyHolder)cp.connectionProperties).getProperty(PropertyKey.characterEncoding).getValue();
        String encer;
        // An id of -1 skips resolution and uses the configured character encoding.
        if (encId != -1) {
          try {
            encer = null;
            String mysqlEncodingName = null;
            
            // The collation-name map turns the id into a name, and that name's converter maps the
            // default encoding; the default itself is used when the name has no converter. If no
            // encoding results, decodeById tries the id, and failing that the default encoding is
            // used.
            if (cp.collationNames != null) {
              mysqlEncodingName = (String)cp.collationNames.get(Integer.valueOf(encId));
              if (mysqlEncodingName != null) {
                CharsetConverter converter = CharsetMap.javaCharsets.get(mysqlEncodingName);
                
                if (converter != null) {
                  encer = converter.convert(defaultEncoding);
                } else {
                  encer = defaultEncoding;
                }
              }
            }
            
            if (encer == null) {
              encer = CharsetMap.decodeById(encId, defaultEncoding);
            }
          }
          catch (ArrayIndexOutOfBoundsException ex) {
            // An out-of-range id becomes a SqlStateException with message key Connection.11 and
            // the id.
            throw SqlErrors.create(SqlStateException.class, Messages.format("Connection.11", new Object[] { Integer.valueOf(encId) }));
          }
          if (encer == null) {
            encer = defaultEncoding;
          }
        } else {
          encer = defaultEncoding;
        }
        
        ResultAction jct = Protocol.resolveType(this.protocol.columnTypes, typeVal, decimals, maxLength, tableName, originalTableName, encId, encer);
        
        // Ordinal 0 subtracts 1 from maxLength and 1 more when def is positive. Ordinal 1
        // subtracts 1 only when def is positive. The listed fixed types take the type's
        // resultValue, and ordinals 9 to 12 reset a def of 31 to 0. For example, ordinal 0 with
        // maxLength 10 and def 2 stores 8.
        switch (jct.ordinal()) {
        case 0: 
          maxLength -= 1L;
          if (def > 0) {
            maxLength -= 1L;
          }
          break;
        case 1: 
          if (def > 0) {
            maxLength -= 1L;
          }
          break;
        case 2: 
        case 3: 
        case 4: 
        case 5: 
        case 6: 
        case 7: 
        case 8: 
        case 15: 
        case 16: 
        case 17: 
        case 18: 
          maxLength = jct.resultValue.intValue();
          break;
        case 9: 
        case 10: 
        case 11: 
        case 12: 
          if (def == 31) {
            def = 0;
          }
          break;
        default:
          break;
        }
        columns[i] = new DecodeHeader(catalog, tableName, originalTableName, label, originalName, maxLength, typeVal, decimals, def, encId, encer, jct);
      }
      
      return rr.finish(columns);
    }
    
    // Metadata is already available; skip the packets
    for (int i = 0; i < rowCount; i++) {
      this.protocol.skipPacket();
    }
    
    return current;
  }
  
  @Override
  public Entity3 createConnectionWithOptions(int connectionSocketTimeout, boolean isPropertiesTransient, Message2 hostProps, ReaderInput connProps, LookupRequest rr)
  {
    // Delegates every argument to the unsupported-operation helper.
    return UnsupportedOperations.unsupportedWithArgs(this, connectionSocketTimeout, isPropertiesTransient, hostProps, connProps, rr);
  }
}
