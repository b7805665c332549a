/*
 * Returns a source of type 2 unchanged and wraps any other source's pointer in a new Variable.
 */
package unnamed;

public class TypeConverter extends BaseTypeConverter {
    public static final long serialVersionUID = 7196954482871619765L;

    @Override
    public XObject convert(XObject source) {
        return source.getType() == 2
                ? source
                : new Variable(source.getPointer());
    }
}
