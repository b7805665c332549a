/*
 * A consumer of resources that can also pick a decoder type from decode options.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResourceFetcher<T> extends ResourceConsumer<Resource<T>> {
    @NonNull
    DecoderType getDecoder(@NonNull DecodeOptions options);
}
