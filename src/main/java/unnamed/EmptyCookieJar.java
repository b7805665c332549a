package unnamed;

import java.util.List;

/**
 * A cookie jar that never accepts any cookies.
 */
public final class EmptyCookieJar implements CookieJarInterface {

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Nw> loadCookies(Ww url) {

        // url must be non-null even though it does not affect the result.
        Preconditions2.ensureNotNull(url, "url");
        return nu.c;
    }

    /**
     * {@inheritDoc}
     * <p>
     * No cookies are accepted, thus this method has no side effects.
     * </p>
     */
    @Override
    public void saveCookies(Ww url, List<Nw> cookies) {

        // Both arguments are still checked for null, although nothing is stored.
        Preconditions2.ensureNotNull(url, "url");
        Preconditions2.ensureNotNull(cookies, "cookies");
    }
}
