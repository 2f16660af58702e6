/*
 * Wraps the views of the fragment_nearby_golfers layout: a SwipeRefreshLayout, a LoadMoreListView
 * and two RelativeLayout panels under a LinearLayout root. Every inflate overload falls through to
 * DataBindingUtil or to bind, and both reach the constructor, which fills the fields from one
 * mapBindings pass. The only state is a dirty bit that invalidateAll sets and executeBindings
 * clears, since the layout has no expressions to evaluate.
 */
package selretor.com.ludiino.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selretor.com.ludiino.R;

public class FragmentNearbyGolfersBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Example: srlEvents is mapped to 1, so the constructor reads it from bindings[1]. The same
     * holds for each entry.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.srlEvents, 1);
        sViewsWithIds.put(R.id.lvGoflCourse, 2);
        sViewsWithIds.put(R.id.rlLoading, 3);
        sViewsWithIds.put(R.id.rlNoEvents, 4);
    }
    /**
     * A nonzero value means a rebind is pending, and -1 sets every bit at creation.
     */
    private long mDirtyFlags = -1L;
    // views
    public final com.customview.LoadMoreListView lvGoflCourse;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlLoading;
    public final android.widget.RelativeLayout rlNoEvents;
    public final android.support.v4.widget.SwipeRefreshLayout srlEvents;

    public FragmentNearbyGolfersBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array has 5 slots: the root at 0 and the four mapped IDs at 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.lvGoflCourse = (com.customview.LoadMoreListView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlLoading = (android.widget.RelativeLayout) bindings[3];
        this.rlNoEvents = (android.widget.RelativeLayout) bindings[4];
        this.srlEvents = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so a fresh binding reports pending work
        // until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule a pass that will call executeBindings. That pass does
        // not run inside this call.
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
        // No variable ids belong to this layout, so every call returns false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reads and resets the flag under the same lock that invalidateAll uses when writing
            // it.
            mDirtyFlags = 0;
        }
    }
    /**
     * The variants without a component use DataBindingUtil's default DataBindingComponent.
     */
    public static FragmentNearbyGolfersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNearbyGolfersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentNearbyGolfersBinding)android.databinding.DataBindingUtil.<FragmentNearbyGolfersBinding>inflate(inflater, R.layout.fragment_nearby_golfers, root, attachToRoot, bindingComponent);
    }
    public static FragmentNearbyGolfersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNearbyGolfersBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Passing null as parent means no LayoutParams are built for the root's layout attributes.
        return bind(inflater.inflate(R.layout.fragment_nearby_golfers, null, false), bindingComponent);
    }
    public static FragmentNearbyGolfersBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNearbyGolfersBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root tag must match the layout name with a _0 suffix. Otherwise a RuntimeException
        // reports the tag that was found.
        if (!"layout/fragment_nearby_golfers_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNearbyGolfersBinding(bindingComponent, view);
    }
}
