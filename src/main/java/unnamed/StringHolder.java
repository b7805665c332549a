/*
 * Value holder for strings whose getValue casts the inherited field d to String.
 */
package unnamed;

public class StringHolder extends ValueHolder<String>
{
  private static final long serialVersionUID = -4141084145739428803L;

  public StringHolder(Descriptor<String> descriptor)
  {
    super(descriptor);
  }
  
  public String getValue()
  {
    return (String)this.d;
  }
}
