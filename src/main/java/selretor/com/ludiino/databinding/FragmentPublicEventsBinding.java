/*
 * Exposes the views of the fragment_public_events layout, whose root is a RelativeLayout published
 * here as rootView, along with a SwipeRefreshLayout, a ListView and two RelativeLayout panels. The
 * factories either inflate the layout or check an existing view's tag, and then the constructor
 * pulls every view out of one mapBindings result. The binding holds no variables, so its dirty
 * flag only records that a rebind is pending.
 */
package selretor.com.ludiino.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selretor.com.ludiino.R;

public class FragmentPublicEventsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 1 to 4 to the views that have IDs. Slot 0 goes to the root, which has no ID
     * here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.srlEvents, 1);
        sViewsWithIds.put(R.id.lvEvent, 2);
        sViewsWithIds.put(R.id.rlLoading, 3);
        sViewsWithIds.put(R.id.rlNoEvents, 4);
    }
    /**
     * Every bit is set at first, and a cleared value of 0 means nothing is pending.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ListView lvEvent;
    public final android.widget.RelativeLayout rlLoading;
    public final android.widget.RelativeLayout rlNoEvents;
    public final android.widget.RelativeLayout rootView;
    public final android.support.v4.widget.SwipeRefreshLayout srlEvents;

    public FragmentPublicEventsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the tree once and returns the views in slot order. The constructor then casts each
        // one to its field type.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.lvEvent = (android.widget.ListView) bindings[2];
        this.rlLoading = (android.widget.RelativeLayout) bindings[3];
        this.rlNoEvents = (android.widget.RelativeLayout) bindings[4];
        // Unlike the other root fields, this one is public, so callers can reach the root
        // RelativeLayout by name.
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        // Drops the layout marker tag so the root cannot pass the bind check again.
        this.rootView.setTag(null);
        this.srlEvents = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        // Keeps this binding reachable from the root view through a keyed tag.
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
            // True from creation until executeBindings has run at least once after the last
            // invalidateAll.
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
        // No observable fields are registered, so this always returns false and never triggers a
        // rebind.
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
    public static FragmentPublicEventsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPublicEventsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Leaves inflation to DataBindingUtil, which returns a binding of this class for this
        // layout.
        return (FragmentPublicEventsBinding)android.databinding.DataBindingUtil.<FragmentPublicEventsBinding>inflate(inflater, R.layout.fragment_public_events, root, attachToRoot, bindingComponent);
    }
    public static FragmentPublicEventsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPublicEventsBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_public_events, null, false), bindingComponent);
    }
    public static FragmentPublicEventsBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPublicEventsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Example: a view from another layout carries a different tag, so this throws instead of
        // building a binding.
        if (!"layout/fragment_public_events_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPublicEventsBinding(bindingComponent, view);
    }
}
