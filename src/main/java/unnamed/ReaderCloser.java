/*
 * Runnable that closes the given reader when run, rethrowing any IOException as an
 * UncheckedIOException because run cannot declare checked exceptions.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class ReaderCloser implements Runnable {
    public ReaderCloser(final BufferedReader reader) {
        super();
        this.reader = reader;
    }
    
    @Override
    public final void run() {
        try {
            this.reader.close();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    
    public final BufferedReader reader;

}
