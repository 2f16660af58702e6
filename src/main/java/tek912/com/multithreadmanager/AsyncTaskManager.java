/*
 * Runs work on a shared thread pool and delivers its outcome to a TAsyncCallback on the main
 * thread by posting to a main-looper Handler. Callers take the single instance from getInstance,
 * pass work to execute, and from that work call one of the two callback methods.
 */
package tek912.com.multithreadmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread and hands its outcome to a callback on the main thread.
 */
public class AsyncTaskManager {
    private static AsyncTaskManager instance;

    /**
     * A cached pool makes new threads on demand and reuses idle ones, so many tasks can run at the
     * same time.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so threads that race on first use still share one instance.
     */
    public static synchronized AsyncTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncTaskManager();
        }
        return instance;
    }

    public void execute(Runnable work) {
        executor.execute(work);
    }

    public <E> void successCallbackOnUIThread(final TAsyncCallback<E> callback, final E data) {
        // Posts instead of calling directly, so onSuccess runs on the main thread even when a
        // worker thread invokes this.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    public <E> void errorCallbackOnUIThread(final TAsyncCallback<E> callback, final TError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
