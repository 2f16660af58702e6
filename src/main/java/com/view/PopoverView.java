/*
 * Shows an inflated layout as a white, raised box inside a full-size overlay that is added to a
 * given ViewGroup, placed next to a screen rectangle. The delegate hears about each show and
 * dismiss before and after it happens. Set the content size before showing: without it the box
 * wraps its content and always goes below the rectangle. Releasing a touch outside the box removes
 * the overlay, and the content is detached from it so it can be shown again.
 */
package com.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A bubble of content shown over a screen next to a view (below it when there is room, else
 * above it); a touch outside the bubble dismisses it.
 */
public class PopoverView extends RelativeLayout {

    public interface PopoverViewDelegate {
        void popoverViewWillShow(PopoverView view);

        void popoverViewDidShow(PopoverView view);

        void popoverViewWillDismiss(PopoverView view);

        void popoverViewDidDismiss(PopoverView view);
    }

    private final View content;
    private Point contentSize;
    private PopoverViewDelegate delegate;

    public PopoverView(Context context, int layoutId) {
        super(context);
        // attachToRoot is false, so the content gets no parent until
        // showPopoverFromRectInViewGroup adds it.
        content = LayoutInflater.from(context).inflate(layoutId, this, false);
        content.setBackgroundColor(Color.WHITE);
        content.setElevation(8);
    }

    public void setContentSizeForViewInPopover(Point size) {
        contentSize = size;
    }

    public void setDelegate(PopoverViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** Where a view is on screen. */
    public static Rect getFrameForView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public void showPopoverFromRectInViewGroup(ViewGroup group, Rect rect, int arrowDirections, boolean animated) {
        if (delegate != null) {
            delegate.popoverViewWillShow(this);
        }
        int[] origin = new int[2];
        group.getLocationOnScreen(origin);
        // Without a content size both values are WRAP_CONTENT, which is negative, so the margin
        // arithmetic below treats the width as zero.
        int width = contentSize != null ? Math.min(contentSize.x, group.getWidth()) : LayoutParams.WRAP_CONTENT;
        int height = contentSize != null ? contentSize.y : LayoutParams.WRAP_CONTENT;
        LayoutParams params = new LayoutParams(width, height);
        int below = rect.bottom - origin[1];
        int above = rect.top - origin[1];
        // The margin is in the group's coordinates, because the overlay fills the group. Example:
        // the group is at screen y 100 and is 800 high, and the content is 300 high. A rectangle
        // at 500..540 gives below 440, and 440 + 300 ≤ 800, so the box goes at 440. A rectangle at
        // 700..740 gives below 640, and 940 > 800, so the box goes above at 600 − 300 = 300.
        params.topMargin = contentSize == null || below + contentSize.y <= group.getHeight() ? below : Math.max(0, above - contentSize.y);
        // Centres the box on the rectangle and clamps it into 0..groupWidth − width. Example: the
        // group is 1080 wide, the box is 600 and the rectangle's centre is at 900. That gives 900
        // − 300 = 600, which is clamped to 480.
        params.leftMargin = Math.max(0, Math.min(rect.centerX() - origin[0] - (width > 0 ? width / 2 : 0), group.getWidth() - Math.max(width, 0)));
        // The content must have no parent here, so show the popover once between dismissals.
        addView(content, params);
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (animated) {
            setAlpha(0f);
            // popoverViewDidShow is called as soon as the fade starts, not when it ends.
            animate().alpha(1f).setDuration(200);
        }
        if (delegate != null) {
            delegate.popoverViewDidShow(this);
        }
    }

    private void dismissPopover() {
        if (delegate != null) {
            delegate.popoverViewWillDismiss(this);
        }
        // The parent is null if the popover was never shown.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        removeView(content);
        if (delegate != null) {
            delegate.popoverViewDidDismiss(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect bounds = new Rect();
            // The hit rect is in this overlay's coordinates, the same ones that getX and getY use.
            content.getHitRect(bounds);
            if (!bounds.contains((int) event.getX(), (int) event.getY())) {
                dismissPopover();
            }
        }
        // Consuming every touch keeps touches from reaching the views under the overlay.
        return true;
    }
}
