package unnamed;

/**
 * Holds a field's name and whether it is primary and required.
 */
public class FieldDescriptor
{
  public String name;
  public boolean primary;
  public boolean required;
  
  public FieldDescriptor( String name, boolean primary, boolean required )
  {
    this.name = name;
    this.primary = primary;
    this.required = required;
  }
}
