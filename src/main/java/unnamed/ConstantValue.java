/*
 * Wraps one value, fixed at construction, as a serializable ValueHolder; getValue returns it and
 * toString prints it, giving "null" for null.
 */
package unnamed;

import java.io.Serializable;

/**
 * 常量值
 */
public final class ConstantValue<T> implements ValueHolder<T>, Serializable
{
    public ConstantValue(T value)
    {
        this.value = value;
    }
    
    public final T value;
    
    @Override
    public T getValue()
    {
        return value;
    }
    
    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
