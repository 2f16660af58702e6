/*
 * Binds the fragment_booking_events layout and exposes six views with ids as public fields: a
 * swipe-refresh layout, a list view, three relative layouts and a YouTube thumbnail view.
 * mapBindings fills an array of seven slots. The root goes at 0 and each view with an id goes at
 * the index sViewsWithIds gives it, and the constructor casts each slot to its field. With no
 * variables or observed fields, executeBindings only clears the dirty flags.
 */
package selretor.com.ludiino.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selretor.com.ludiino.R;

public class FragmentBookingEventsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps each view id to its slot: R.id.lvEvent goes to 2, so bindings[2] becomes lvEvent.
        sViewsWithIds.put(R.id.srlEvents, 1);
        sViewsWithIds.put(R.id.lvEvent, 2);
        sViewsWithIds.put(R.id.rlLoading, 3);
        sViewsWithIds.put(R.id.rlGuide, 4);
        sViewsWithIds.put(R.id.rlYoutube, 5);
        sViewsWithIds.put(R.id.youtubeThumb, 6);
    }
    /**
     * A non-zero value means a pass is pending; it starts at -1, and invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ListView lvEvent;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.RelativeLayout rlGuide;
    public final android.widget.RelativeLayout rlLoading;
    public final android.widget.RelativeLayout rlYoutube;
    public final android.support.v4.widget.SwipeRefreshLayout srlEvents;
    public final com.google.android.youtube.player.YouTubeThumbnailView youtubeThumb;

    public FragmentBookingEventsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots hold the root plus the six mapped ids, at indexes 0 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.lvEvent = (android.widget.ListView) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only the root's tag is cleared, because it held the layout marker that bind checks.
        this.mboundView0.setTag(null);
        this.rlGuide = (android.widget.RelativeLayout) bindings[4];
        this.rlLoading = (android.widget.RelativeLayout) bindings[3];
        this.rlYoutube = (android.widget.RelativeLayout) bindings[5];
        this.srlEvents = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        this.youtubeThumb = (com.google.android.youtube.player.YouTubeThumbnailView) bindings[6];
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass through executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Shares this lock with hasPendingBindings and executeBindings, so a reader on another
        // thread sees a consistent long.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // This layout declares no variables, so any id gets false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under the lock ends the pending state; no view is
            // updated.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragmentBookingEventsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentBookingEventsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentBookingEventsBinding)android.databinding.DataBindingUtil.<FragmentBookingEventsBinding>inflate(inflater, R.layout.fragment_booking_events, root, attachToRoot, bindingComponent);
    }
    public static FragmentBookingEventsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentBookingEventsBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the root's XML layout parameters are dropped.
        return bind(inflater.inflate(R.layout.fragment_booking_events, null, false), bindingComponent);
    }
    public static FragmentBookingEventsBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentBookingEventsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view not tagged as this layout's root, such as one from fragment_golfcourses, throws.
        if (!"layout/fragment_booking_events_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBookingEventsBinding(bindingComponent, view);
    }
}
