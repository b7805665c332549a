/*
 * Turns a charset name into a single collation byte, and also covers a null name or one the map
 * does not know.
 */
package unnamed;

public final class CollationResolver
   {
   public static byte toCollationByte(String charsetName, CharsetContext context)
      {
      int collation = 0;
      if (charsetName != null)
         {
         collation = CharsetMap.getCollationIndex(charsetName, context);
         }
      if (collation == 0)
         {
         // fall back to the default collation index
         collation = 0x21;
         }
      // An index above 255 cannot fit the returned byte, so it raises an error instead of wrapping
      // silently.
      if (collation > 255)
         {
         throw DialogUtils.toException(Messages.format("MysqlIO.113", new Object[]
         {charsetName}));
         }
      return (byte) collation;
      }
   }
