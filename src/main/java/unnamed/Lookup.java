package unnamed;

/**
 * Adds no members to ApiClient.
 */
public interface Lookup extends ApiClient {
}
