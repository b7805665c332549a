/*
 * Predicate that passes a string only when it contains none of the entries in KnownNames.NAMES. It
 * holds no state, so the shared INSTANCE can be reused.
 */
package unnamed;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class NoKnownSubstringFilter implements Predicate<String> 
{
	public static final NoKnownSubstringFilter INSTANCE = new NoKnownSubstringFilter();
  
	@Override
	public final boolean test(String value) 
	{
	    String str = value; 
	    Stream<String> stream = KnownNames.NAMES.stream();
	    Optional<String> match = 
				stream.filter(name -> str.contains(name)).findFirst();
		return !match.isPresent();
	}
	
}
