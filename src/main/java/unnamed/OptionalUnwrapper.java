package unnamed;

import java.util.Optional;
import java.util.function.Function;

/**
 * Turns an Optional into its value, or null when it is empty.
 */
public final class OptionalUnwrapper implements Function
{
  public static final OptionalUnwrapper INSTANCE = new OptionalUnwrapper();
  
  @Override
  public final Object apply(Object object)
  {
    Optional optional = (Optional)object;
    return optional.orElse(null);
  }

}
