/*
 * Binds the official-event registration layout's views to typed fields: a private RelativeLayout
 * root plus sixteen views found by ID, among them three MaterialEditText inputs and the amount,
 * discount and total rows. mapBindings fills a 17-slot array from the static ID table, and the
 * constructor casts each slot to its field. With no variables and no observed fields, the dirty
 * state is a single bit that invalidateAll sets and executeBindings clears. Instances come from
 * inflate or bind, and both need the root to carry this layout's tag.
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

public class ActivityRegOfficialEventBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final MaterialEditText edtEmail;
    @NonNull
    public final MaterialEditText edtName;
    @NonNull
    public final MaterialEditText edtPhone;
    @NonNull
    public final LinearLayout llRootLayout;
    @NonNull
    public final LinearLayout rlBottom;
    @NonNull
    public final RelativeLayout rlDiscount;
    @NonNull
    public final RelativeLayout rlTotal;
    @NonNull
    public final TextView tvAmountTitle;
    @NonNull
    public final TextView tvAmountValue;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvDiscountTitle;
    @NonNull
    public final TextView tvDiscountValue;
    @NonNull
    public final TextView tvRegister;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTotalTitle;
    @NonNull
    public final TextView tvTotalValue;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        // Slots start at 1 because slot 0 is the root view; the highest slot, 16, is why the array
        // size is 17.
        sViewsWithIds.put(R.id.llRootLayout, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvDate, 3);
        sViewsWithIds.put(R.id.edtName, 4);
        sViewsWithIds.put(R.id.edtEmail, 5);
        sViewsWithIds.put(R.id.edtPhone, 6);
        sViewsWithIds.put(R.id.rlBottom, 7);
        sViewsWithIds.put(R.id.tvAmountTitle, 8);
        sViewsWithIds.put(R.id.tvAmountValue, 9);
        sViewsWithIds.put(R.id.rlDiscount, 10);
        sViewsWithIds.put(R.id.tvDiscountTitle, 11);
        sViewsWithIds.put(R.id.tvDiscountValue, 12);
        sViewsWithIds.put(R.id.rlTotal, 13);
        sViewsWithIds.put(R.id.tvTotalTitle, 14);
        sViewsWithIds.put(R.id.tvTotalValue, 15);
        sViewsWithIds.put(R.id.tvRegister, 16);
    }

    public ActivityRegOfficialEventBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // All bits set until invalidateAll below narrows them to bit 1.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.edtEmail = (MaterialEditText) bindings[5];
        this.edtName = (MaterialEditText) bindings[4];
        this.edtPhone = (MaterialEditText) bindings[6];
        this.llRootLayout = (LinearLayout) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout marker tag after mapping, so bind rejects this root if it is called
        // again on it.
        this.mboundView0.setTag(null);
        this.rlBottom = (LinearLayout) bindings[7];
        this.rlDiscount = (RelativeLayout) bindings[10];
        this.rlTotal = (RelativeLayout) bindings[13];
        this.tvAmountTitle = (TextView) bindings[8];
        this.tvAmountValue = (TextView) bindings[9];
        this.tvDate = (TextView) bindings[3];
        this.tvDiscountTitle = (TextView) bindings[11];
        this.tvDiscountValue = (TextView) bindings[12];
        this.tvRegister = (TextView) bindings[16];
        this.tvTitle = (TextView) bindings[2];
        this.tvTotalTitle = (TextView) bindings[14];
        this.tvTotalValue = (TextView) bindings[15];
        // Attaches this binding to the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The only dirty bit this binding uses.
            this.mDirtyFlags = 1;
        }
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no nested bindings, so only this flag decides.
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * No layout variables, so every ID returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flag under the lock; no view is written here, since all fields are plain view
     * references.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityRegOfficialEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; attachToRoot decides whether the view joins root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegOfficialEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityRegOfficialEventBinding) DataBindingUtil.inflate(inflater, R.layout.activity_reg_official_event, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRegOfficialEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegOfficialEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then routes through bind so the tag check runs.
        return bind(inflater.inflate(R.layout.activity_reg_official_event, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRegOfficialEventBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegOfficialEventBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws with the actual tag
        // in the message.
        if ("layout/activity_reg_official_event_0".equals(view.getTag())) {
            return new ActivityRegOfficialEventBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
