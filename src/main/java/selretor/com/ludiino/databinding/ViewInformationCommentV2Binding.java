/*
 * Holds typed references to the six id-tagged views of the comment layout and offers the ways to
 * get them: inflate the layout, or bind a view already inflated from it. The constructor lets
 * mapBindings fill a seven-slot array, casts each slot into its field, tags the root and schedules
 * a rebind. The dirty flags are read and written only while synchronized on the binding; since no
 * variables are accepted, a rebind just clears them.
 */
package selretor.com.ludiino.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selretor.com.ludiino.R;

public class ViewInformationCommentV2Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 is the layout's top
     * view, so the ids take 1 to 6 and the array holds 7 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvCommetCount, 1);
        sViewsWithIds.put(R.id.lvComments, 2);
        sViewsWithIds.put(R.id.llChat, 3);
        sViewsWithIds.put(R.id.ivPickPhoto, 4);
        sViewsWithIds.put(R.id.edtContent, 5);
        sViewsWithIds.put(R.id.btSend, 6);
    }
    /**
     * Starts as all bits set, so a freshly built binding counts as having pending work until
     * executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.Button btSend;
    public final android.widget.EditText edtContent;
    public final android.widget.ImageView ivPickPhoto;
    public final android.widget.LinearLayout llChat;
    public final com.view.CommentListView lvComments;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvCommetCount;

    public ViewInformationCommentV2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Every cast must agree with the view type the layout declares for that id, otherwise the
        // constructor throws a ClassCastException.
        this.btSend = (android.widget.Button) bindings[6];
        this.edtContent = (android.widget.EditText) bindings[5];
        this.ivPickPhoto = (android.widget.ImageView) bindings[4];
        this.llChat = (android.widget.LinearLayout) bindings[3];
        this.lvComments = (com.view.CommentListView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCommetCount = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set; any nonzero value makes hasPendingBindings return true.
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
        // No variable is accepted: every id returns false, so callers learn the value was not
        // stored.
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
            // Copies and zeroes the flags inside the lock so an invalidateAll from another thread
            // is not lost; no view is touched since none takes a bound value.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ViewInformationCommentV2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewInformationCommentV2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ViewInformationCommentV2Binding)android.databinding.DataBindingUtil.<ViewInformationCommentV2Binding>inflate(inflater, R.layout.view_information_comment_v2, root, attachToRoot, bindingComponent);
    }
    public static ViewInformationCommentV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewInformationCommentV2Binding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent, so no parent layout params apply, and then relies on bind
        // for the tag check.
        return bind(inflater.inflate(R.layout.view_information_comment_v2, null, false), bindingComponent);
    }
    public static ViewInformationCommentV2Binding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewInformationCommentV2Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as this layout's top view, a null tag included.
        if (!"layout/view_information_comment_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewInformationCommentV2Binding(bindingComponent, view);
    }
}
