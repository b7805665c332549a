/*
 * Static helpers that each bundle a short, fixed sequence of calls. They cover string
 * concatenation through +, StringBuilder or StringBuffer, appending to builders and buffers the
 * caller owns, small int and float arithmetic, boxed puts into HashMap and Hashtable, and
 * byte-array fills. A few make Android view, logging and ORMLite query calls. The class has no
 * fields and its methods do not call one another. Methods that take a builder, buffer, map or
 * table change it in place.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;

import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;


public class StringHelpers {
    /**
     * Concatenation turns a null type into "null"; otherwise Class.toString is used, so prefix
     * "t=" with String.class gives "t=class java.lang.String".
     */
    public static String concatClass(String prefix, Class type)
    {
        return prefix + type;
    }

    /**
     * The exception is rendered by its toString, which is the class name plus the message. A null
     * exception or a null prefix becomes "null".
     */
    public static String concatException(String prefix, Exception exception)
    {
        return prefix + exception;
    }

    /**
     * Appends the three strings in order to the caller's builder and returns nothing; a null
     * argument appends the four characters null.
     */
    public static void appendThree(StringBuilder builder, String first, String second, String third)
    {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static String concatObject(String prefix, Object value)
    {
        return prefix + value;
    }

    public static void appendFour(StringBuilder builder, String first, String second, String third, String fourth)
    {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    /**
     * Unlike the + forms, the StringBuilder(String) constructor throws NullPointerException when
     * first is null, while a null second still appends "null".
     */
    public static String concatWithBuilder(String first, String second)
    {
        return new StringBuilder(first).append(second).toString();
    }

    /**
     * Each array is filled over the half-open range [from, to) with its byte. Arrays.fill throws
     * IllegalArgumentException when from > to and ArrayIndexOutOfBoundsException when a bound
     * falls outside the array. If a later fill fails, the earlier arrays stay filled.
     */
    public static void fillThree(byte[] first, int firstFrom, int firstTo, byte firstValue, byte[] second,
            int secondFrom, int secondTo, byte secondValue, byte[] third, int thirdFrom, int thirdTo, byte thirdValue)
    {
        Arrays.fill(first, firstFrom, firstTo, firstValue);
        Arrays.fill(second, secondFrom, secondTo, secondValue);
        Arrays.fill(third, thirdFrom, thirdTo, thirdValue);
    }

    /**
     * Gives the same text as concat, built on a StringBuffer; a null argument appends "null".
     */
    public static String concatWithBuffer(String first, String second)
    {
        return new StringBuffer().append(first).append(second).toString();
    }

    /**
     * Unboxing a null value throws NullPointerException. The float sum is boxed again, so 1.5f
     * plus 0.25f returns a Float of 1.75.
     */
    public static Float addFloat(Float value, float delta)
    {
        return value + delta;
    }

    public static String concat(String first, String second)
    {
        return first + second;
    }

    public static String concatThreeWithBuffer(String first, String second, String third)
    {
        return new StringBuffer().append(first).append(second).append(third).toString();
    }

    public static String concatThree(String first, String second, String third)
    {
        return first + second + third;
    }

    /**
     * The String argument selects String.valueOf(Object), which turns null into "null". A null
     * text therefore counts as length 4: null with extra 2 gives 6, and "abc" with 2 gives 5.
     */
    public static int lengthPlus(String text, int extra)
    {
        return String.valueOf(text).length() + extra;
    }

    public static String concatFour(String first, String second, String third, String fourth)
    {
        return first + second + third + fourth;
    }

    public static String concatFive(String first, String second, String third, String fourth, String fifth)
    {
        return first + second + third + fourth + fifth;
    }

    public static String concatSqlException(String prefix, SQLException exception)
    {
        return prefix + exception;
    }

    /**
     * The boolean is written as its word, so "on=" with true gives "on=true".
     */
    public static String concatBoolean(String prefix, boolean value)
    {
        return prefix + value;
    }

    /**
     * Changes the caller's buffer and returns its whole content, not just the appended part: a
     * buffer holding "n=" with 3 and "px" returns "n=3px".
     */
    public static String bufferAppendIntAndString(StringBuffer buffer, int number, String suffix)
    {
        buffer.append(number);
        buffer.append(suffix);
        return buffer.toString();
    }

    public static String bufferAppendTwo(StringBuffer buffer, String first, String second)
    {
        buffer.append(first);
        buffer.append(second);
        return buffer.toString();
    }

    public static String bufferAppendFour(StringBuffer buffer, String first, String second, String third, String fourth)
    {
        buffer.append(first);
        buffer.append(second);
        buffer.append(third);
        buffer.append(fourth);
        return buffer.toString();
    }

    /**
     * Same result as the StringBuffer form, using a StringBuilder; the appended text stays in the
     * builder after the call.
     */
    public static String builderAppendIntAndString(StringBuilder builder, int number, String suffix)
    {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }

    public static String builderAppendTwo(StringBuilder builder, String first, String second)
    {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String builderAppendThree(StringBuilder builder, String first, String second, String third)
    {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static String builderAppendFour(StringBuilder builder, String first, String second, String third, String fourth)
    {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    /**
     * Calls toString directly, so a null exception throws NullPointerException instead of
     * appending "null". The return value is the builder's full content.
     */
    public static String appendSqlException(SQLException exception, StringBuilder builder)
    {
        builder.append(exception.toString());
        return builder.toString();
    }

    /**
     * Appends the size as decimal digits; a null list throws NullPointerException.
     */
    public static String appendListSize(List list, StringBuilder builder)
    {
        builder.append(list.size());
        return builder.toString();
    }

    /**
     * Returns the buffer rather than a string so callers can keep appending, as
     * Alternative.toString does before its final toString.
     */
    public static StringBuffer newBufferOf(String text)
    {
        return new StringBuffer().append(text);
    }

    public static StringBuffer newBufferWithInt(String prefix, int number, String suffix)
    {
        return new StringBuffer().append(prefix).append(number).append(suffix);
    }

    /**
     * Moves value relative to origin, scales it, then adds offset: value 5, origin 2, scale 3 and
     * offset 1 give (5 - 2) * 3 + 1 = 10.
     */
    public static float shiftScaleOffset(float value, float origin, float scale, float offset)
    {
        return (value - origin) * scale + offset;
    }

    public static StringBuffer newBufferOfTwo(String first, String second)
    {
        return new StringBuffer().append(first).append(second);
    }

    /**
     * Uses int arithmetic, which wraps on overflow; 2, 3, 4 and 1 give (2 + 3) * 4 + 1 = 21.
     */
    public static int sumScaleOffset(int first, int second, int scale, int offset)
    {
        return (first + second) * scale + offset;
    }

    /**
     * Capacity only presizes the builder and does not limit its length; a negative capacity throws
     * NegativeArraySizeException.
     */
    public static StringBuilder newSizedBuilder(int capacity, String text)
    {
        return new StringBuilder(capacity).append(text);
    }

    /**
     * Puts firstValue under firstKey, then boxes secondKey and puts secondValue under it. If the
     * two keys are equal, for example 7 and 7, the second put replaces the first value. Returns
     * the boxed second key.
     */
    public static Integer putTwoEntries(HashMap map, Integer firstKey, String firstValue, int secondKey, String secondValue)
    {
        map.put(firstKey, firstValue);
        Integer boxedKey = secondKey;
        map.put(boxedKey, secondValue);
        return boxedKey;
    }

    public static StringBuilder newSizedBuilderOfFour(int capacity, String first, String second, String third, String fourth)
    {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newBuilderOf(String text)
    {
        return new StringBuilder().append(text);
    }

    public static String sizedConcatInt(int capacity, String prefix, int number)
    {
        return new StringBuilder(capacity).append(prefix).append(number).toString();
    }

    /**
     * The inflater comes from the parent's context, but the layout is inflated against root, which
     * may be a different group. With attachToRoot true and a non-null root, LayoutInflater returns
     * root instead of the new view.
     */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot)
    {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /**
     * Capacity 16 with "size ", 3, "x" and 4 gives "size 3x4"; the capacity does not cap the
     * result.
     */
    public static String sizedConcatTwoInts(int capacity, String prefix, int first, String separator, int second)
    {
        return new StringBuilder(capacity).append(prefix).append(first).append(separator).append(second).toString();
    }

    public static StringBuilder newBuilderWithInt(String prefix, int number, String suffix)
    {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static String sizedConcat(int capacity, String first, String second)
    {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    /**
     * Returns the builder itself, so the caller can keep appending: "(" , 1, ",", 2 and ")" leave
     * "(1,2)" in it.
     */
    public static StringBuilder newBuilderWithTwoInts(String prefix, int first, String separator, int second, String suffix)
    {
        return new StringBuilder().append(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static String sizedConcatThree(int capacity, String first, String second, String third)
    {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static StringBuilder newBuilderOfTwo(String first, String second)
    {
        return new StringBuilder().append(first).append(second);
    }

    public static String sizedConcatFour(int capacity, String first, String second, String third, String fourth)
    {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static StringBuilder newBuilderOfThree(String first, String second, String third)
    {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Where.and with a count combines that many earlier clauses with AND. The builder then gets
     * newWhere, which can be a different object from where. Returns the rows from the builder's
     * query, and its SQLException reaches the caller.
     */
    public static List andWhereAndQuery(Where where, int clauseCount, QueryBuilder builder, Where newWhere)
            throws SQLException
    {
        where.and(clauseCount);
        builder.setWhere(newWhere);
        return builder.query();
    }

    /**
     * Appends the stop id using the append overload for its type and returns the builder's full
     * content; a null stop throws NullPointerException.
     */
    public static String appendStopId(Stop stop, StringBuilder builder)
    {
        builder.append(stop.getStopId());
        return builder.toString();
    }

    public static String appendConfirmationType(StopDetail detail, StringBuilder builder)
    {
        builder.append(detail.getConfirmationType());
        return builder.toString();
    }

    /**
     * Sets the confirmed quantity before the scanned one; setPickupQuantitiesScannedFirst makes
     * the same two calls in the opposite order.
     */
    public static void setPickupQuantities(double confirmQty, StopDetail detail, int scannedQty)
    {
        detail.setPickupConfirmQty(confirmQty);
        detail.setPickupScannedQty(scannedQty);
    }

    /**
     * Integer division truncates toward zero: (7 - 2) / 2 + 1 gives 3 and (2 - 7) / 2 + 1 gives
     * -1. A zero divisor throws ArithmeticException.
     */
    public static int differenceDivideOffset(int first, int second, int divisor, int offset)
    {
        return (first - second) / divisor + offset;
    }

    public static String appendException(Exception exception, StringBuilder builder)
    {
        builder.append(exception.toString());
        return builder.toString();
    }

    public static void setPickupQuantitiesScannedFirst(int scannedQty, StopDetail detail, double confirmQty)
    {
        detail.setPickupScannedQty(scannedQty);
        detail.setPickupConfirmQty(confirmQty);
    }

    /**
     * The char is appended as a single character, not as its numeric code, so "a" with '-' gives
     * "a-".
     */
    public static String concatChar(String prefix, char value)
    {
        return new StringBuffer().append(prefix).append(value).toString();
    }

    /**
     * Boxes value into a new Integer and stores it under key, replacing any earlier value for that
     * key.
     */
    public static void putIntegerValue(int value, HashMap map, String key)
    {
        map.put(key, new Integer(value));
    }

    public static String concatIntWithBuffer(String prefix, int value)
    {
        return new StringBuffer().append(prefix).append(value).toString();
    }

    public static String concatInt(String prefix, int value)
    {
        return prefix + value;
    }

    /**
     * The boxed key is never null, but Hashtable rejects a null value with NullPointerException.
     * An equal key replaces the earlier entry.
     */
    public static void putIntegerKeyInTable(int key, Hashtable table, String value)
    {
        table.put(new Integer(key), value);
    }

    /**
     * Returns text from start up to endTrim characters before its end: "abcdef" with endTrim 2 and
     * start 1 gives "bcd". A start beyond that end, or a negative value, throws
     * StringIndexOutOfBoundsException.
     */
    public static String substringTrimmed(String text, int endTrim, int start)
    {
        return text.substring(start, text.length() - endTrim);
    }

    /**
     * Hashtable rejects a null key with NullPointerException; the boxed value is never null.
     */
    public static void putIntegerValueInTable(int value, Hashtable table, String key)
    {
        table.put(key, new Integer(value));
    }

    /**
     * "n=" with 3 and "px" gives "n=3px".
     */
    public static String concatIntBetween(String prefix, int value, String suffix)
    {
        return prefix + value + suffix;
    }

    public static String concatTwoInts(String prefix, int first, String separator, int second)
    {
        return prefix + first + separator + second;
    }

    /**
     * The key is boxed as a Long, so a lookup with an Integer of the same number will not find
     * this entry.
     */
    public static void putLongKeyInTable(long key, Hashtable table, String value)
    {
        table.put(new Long(key), value);
    }

    public static String concatTwoIntsBetween(String prefix, int first, String separator, int second, String suffix)
    {
        return prefix + first + separator + second + suffix;
    }

    /**
     * Resolves colorId through the context's resources and sets it as the view's text color; an id
     * that does not resolve throws Resources.NotFoundException.
     */
    public static void setTextColorResource(Context context, int colorId, TextView view)
    {
        view.setTextColor(context.getResources().getColor(colorId));
    }

    public static String concatLong(String prefix, long value)
    {
        return prefix + value;
    }

    /**
     * Uri.toString gives the URI's string form; a null uri becomes "null".
     */
    public static String concatUri(String prefix, Uri uri)
    {
        return prefix + uri;
    }

    /**
     * Logs the prefix plus the fragment's toString at verbose level under tag; the message is
     * built even when verbose output is filtered.
     */
    public static void logFragment(String prefix, Fragment fragment, String tag)
    {
        android.util.Log.v(tag, prefix + fragment);
    }

    /**
     * Multiplies before dividing, so truncation happens once: 3 * 5 / 2 + 1 gives 8, while
     * dividing first would give 7. The product can overflow int.
     */
    public static int productDivideOffset(int first, int second, int divisor, int offset)
    {
        return first * second / divisor + offset;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix)
    {
        return prefix + fragment + suffix;
    }

    /**
     * Unlike the bufferAppend forms, this returns nothing, so the caller reads the result from the
     * buffer.
     */
    public static void bufferAppendWithInt(StringBuffer buffer, String first, String second, int number, String suffix)
    {
        buffer.append(first);
        buffer.append(second);
        buffer.append(number);
        buffer.append(suffix);
    }

    /**
     * File.toString gives the file's path, so "[", a file at a/b and "]" give "[a/b]".
     */
    public static String concatFile(String prefix, File file, String suffix)
    {
        return prefix + file + suffix;
    }

    public static void appendWithChar(StringBuilder builder, String prefix, char separator, String suffix)
    {
        builder.append(prefix);
        builder.append(separator);
        builder.append(suffix);
    }

    /** The exception's message, or "null" when it has none. */
    public static String nullSafeMsg(Exception exception)
    {
        // A null exception throws NullPointerException before valueOf is reached.
        return String.valueOf(exception.getMessage());
    }
}
