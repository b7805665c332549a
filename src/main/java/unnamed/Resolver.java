/*
 * Declares resolving a Request, an empty nested marker, into a Response.
 */
package unnamed;

public interface Resolver {
    Response resolve(Request handledUrl);

    public interface Request {
    }
}
