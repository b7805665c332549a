/*
 * Subclass of BaseDelegate that declares nothing, so all its behaviour is inherited.
 */
package unnamed;

public class DefaultDelegate extends BaseDelegate
   {
   }
