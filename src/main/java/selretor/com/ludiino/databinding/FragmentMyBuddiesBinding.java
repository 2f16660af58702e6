/*
 * Holds direct references to the views of the fragment_my_buddies layout: a SearchView, a
 * SwipeRefreshLayout, a ListView and a RelativeLayout panel. The inflate and bind factories all
 * lead to the constructor, which maps the whole view tree in a single call and casts each slot to
 * its field. With no variables or observed fields, the binding's state is one dirty bit that marks
 * a pending rebind.
 */
package selretor.com.ludiino.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selretor.com.ludiino.R;

public class FragmentMyBuddiesBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for the views that have IDs. Slot 0 is kept for the root, which mapBindings
     * finds by its layout tag rather than by an ID.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.svGolfCourse, 1);
        sViewsWithIds.put(R.id.srlEvents, 2);
        sViewsWithIds.put(R.id.lvUsers, 3);
        sViewsWithIds.put(R.id.rlNoEvents, 4);
    }
    /**
     * Starts at -1 with every bit set, so the binding counts as pending from the moment it is
     * built.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ListView lvUsers;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlNoEvents;
    public final android.support.v4.widget.SwipeRefreshLayout srlEvents;
    public final android.widget.SearchView svGolfCourse;

    public FragmentMyBuddiesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 5 sizes the array as slot 0 plus the four ID slots. A view whose ID is missing from
        // the layout leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.lvUsers = (android.widget.ListView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the marker tag once it has been read, so a later bind on this view fails the tag
        // check.
        this.mboundView0.setTag(null);
        this.rlNoEvents = (android.widget.RelativeLayout) bindings[4];
        this.srlEvents = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        this.svGolfCourse = (android.widget.SearchView) bindings[1];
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
        // The lock pairs with the one in executeBindings, so a check never sees the flag halfway
        // through being cleared.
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
    public static FragmentMyBuddiesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMyBuddiesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a non-null root, the layout's root params are resolved against that parent. When
        // attachToRoot is true, the new view is also added to it.
        return (FragmentMyBuddiesBinding)android.databinding.DataBindingUtil.<FragmentMyBuddiesBinding>inflate(inflater, R.layout.fragment_my_buddies, root, attachToRoot, bindingComponent);
    }
    public static FragmentMyBuddiesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMyBuddiesBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_my_buddies, null, false), bindingComponent);
    }
    public static FragmentMyBuddiesBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMyBuddiesBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout, and not yet bound, carries this exact tag. Any
        // other view throws.
        if (!"layout/fragment_my_buddies_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyBuddiesBinding(bindingComponent, view);
    }
}
