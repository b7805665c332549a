/*
 * Supplies the body of a CallbackToFutureAdapter future for one image analysis. When the adapter
 * attaches its completer, the call to the abstract analyzer's a method is handed to the given
 * executor. That call receives the image, the analyzer and the completer, so the future's outcome
 * depends on what that method does with the completer.
 */
package unnamed;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageAnalysisAbstractAnalyzer;
import androidx.camera.core.ImageProxy;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public final class AnalyzeImageResolver implements CallbackToFutureAdapter.Resolver {
    public final ImageAnalysisAbstractAnalyzer abstractAnalyzer;
    public final Executor executor;
    public final ImageProxy imageProxy;
    public final ImageAnalysis.Analyzer analyzer;

    @Override
    public final Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {
        // Fields are copied into locals so the lambda captures the four values, not this resolver.
        final ImageAnalysisAbstractAnalyzer abstractAnalyzer = this.abstractAnalyzer;
        final Executor executor = this.executor;
        final ImageProxy imageProxy = this.imageProxy;
        final ImageAnalysis.Analyzer analyzer = this.analyzer;

        executor.execute(() -> abstractAnalyzer.a(imageProxy, analyzer, completer));
        // CallbackToFutureAdapter uses the returned object only as a debug label in the future's
        // toString. It is not the analysis result.
        return "analyzeImage";
    }

    public AnalyzeImageResolver(final ImageAnalysisAbstractAnalyzer abstractAnalyzer, final Executor executor, final ImageProxy imageProxy, final ImageAnalysis.Analyzer analyzer) {
        this.abstractAnalyzer = abstractAnalyzer;
        this.executor = executor;
        this.imageProxy = imageProxy;
        this.analyzer = analyzer;
    }
}
