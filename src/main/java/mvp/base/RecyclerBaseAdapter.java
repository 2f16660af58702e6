/*
 * Base RecyclerView adapter that holds two click listeners set from outside, kept in protected
 * fields so subclasses can attach them to their views.
 */
package mvp.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerBaseAdapter extends RecyclerView.Adapter {

    protected View.OnClickListener mCustomEvent1;

    protected View.OnClickListener mCustomEvent2;

    public void setOnClickButton1(View.OnClickListener onClickButton) {
        this.mCustomEvent1 = onClickButton;
    }

    public void setOnClickButton2(View.OnClickListener onClickButton) {
        this.mCustomEvent2 = onClickButton;
    }
}
