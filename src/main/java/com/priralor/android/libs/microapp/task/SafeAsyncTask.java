/*
 * Runs call() on a new thread and executes the lifecycle hooks on the thread behind a Handler,
 * blocking the worker until each hook returns. The FutureTask wraps an inner Task, which calls
 * onPreExecute, then call(), then onSuccess with the result. If any of these throws, onInterrupted
 * (for an InterruptedException) or onException runs, and onFinally runs last in every case. An
 * exception from a hook is carried back to the worker and rethrown there, so the FutureTask
 * records it.
 */
package com.priralor.android.libs.microapp.task;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public abstract class SafeAsyncTask<ResultT, ProgressT> implements Callable<ResultT> {
    public Task<ResultT, ProgressT> task;
    public FutureTask<Void> future;
    /**
     * The hooks and publishProgress run on this handler's thread.
     */
    public Handler handler;
    public ThreadFactory threadFactory;

    /**
     * The Callable that the FutureTask runs; every phase goes through postToUiThreadAndWait except
     * call() itself, which runs on the worker thread.
     */
    public static class Task<ResultT, ProgressT> implements Callable<Void> {
        public SafeAsyncTask<ResultT, ProgressT> parent;

        public Task(SafeAsyncTask<ResultT, ProgressT> parent) {
            this.parent = parent;
        }

        public ResultT doCall() throws Exception {
            return this.parent.call();
        }

        public void doException(final Exception e) {
            postToUiThreadAndWait(new Callable<Object>() {
                public Object call() {
                    if (e instanceof InterruptedException)
                        Task.this.parent.onInterrupted((InterruptedException) e);
                    else
                        Task.this.parent.onException(e);
                    return null;
                }
            });
        }

        public void doFinally() {
            postToUiThreadAndWait(new Callable<Object>() {
                public Object call() {
                    Task.this.parent.onFinally();
                    return null;
                }
            });
        }

        public void doPreExecute() {
            postToUiThreadAndWait(new Callable<Object>() {
                public Object call() throws Exception {
                    Task.this.parent.onPreExecute();
                    return null;
                }
            });
        }

        public void doSuccess(final ResultT r) {
            postToUiThreadAndWait(new Callable<Object>() {
                public Object call() throws Exception {
                    Task.this.parent.onSuccess(r);
                    return null;
                }
            });
        }

        /**
         * Posts the callable to the parent's handler, waits on a latch until it finishes, then
         * rethrows whatever it threw. It must not be called on the handler's own thread, because
         * the posted runnable could never run while await blocks that thread.
         */
        public void postToUiThreadAndWait(final Callable callable) {
            try {
                final CountDownLatch latch = new CountDownLatch(1);
                // A one-slot array lets the runnable hand its exception back to the waiting
                // thread.
                final Exception[] exceptions = new Exception[1];
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            callable.call();
                        } catch (Exception e) {
                            exceptions[0] = e;
                        } finally {
                            // Counted down in finally so the waiting thread is released even when
                            // the callable throws.
                            latch.countDown();
                        }
                    }
                };
                this.parent.handler.post(r);
                latch.await();
                if (exceptions[0] != null)
                    throw exceptions[0];
            } catch (Exception e) {
                // sneakyThrow rethrows checked exceptions unwrapped, so callers see the original
                // type.
                throw Task.<RuntimeException>sneakyThrow(e);
            }
        }

        public Void call() throws Exception {
            try {
                doPreExecute();
                ResultT r = doCall();
                // An exception from onSuccess is caught below too, so it also leads to
                // onException.
                doSuccess(r);
            } catch (Exception e) {
                try {
                    doException(e);
                } catch (Exception ignored) {
                    // the original exception is rethrown below
                }
                // Rethrown so the FutureTask stores it as the task's failure.
                throw e;
            } finally {
                doFinally();
            }
            return null;
        }

        // Rethrows the given exception unchanged without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the constructors that create one must
     * run on a thread that has a Looper. newTask runs here, before any subclass constructor body.
     */
    public SafeAsyncTask() {
        this.task = newTask();
        this.future = new FutureTask<Void>(this.task);
        this.handler = new Handler();
        this.threadFactory = Executors.defaultThreadFactory();
    }

    public SafeAsyncTask(Handler handler) {
        this.task = newTask();
        this.future = new FutureTask<Void>(this.task);
        this.handler = handler;
        this.threadFactory = Executors.defaultThreadFactory();
    }

    public SafeAsyncTask(ThreadFactory threadFactory) {
        this.task = newTask();
        this.future = new FutureTask<Void>(this.task);
        this.handler = new Handler();
        this.threadFactory = threadFactory;
    }

    public SafeAsyncTask(Handler handler, ThreadFactory threadFactory) {
        this.task = newTask();
        this.future = new FutureTask<Void>(this.task);
        this.handler = handler;
        this.threadFactory = threadFactory;
    }

    /**
     * If cancelled before the worker starts, none of the hooks run; mayInterruptIfRunning
     * interrupts a worker that is already running.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return (this.future != null && this.future.cancel(mayInterruptIfRunning));
    }

    public void execute() {
        // Each call starts a new thread, but the FutureTask runs its Task at most once.
        this.threadFactory.newThread(this.future).start();
    }

    public Task<ResultT, ProgressT> newTask() {
        return new Task<ResultT, ProgressT>(this);
    }

    public void onException(Exception e) {
        Log.e("roboguice", "Exception caught during background processing", e);
    }

    public void onFinally() {
    }

    public void onInterrupted(InterruptedException e) {
        onException(e);
    }

    public void onPreExecute() throws Exception {
    }

    public void onSuccess(ResultT t) throws Exception {
    }

    public void onProgressUpdate(ProgressT progress) {
    }

    /**
     * Blocks the calling thread until onProgressUpdate has run on the handler thread, so it must
     * be called from the worker.
     */
    public final void publishProgress(final ProgressT progress) {
        this.task.postToUiThreadAndWait(new Callable<Object>() {
            public Object call() {
                SafeAsyncTask.this.onProgressUpdate(progress);
                return null;
            }
        });
    }
}
