/*
 * Places a TabStrip inside a horizontal scroll view and fills it with one tab view per page of the
 * ViewPager passed to setViewPager. The custom tab layout and even spacing must be set before
 * setViewPager, because the tabs are built only there. A PageListener added to the pager keeps the
 * strip's selected position and scroll offset in step for drawing, and it marks the selected tab.
 * It also passes each event on to the listener set through setOnPageChangeListener.
 */
package com.slidingtabsbasic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, with a line under the selected one. A tab click
 * shows its page; paging moves the line.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Picks the line colour by selected position and the divider colour by divider index.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport lets the strip stretch to the full width when the tabs are narrower, which
        // even spacing relies on.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    /**
     * Read only while the tabs are built; it must be set before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /** Each tab is the layout given, its title in the TextView with the id given. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Callers hear the pager's events through this layout, which forwards them from its own
     * listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        // A null pager only clears the tabs.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new PageListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must already have its adapter; its count and page titles are read once here.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView title;
            // A layout id of 0, the default, gives plain TextViews; otherwise the TextView with
            // tabViewTextViewId inside each inflated layout takes the title.
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                title = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                title = new TextView(getContext());
                tabView = title;
            }
            title.setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                // Zero width with weight 1 gives each tab an equal share; for example, three tabs
                // on a 900-pixel strip get 300 pixels each.
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView);
        }
        // The line starts under the current page, with offset still 0.
        tabStrip.selectedPosition = viewPager.getCurrentItem();
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the drag and positionOffset its fraction toward
            // the next page, which onDraw uses to slide the line.
            tabStrip.selectedPosition = position;
            tabStrip.offset = positionOffset;
            tabStrip.invalidate();
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            tabStrip.selectedPosition = position;
            tabStrip.offset = 0;
            // The selected state moves to the new tab only here, not while scrolling.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            tabStrip.invalidate();
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /** The tabs in a row, with the selected tab's line under it and dividers between tabs. */
    private static class TabStrip extends LinearLayout {
        /**
         * A null colorizer makes onDraw use its default colours.
         */
        TabColorizer colorizer;
        int selectedPosition;
        float offset;
        private final Paint paint = new Paint();
        /**
         * Pixels per dp, used for the line height, the divider width and nothing else.
         */
        private final float density;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw unless this flag is cleared.
            setWillNotDraw(false);
            density = context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = getChildCount();
            if (count == 0) {
                return;
            }
            // min keeps the index in range when the selected position is past the last tab.
            View selected = getChildAt(Math.min(selectedPosition, count - 1));
            float left = selected.getLeft();
            float right = selected.getRight();
            // While dragging, each edge moves toward the next tab by offset; for example, offset
            // 0.5 from a tab at 0..200 toward one at 200..360 gives a line from 100 to 280.
            if (offset > 0 && selectedPosition < count - 1) {
                View next = getChildAt(selectedPosition + 1);
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            paint.setColor(colorizer != null ? colorizer.getIndicatorColor(selectedPosition) : 0xFF33B5E5);
            // The line is 3 dp tall along the bottom edge.
            canvas.drawRect(left, getHeight() - 3 * density, right, getHeight(), paint);
            // One divider follows each tab except the last; each is 1 dp wide and spans the middle
            // half of the height.
            for (int i = 0; i < count - 1; i++) {
                paint.setColor(colorizer != null ? colorizer.getDividerColor(i) : 0x20000000);
                View child = getChildAt(i);
                canvas.drawRect(child.getRight(), getHeight() / 4f, child.getRight() + density, getHeight() * 3 / 4f, paint);
            }
        }
    }
}
