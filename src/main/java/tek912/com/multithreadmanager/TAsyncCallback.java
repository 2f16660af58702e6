/*
 * Receives an asynchronous result: the data on success, a TError otherwise.
 */
package tek912.com.multithreadmanager;

public interface TAsyncCallback<E> {
    void onSuccess(E data);
    void onError(TError error);
}
