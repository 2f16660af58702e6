/*
 * Contract for views that display a TError, optionally with button text and a click listener.
 */
package mvp.base.baseview;

import android.view.View;

import tek912.com.multithreadmanager.TError;

public interface BaseView {

    void showError(TError error);

    void showError(TError error, int buttonText, View.OnClickListener onClickListener);
}
