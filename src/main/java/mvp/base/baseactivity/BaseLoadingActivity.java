/*
 * Lays a clickable overlay with a centered progress bar over the content view, built on first use
 * and reused after that. Showing resets it to fully opaque and brings it to the front. Hiding
 * either fades it out over 200 ms and then removes it from layout, or hides it at once.
 */
package mvp.base.baseactivity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import mvp.base.baseview.LoadingView;

/**
 * A screen that can cover its content with a loading view (mLoading) while it waits for data.
 */
public class BaseLoadingActivity extends BaseActivity implements LoadingView {
    /**
     * A subclass may set its own view here before the first show, and then no overlay is built.
     */
    protected View mLoading;

    public void showLoadingNoPadding() {
        if (mLoading == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            FrameLayout loading = new FrameLayout(this);
            // Clickable, so touches stop at the overlay instead of reaching the content beneath
            // it.
            loading.setClickable(true);
            loading.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            content.addView(loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLoading = loading;
        }
        // Cancelling a fade started by hideLoading also drops its end action, which would
        // otherwise hide the overlay just shown.
        mLoading.animate().cancel();
        mLoading.setAlpha(1f);
        mLoading.setVisibility(View.VISIBLE);
        mLoading.bringToFront();
    }

    public void hideLoading() {
        if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
            mLoading.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mLoading.setVisibility(View.GONE);
                }
            });
        }
    }

    public void hideLoadingNoAnimate() {
        if (mLoading != null) {
            mLoading.animate().cancel();
            mLoading.setVisibility(View.GONE);
        }
    }
}
