/*
 * Strategy for turning bytes from a buffer into a typed value. Every method takes the byte array,
 * two ints named lastIndex and order, and a ValueConverter, and returns the converter's type T.
 * Two methods also take a Column, and two take a level count.
 */
package unnamed;

/**
 * CachedPositionReader receives an implementation in its constructor and holds it as its decoder.
 * Because T comes from the converter passed in, one decoder can produce any result type.
 */
public interface ValueDecoder {
    <T> T decodeChunk(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeWithHeader(byte[] data, int lastIndex, int order, Column record, ValueConverter<T> destination);
    <T> T decodeIndexed(byte[] data, int lastIndex, int order, int levelCount, ValueConverter<T> destination);

    <T> T decodeBounded(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeIndexedAt(byte[] data, int lastIndex, int order, int levelCount, ValueConverter<T> destination);
    <T> T decodeFrom(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeAll(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeWithTag(byte[] data, int lastIndex, int order, Column record, ValueConverter<T> destination);
    <T> T decodeSimple(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeRange(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeSlice(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeOffset(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeBlock(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeItem(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeRecord(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeField(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeEntry(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
    <T> T decodeTail(byte[] data, int lastIndex, int order, ValueConverter<T> destination);
}
