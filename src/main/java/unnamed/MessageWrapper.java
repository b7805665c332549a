/*
 * A request future that also carries an error message, set at construction and returned through
 * the ErrorInfoProvider method.
 */
package unnamed;

public class MessageWrapper extends RequestFuture implements ErrorInfoProvider {

    public ErrorMessage message;

    public MessageWrapper(MessageContext messageContext, Object tag, MessageListener2 listener, ErrorMessage message) {
        super(messageContext, tag, listener);
        this.message = message;
    }

    @Override
    public ErrorMessage getMessage() {
        return message;
    }
}
