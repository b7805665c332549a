/*
 * Marker interface over ResourceBase, with an empty nested Factory interface.
 */
package unnamed;

public interface KeyedResource extends ResourceBase {
    interface Factory {
    }
}
