/*
 * Both static operations ignore their arguments and return null.
 */
package unnamed;

public final class RelationOps
   {
   public static CacheResult combine(ResultInterceptor interceptor, CacheResult first, CacheResult second)
      {
      return null;
      }

   public static CacheResult project(ResultInterceptor interceptor, CacheResult result)
      {
      return null;
      }
   }
