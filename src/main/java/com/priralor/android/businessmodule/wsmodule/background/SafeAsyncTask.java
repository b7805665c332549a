package com.priralor.android.businessmodule.wsmodule.background;

/**
 * The app's background task: call() runs off the main thread, and onPreExecute, onSuccess,
 * onException and onFinally run on it. It is the micro-app library's SafeAsyncTask without
 * progress updates.
 */
public abstract class SafeAsyncTask<ResultT> extends com.priralor.android.libs.microapp.task.SafeAsyncTask<ResultT, Void> {
}
