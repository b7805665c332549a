/*
 * Links a CallbackToFutureAdapter future to outside code: when the adapter attaches its completer,
 * it is stored in the shared AtomicReference.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public final class CompleterResolver2 implements CallbackToFutureAdapter.Resolver {
    public final AtomicReference completerRef;
    public final String statusTag;

    public CompleterResolver2(AtomicReference completerRef2, String statusTag2) {
        this.completerRef = completerRef2;
        this.statusTag = statusTag2;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        AtomicReference completerRef2 = this.completerRef;
        String statusTag2 = this.statusTag;
        completerRef2.set(completer);
        // The returned string serves as the future's debug tag; a statusTag of "camera" yields
        // "camera-status".
        return statusTag2 + "-status";
    }
}
