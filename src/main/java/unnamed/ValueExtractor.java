/*
 * Shared function mapping a HostInfo to its host and port; any other argument fails the cast.
 */
package unnamed;

import java.util.Map;
import java.util.function.Function;

public final class ValueExtractor implements Function
   {
   public static final ValueExtractor INSTANCE = new ValueExtractor();

   public final Object apply(Object value)
      {
      HostInfo hostInfo = (HostInfo) value;
      Map<String, Long> hostTimestamps = ConnectionHandler2.hostTimestamps;
      return hostInfo.getHostAndPort();
      }
   }
