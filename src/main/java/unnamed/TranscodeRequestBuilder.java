/*
 * Binds TypedRequestBuilder's self type to this class for a transcode type, adding no members.
 */
package unnamed;

public final class TranscodeRequestBuilder<TranscodeType> extends TypedRequestBuilder<TranscodeRequestBuilder<TranscodeType>, TranscodeType> {
}
