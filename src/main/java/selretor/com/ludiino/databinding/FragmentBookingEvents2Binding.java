/*
 * Binds the booking-events fragment layout's views to typed fields: a RelativeLayout root exposed
 * as rootView, plus a swipe-refresh list, a loading panel, a guide panel and a YouTube thumbnail.
 * The static ID table gives each of eight views a slot, mapBindings fills a 9-slot array, and the
 * constructor casts each slot to its field. With no variables or observed fields, a single dirty
 * bit is set by invalidateAll and cleared by executeBindings. Instances come from inflate or bind,
 * which require the root to carry this layout's tag.
 */
package selretor.com.ludiino.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailView;

import selretor.com.ludiino.R;

public class FragmentBookingEvents2Binding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ListView lvEvent;
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final LinearLayout rlGuide;
    @NonNull
    public final RelativeLayout rlLoading;
    @NonNull
    public final RelativeLayout rlYoutube;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final SwipeRefreshLayout srlEvents;
    @NonNull
    public final TextView tvGuide;
    @NonNull
    public final YouTubeThumbnailView youtubeThumb;
    private long mDirtyFlags;

    static {
        // Slot 0 is the root, so the eight IDs take slots 1 to 8, giving an array size of 9.
        sViewsWithIds.put(R.id.srlEvents, 1);
        sViewsWithIds.put(R.id.lvEvent, 2);
        sViewsWithIds.put(R.id.rlLoading, 3);
        sViewsWithIds.put(R.id.pbLoading, 4);
        sViewsWithIds.put(R.id.rlGuide, 5);
        sViewsWithIds.put(R.id.tvGuide, 6);
        sViewsWithIds.put(R.id.rlYoutube, 7);
        sViewsWithIds.put(R.id.youtubeThumb, 8);
    }

    public FragmentBookingEvents2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // All bits set until invalidateAll below narrows them to bit 1.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.lvEvent = (ListView) bindings[2];
        this.pbLoading = (ProgressBar) bindings[4];
        this.rlGuide = (LinearLayout) bindings[5];
        this.rlLoading = (RelativeLayout) bindings[3];
        this.rlYoutube = (RelativeLayout) bindings[7];
        this.rootView = (RelativeLayout) bindings[0];
        // Unlike the other layouts, the root is public here; its marker tag is cleared after
        // mapping, so bind rejects it a second time.
        this.rootView.setTag(null);
        this.srlEvents = (SwipeRefreshLayout) bindings[1];
        this.tvGuide = (TextView) bindings[6];
        this.youtubeThumb = (YouTubeThumbnailView) bindings[8];
        // Attaches this binding to the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Single dirty bit marking the whole layout stale.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // No nested bindings, so only this flag matters.
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flag under the lock; no view is written here.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentBookingEvents2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; attachToRoot decides whether the view is added to
        // root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBookingEvents2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentBookingEvents2Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_booking_events_2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentBookingEvents2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBookingEvents2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then routes through bind so the tag check runs.
        return bind(inflater.inflate(R.layout.fragment_booking_events_2, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentBookingEvents2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBookingEvents2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for this layout; any other tag, including null, throws.
        if ("layout/fragment_booking_events_2_0".equals(view.getTag())) {
            return new FragmentBookingEvents2Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
