/*
 * Exception subtype whose constructor sets the inherited field f to 1862.
 */
package unnamed;

public class DefaultRecord extends BaseException{

    private static final long serialVersionUID = -3807215681364413250L;

    public DefaultRecord() {
        super();
        this.f = 1862;
    }
}
