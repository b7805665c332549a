/*
 * Integer-valued property that keeps a string form next to its value. The string starts from the
 * descriptor's value and is updated on each setValue.
 */
package unnamed;

import java.util.Properties;

public class IntegerProperty extends BaseProperty {

    private static final long serialVersionUID = 4200558564320133284L;

    public String stringValue;

    public IntegerProperty(Descriptor<Integer> descriptor) {
        super(descriptor);

        this.stringValue = ((Integer) ((AbstractOption) descriptor).value).toString();
    }

    @Override
    public void writeTo(Properties out, StreamSource src ) {
        // The source argument is dropped; the superclass always receives null.
        super.writeTo(out, null);
    }

    @Override
    public String asString() {
        return this.stringValue;
    }

    @Override
    public void setValue(Object result, String stringValue, StreamSource src) {
        Integer i = (Integer) result;

        super.setValue(i, stringValue, src);

        // A supplied string is kept as given, for example "0x2A" stays "0x2A". Without one the
        // decimal form is used, so setValue(42, null, src) stores "42".
        if (stringValue == null) {
            stringValue = String.valueOf(i.intValue());
        }

        this.stringValue = stringValue;
    }

}
