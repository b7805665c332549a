/*
 * Hands the completer of a CallbackToFutureAdapter future back to the code that created it by
 * storing it in the shared AtomicReference, so the future can be completed later from outside.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public final class CompleterResolver implements CallbackToFutureAdapter.Resolver {
    public final AtomicReference completerRef;

    public CompleterResolver(AtomicReference completerRef) {
        this.completerRef = completerRef;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer newCompleter) {
        completerRef.set(newCompleter);
        // The returned string is the future's debug tag.
        return "startRecording";
    }
}
