/*
 * Contract for a named, typed setting that has a descriptor. It can be initialized from
 * Properties, set together with a Connector, asked whether it is set, and given Listener callbacks
 * whose onChange receives the property.
 */
package unnamed;

import java.util.Properties;

public interface Property<T> {
    public T get();

    public boolean isSet();

    public void setWith(T value, Connector connector);

    public void addListener(Listener listener);

    public void initialize(Properties properties, Connector connector);

    public Descriptor<T> getDescriptor();

    public String getName();

    public T getValue();

    public void setValue(T value);

    @FunctionalInterface
    public static interface Listener {
        public void onChange(Property<?> property);
    }
}
