/*
 * Callback contract with start, success, error and finish hooks, each passed the PtCallback
 * involved.
 */
package unnamed;

public interface ResultCallback3 {

    void onSuccess(PtCallback outputCallback, CheckFailedError checkFailedError);
    void onError(PtCallback outputCallback, Throwable throwable);
    void onStart(PtCallback outputCallback);
    void onFinish(PtCallback outputCallback);
}
