/*
 * Gives typed access to the views of the view_chat_header_v2 layout: a RelativeLayout holding a
 * CircleImageView and two TextViews, under a LinearLayout root. Callers inflate through a static
 * inflate method or wrap an existing view with bind, and either way the constructor fills the
 * fields from one pass over the tree. There are no binding variables, so the methods that are
 * overridden only manage a single pending-rebind bit.
 */
package selretor.com.ludiino.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selretor.com.ludiino.R;

public class ViewChatHeaderV2Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots in the order of the mapping: the RelativeLayout gets 1, the avatar 2 and the
     * two TextViews 3 and 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rlViewChatHeader, 1);
        sViewsWithIds.put(R.id.ivAvatar, 2);
        sViewsWithIds.put(R.id.tvUsername, 3);
        sViewsWithIds.put(R.id.tvDescription, 4);
    }
    /**
     * Begins with all bits set, so a rebind counts as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    // views
    public final com.view.CircleImageView ivAvatar;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlViewChatHeader;
    public final android.widget.TextView tvDescription;
    public final android.widget.TextView tvUsername;

    public ViewChatHeaderV2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 5 covers the root's slot 0 plus the four ID slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivAvatar = (com.view.CircleImageView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's marker tag is cleared after mapping, so bind refuses this view from then on.
        this.mboundView0.setTag(null);
        this.rlViewChatHeader = (android.widget.RelativeLayout) bindings[1];
        this.tvDescription = (android.widget.TextView) bindings[4];
        this.tvUsername = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has nothing to recompute on its own.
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
        // Every variable id is refused, because the layout declares none.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and clears them inside the lock, so a concurrent invalidateAll is either
        // seen or kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ViewChatHeaderV2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewChatHeaderV2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ViewChatHeaderV2Binding)android.databinding.DataBindingUtil.<ViewChatHeaderV2Binding>inflate(inflater, R.layout.view_chat_header_v2, root, attachToRoot, bindingComponent);
    }
    public static ViewChatHeaderV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewChatHeaderV2Binding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then runs the tag check in bind before construction.
        return bind(inflater.inflate(R.layout.view_chat_header_v2, null, false), bindingComponent);
    }
    public static ViewChatHeaderV2Binding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewChatHeaderV2Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Example: a second bind on the same root finds a null tag and throws "view tag isn't
        // correct on view:null".
        if (!"layout/view_chat_header_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewChatHeaderV2Binding(bindingComponent, view);
    }
}
