/*
 * ValueHandler bound to enum types; it only passes the descriptor up to ValueHandler.
 */
package unnamed;

public class EnumValueHandler<T extends Enum<T>> extends ValueHandler<T>
   {
   private static final long serialVersionUID = -60853080911910124L;

   public EnumValueHandler(Descriptor<T> descriptor)
      {
      super(descriptor);
      }
   }
