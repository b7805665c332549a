/*
 * Concrete subclass of BaseHandler that adds nothing and inherits all of its behaviour unchanged.
 */
package unnamed;

public class DefaultHandler extends BaseHandler {}
