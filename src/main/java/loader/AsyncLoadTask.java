/*
 * Runs a subclass's doInBackground on a shared cached thread pool and posts the outcome to the
 * main looper, where at most one of three callbacks fires. onPreExecute runs synchronously on the
 * thread calling execute, before the work is queued. cancel only sets a flag that report checks at
 * delivery; the background work itself runs to its end.
 */
package loader;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread and reports on the main thread: the result to the
 * success callback, a NetworkErrorException to the network-error callback, any other
 * exception to the error callback. After cancel nothing is reported.
 */
public abstract class AsyncLoadTask<Params, Progress, Result> {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The callbacks are read on the main thread at delivery, so one set on the main thread after
     * execute still gets the result, and one left null is skipped.
     */
    private SuccessCallback<Result> onSuccess;
    private ErrorCallback onError;
    private NetworkCallback onNetworkError;
    /**
     * volatile because cancel and isFinished may be called on threads other than the main thread,
     * which writes finished.
     */
    private volatile boolean cancelled;
    private volatile boolean finished;

    public interface SuccessCallback<T> {
        void onSuccess(T result);
    }

    public interface ErrorCallback {
        void onError(Exception exception);
    }

    public interface NetworkCallback {
        void onNetworkError(NetworkErrorException exception);
    }

    public void setOnSuccess(SuccessCallback<Result> onSuccess) {
        this.onSuccess = onSuccess;
    }

    public void setOnError(ErrorCallback onError) {
        this.onError = onError;
    }

    public void setOnNetworkError(NetworkCallback onNetworkError) {
        this.onNetworkError = onNetworkError;
    }

    public void onPreExecute() {
    }

    public abstract Result doInBackground() throws Exception;

    public void execute() {
        onPreExecute();
        EXECUTOR.execute(() -> {
            try {
                Result result = doInBackground();
                report(() -> {
                    if (onSuccess != null) onSuccess.onSuccess(result);
                });
            } catch (NetworkErrorException e) {
                report(() -> {
                    if (onNetworkError != null) onNetworkError.onNetworkError(e);
                });
            } catch (Exception e) {
                report(() -> {
                    if (onError != null) onError.onError(e);
                });
            }
        });
    }

    private void report(Runnable callback) {
        handler.post(() -> {
            // Set even when the task was cancelled, so isFinished reports that delivery happened,
            // not that a callback ran.
            finished = true;
            if (!cancelled) {
                callback.run();
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
