/*
 * A TransformerException that carries a message and the source location where it arose.
 */
package unnamed;

import javax.xml.transform.SourceLocator;
import javax.xml.transform.TransformerException;

public final class XsltLocatedException extends TransformerException {
    public XsltLocatedException(final String msg, final SourceLocator locator) {
        super(msg, locator);
    }
}
