/*
 * Binds the invoice-request layout's views to typed fields: a private RelativeLayout root plus
 * eight views found by ID, four of them MaterialEditText inputs. The static ID table gives each
 * view a slot, mapBindings fills a 9-slot array, and the constructor casts each slot to its field.
 * With no variables or observed fields, one dirty bit is set by invalidateAll and cleared by
 * executeBindings. Callers obtain instances through inflate or bind, which check the root's layout
 * tag.
 */
package selretor.com.ludiino.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;

import selretor.com.ludiino.R;

public class ActivityRequestInvoiceBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final MaterialEditText edtAddress;
    @NonNull
    public final MaterialEditText edtCompanyAddress;
    @NonNull
    public final MaterialEditText edtCompanyName;
    @NonNull
    public final MaterialEditText edtTaxCode;
    @NonNull
    public final LinearLayout llRootLayout;
    @NonNull
    public final LinearLayout rlBottom;
    @NonNull
    public final TextView tvRequest;
    @NonNull
    public final TextView tvTitle;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        // Slot 0 belongs to the root, so IDs take slots 1 to 8 and the array needs 9 entries.
        sViewsWithIds.put(R.id.llRootLayout, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.edtCompanyName, 3);
        sViewsWithIds.put(R.id.edtTaxCode, 4);
        sViewsWithIds.put(R.id.edtCompanyAddress, 5);
        sViewsWithIds.put(R.id.edtAddress, 6);
        sViewsWithIds.put(R.id.rlBottom, 7);
        sViewsWithIds.put(R.id.tvRequest, 8);
    }

    public ActivityRequestInvoiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // All bits set until invalidateAll below narrows them to bit 1.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.edtAddress = (MaterialEditText) bindings[6];
        this.edtCompanyAddress = (MaterialEditText) bindings[5];
        this.edtCompanyName = (MaterialEditText) bindings[3];
        this.edtTaxCode = (MaterialEditText) bindings[4];
        this.llRootLayout = (LinearLayout) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the marker tag once mapping has read it, so this root fails bind's tag check
        // afterwards.
        this.mboundView0.setTag(null);
        this.rlBottom = (LinearLayout) bindings[7];
        this.tvRequest = (TextView) bindings[8];
        this.tvTitle = (TextView) bindings[2];
        // Attaches this binding to the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Single dirty bit meaning everything needs rebinding.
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
    public static ActivityRequestInvoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; attachToRoot decides whether the view is added to
        // root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRequestInvoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityRequestInvoiceBinding) DataBindingUtil.inflate(inflater, R.layout.activity_request_invoice, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRequestInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRequestInvoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then routes through bind so the tag check runs.
        return bind(inflater.inflate(R.layout.activity_request_invoice, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRequestInvoiceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRequestInvoiceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's marker tag, naming the tag it found.
        if ("layout/activity_request_invoice_0".equals(view.getTag())) {
            return new ActivityRequestInvoiceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
