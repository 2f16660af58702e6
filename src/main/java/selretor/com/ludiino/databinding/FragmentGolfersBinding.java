/*
 * Gives typed, by-name access to the views of the fragment_golfers layout: a SearchView, a
 * TextView, a SwipeRefreshLayout, a LoadMoreListView and two RelativeLayout panels. Each static
 * inflate or bind method ends in the constructor, which finds every view in one pass over the tree
 * and fills the public fields. The layout declares no binding variables or expressions, so the
 * dirty-flag methods only track whether a rebind pass is pending.
 */
package selretor.com.ludiino.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selretor.com.ludiino.R;

public class FragmentGolfersBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the array that mapBindings returns. Slot 0 is the tagged
     * root, so these slots run from 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.svGolfCourse, 1);
        sViewsWithIds.put(R.id.tvPullToRefresh, 2);
        sViewsWithIds.put(R.id.srlEvents, 3);
        sViewsWithIds.put(R.id.lvGoflCourse, 4);
        sViewsWithIds.put(R.id.rlLoading, 5);
        sViewsWithIds.put(R.id.rlNoEvents, 6);
    }
    /**
     * All bits start set, so hasPendingBindings reports true until the first executeBindings
     * clears them.
     */
    private long mDirtyFlags = -1L;
    // views
    public final com.customview.LoadMoreListView lvGoflCourse;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlLoading;
    public final android.widget.RelativeLayout rlNoEvents;
    public final android.support.v4.widget.SwipeRefreshLayout srlEvents;
    public final android.widget.SearchView svGolfCourse;
    public final android.widget.TextView tvPullToRefresh;

    public FragmentGolfersBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the tree once and stores each view whose ID appears in sViewsWithIds at its mapped
        // slot. The count of 7 must be more than the highest slot, which is 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.lvGoflCourse = (com.customview.LoadMoreListView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind checks, so passing this same root to bind a second time
        // throws.
        this.mboundView0.setTag(null);
        this.rlLoading = (android.widget.RelativeLayout) bindings[5];
        this.rlNoEvents = (android.widget.RelativeLayout) bindings[6];
        this.srlEvents = (android.support.v4.widget.SwipeRefreshLayout) bindings[3];
        this.svGolfCourse = (android.widget.SearchView) bindings[1];
        this.tvPullToRefresh = (android.widget.TextView) bindings[2];
        // Stores this binding on the root under a keyed tag, which the plain getTag used by bind
        // does not read.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
            mDirtyFlags = 0;
        }
    }
    public static FragmentGolfersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGolfersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentGolfersBinding)android.databinding.DataBindingUtil.<FragmentGolfersBinding>inflate(inflater, R.layout.fragment_golfers, root, attachToRoot, bindingComponent);
    }
    public static FragmentGolfersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGolfersBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then calls bind, so the root-tag check runs before the
        // constructor.
        return bind(inflater.inflate(R.layout.fragment_golfers, null, false), bindingComponent);
    }
    public static FragmentGolfersBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGolfersBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Example: a root that was already bound has had its tag cleared to null, so this throws
        // "view tag isn't correct on view:null".
        if (!"layout/fragment_golfers_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGolfersBinding(bindingComponent, view);
    }
}
