/*
 * Binds the view_information_player_v2 layout: a LinearLayout root, an inner LinearLayout and a
 * HorizontalListView. The static factories inflate the layout or check an existing view's tag, and
 * the constructor then casts the mapped views to its fields. The binding has no variables or
 * observed fields, so the dirty flag only records that a rebind pass is pending.
 */
package selretor.com.ludiino.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selretor.com.ludiino.R;

public class ViewInformationPlayerV2Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only two views have IDs here, so the slots run 1 to 2 after the root at 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.llInfoPlayerContent, 1);
        sViewsWithIds.put(R.id.lvPlayers, 2);
    }
    /**
     * Holds -1 until the first executeBindings, so hasPendingBindings starts out true.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.LinearLayout llInfoPlayerContent;
    public final com.view.HorizontalListView lvPlayers;
    private final android.widget.LinearLayout mboundView0;

    public ViewInformationPlayerV2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // An array of 3 fits the root and both mapped views. A wrong count would throw on a
        // missing slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.llInfoPlayerContent = (android.widget.LinearLayout) bindings[1];
        this.lvPlayers = (com.view.HorizontalListView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's marker tag, which makes a second bind on this view throw.
        this.mboundView0.setTag(null);
        // Records this binding on the root under a keyed tag that getTag does not return.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit and then asks for a rebind pass.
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
        // Returns false for any change, since nothing observable is registered.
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
    public static ViewInformationPlayerV2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewInformationPlayerV2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Resolves the root's params against the given parent, and adds the view to it when
        // attachToRoot is true.
        return (ViewInformationPlayerV2Binding)android.databinding.DataBindingUtil.<ViewInformationPlayerV2Binding>inflate(inflater, R.layout.view_information_player_v2, root, attachToRoot, bindingComponent);
    }
    public static ViewInformationPlayerV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewInformationPlayerV2Binding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_information_player_v2, null, false), bindingComponent);
    }
    public static ViewInformationPlayerV2Binding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewInformationPlayerV2Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not this layout's marker.
        if (!"layout/view_information_player_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewInformationPlayerV2Binding(bindingComponent, view);
    }
}
