/*
 * Declares two ways to build a connection of type T: from a lookup request alone, or with explicit
 * connection number, grammar-check flag, lookup result and table metadata.
 */
package unnamed;

public interface ConnectionFactory<T extends Entity3, M extends CacheResult> {

	public T createConnection(LookupRequest<T, M> lookupRequest);

	public T createConnectionWithOptions(int connNum,
			boolean checkExtendedSqlGrammarStatus,
			M firstLookupResult,
			TableMetadata primaryTableAnnotation, LookupRequest<T, M> lookupRequest);

}
