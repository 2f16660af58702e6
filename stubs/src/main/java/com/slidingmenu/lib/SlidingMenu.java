/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib), which no registry serves.
 * attachToActivity puts this view in place of the activity's content frame: the menu view lies
 * behind on the left, the content above it; showMenu slides the content right by the menu's width,
 * showContent slides it back and reports onClosed.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private int behindWidth;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private float fadeDegree;
    private boolean menuShowing;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Ignored: the menu always lies on the left, while SlidingMenu also takes right and both-sides
     * modes.
     */
    public void setMode(int mode) {
    }

    /**
     * Ignored: nothing here tracks touches, so the menu moves only through showMenu and
     * showContent, whereas SlidingMenu lets the user drag it.
     */
    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        behindWidth = 0;
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    /** Moves the activity's content frame into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored; the content frame is always the part moved, as with SlidingMenu's
        // SLIDING_CONTENT.
        View content = activity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, index, params);
    }

    public void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int menuWidth() {
        int width = behindWidth > 0 ? behindWidth : getWidth() - behindOffset;
        return Math.max(width, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = behindWidth > 0 ? behindWidth : getMeasuredWidth() - behindOffset;
        behind.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        // The content jumps across at once, where SlidingMenu animates the slide.
        menuShowing = true;
        behind.setVisibility(View.VISIBLE);
        above.setTranslationX(menuWidth());
        invalidate();
    }

    public void showContent() {
        boolean wasShowing = menuShowing;
        menuShowing = false;
        above.setTranslationX(0);
        behind.setVisibility(View.INVISIBLE);
        invalidate();
        if (wasShowing && onClosedListener != null) {
            onClosedListener.onClosed();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (menuShowing) {
            int left = (int) above.getTranslationX();
            if (shadow != null && shadowWidth > 0) {
                shadow.setBounds(left - shadowWidth, 0, left, getHeight());
                shadow.draw(canvas);
            }
            if (fadeDegree > 0) {
                canvas.save();
                canvas.clipRect(0, 0, left, getHeight());
                canvas.drawColor(((int) (fadeDegree * 0x40) << 24));
                canvas.restore();
            }
        }
    }
}
