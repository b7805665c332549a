/*
 * Reads the server's reply to a query and turns it into a result object built by the lookup
 * request. It first reads a field count from the packet. A positive count means column metadata is
 * read and a row cursor is chosen: server-side fetching, a fully buffered list, or streaming. A
 * count of -1 first sends a string read from the packet through processStringReply. Any count that
 * is not positive ends in handlePacket. All state lives in the shared Protocol connection, which
 * supplies the packets, the properties and the session flags.
 */
package unnamed;

import java.util.ArrayList;

public class FetchStrategy implements ConnectionFactory {
    public Protocol connection;
    
    @Override
    public Entity3 createConnection(final LookupRequest lookupRequest) {
        return UnsupportedOperations.unsupported(this, lookupRequest);
    }
    
    public FetchStrategy(final Protocol connection) {
        this.connection = connection;
    }
    
    @Override
    public Entity3 createConnectionWithOptions(final int n, final boolean b, final CacheResult cacheResult, final TableMetadata tableMetadata, final LookupRequest lookupRequest) {
        PacketBuffer packetBuffer = (PacketBuffer)cacheResult;
        final long fieldCount = packetBuffer.readInteger(7);
        if (fieldCount > 0L) {
            final TableMetadata metadata = this.connection.read(TableMetadata.class, new ColumnDefinitionFactory(fieldCount, tableMetadata));
            // Cursor fetching needs all three conditions: the useCursorFetch property is true, the
            // result set is forward-only, and the fetch size is positive.
            final boolean useCursor = (Boolean) ((ConnectionProperties)this.connection.propertySet).getProperty(PropertyKey.useCursorFetch).getValue() && lookupRequest.getResultSetType() == Protocol2.ResultSetType.FORWARD_ONLY && lookupRequest.getFetchSize() > 0;
            // One more packet is read and handled when cursor fetching applies or when the session
            // is not active.
            if (useCursor || !this.connection.session.isActive()) {
                this.connection.handlePacket(this.connection.readNextPacket(this.connection.sharedPacket), true);
            }
            AbstractRowCursor abstractRowCursor;
            // Even when useCursor is true, FetchingRowCursor is chosen only if bit 0x40 of the
            // session capability flags is set. Otherwise the b flag picks between the other two
            // cursors.
            if (useCursor && ((this.connection.session.capabilityFlags & 0x40) != 0x0)) {
                abstractRowCursor = new FetchingRowCursor(this.connection, metadata);
            }
            else if (!b) {
                final RowReader rowReader = new RowReader(this.connection, metadata, lookupRequest.getRowMode(), false);
                final ArrayList<RowData> rows = new ArrayList<RowData>();
                for (RowData row = this.connection.read(RowData.class, rowReader); row != null; row = this.connection.read(RowData.class, rowReader)) {
                    if (n == -1 || rows.size() < n) {
                        rows.add(row);
                    }
                }
                abstractRowCursor = new ListCursor(rows, metadata);
            }
            else {
                // The streaming cursor reads from the connection lazily and is recorded as the
                // connection's activeRows.
                abstractRowCursor = new StreamingRowCursor(this.connection, metadata, true, lookupRequest);
                this.connection.activeRows = abstractRowCursor;
            }
            return (Protocol2)lookupRequest.createResult(abstractRowCursor);
        }
        if (fieldCount == -1L) {
            final String encoding = (String) ((ConnectionProperties)this.connection.propertySet).getProperty(PropertyKey.characterEncoding).getValue();
            // The configured character encoding is passed only when encodingEnabled is set;
            // otherwise null is passed.
            packetBuffer = this.connection.processStringReply(packetBuffer.readString(1, this.connection.encodingEnabled ? encoding : null));
        }
        return (Protocol2)lookupRequest.createResult((LogEntryHeader)this.connection.handlePacket(packetBuffer, false));
    }
}
