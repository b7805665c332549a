/*
 * Resolver for a CallbackToFutureAdapter future that publishes the completer through the shared
 * AtomicReference, so any code holding that reference can complete the future later.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public final class SurfaceCompleterResolver implements CallbackToFutureAdapter.Resolver {
    public final AtomicReference mCompleterRef;
    public final String mDebugString;

    public SurfaceCompleterResolver(AtomicReference completerRef, String debugString) {
        this.mCompleterRef = completerRef;
        this.mDebugString = debugString;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        this.mCompleterRef.set(completer);
        // The returned text labels the future for debugging; for example, Preview becomes
        // Preview-Surface.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.mDebugString);
        stringBuilder.append("-Surface");
        return stringBuilder.toString();
    }
}
