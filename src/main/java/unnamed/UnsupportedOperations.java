/*
 * Both static methods ignore their arguments and always throw what DialogUtils.newException builds
 * for NotAllowedException with "Not allowed"; neither ever returns an Entity3.
 */
package unnamed;

public final class UnsupportedOperations {

    public static Entity3 unsupportedWithArgs(ConnectionFactory factory, int vehicleIds, boolean gridOption,
                                              CacheResult cacheResult, TableMetadata tableInfo, LookupRequest values) {
        throw DialogUtils.newException(NotAllowedException.class, "Not allowed");
    }

    public static Entity3 unsupported(ConnectionFactory factory, LookupRequest distribution) {
        throw DialogUtils.newException(NotAllowedException.class, "Not allowed");
    }
}
