package mvp.base;

/**
 * A presenter of the screen (view) it drives.
 */
public class BasePresenter<V> {
    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }
}
