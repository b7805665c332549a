package unnamed;

/**
 * The Class ColumnDefinitionFactory.
 *
 */
public class ColumnDefinitionFactory extends RowFactoryBase implements LookupRequest<TableMetadata, PacketBuffer> {

    /**
     * Instantiates a new column definition factory.
     *
     * @param columnCount
     *            the column count
     * @param columns
     *            the columns
     */
    public ColumnDefinitionFactory(long columnCount, TableMetadata columns) {
        super(columnCount, columns);
    }

    @Override
    public TableMetadata create(Column[] columns) {
        // Without earlier metadata, the columns are indexed as given and no count check is made.
        if (metadata != null) {
            // A count mismatch would misalign the index-based copy below, so it is rejected before
            // any column is changed.
            if (columns.length != columnCount) {
                throw DialogUtils.createException(SqlStateException.class,
                        "Wrong number of ColumnDefinition fields.");
            }
            // Carry the existing column info over to the new definitions
            Column[] cols = metadata.getColumns();
            for (int i = 0; i < columns.length; i++) {
                columns[i].sharedInfo = cols[i].sharedInfo;
            }
        }
        ColumnIndex c = new ColumnIndex(columns);
        return c;
    }

}
