/*
 * Binds the chat-room layout's views to typed fields: a LinearLayout root, six views found by ID
 * and three included sub-layouts whose own bindings are nested here. The static tables give each
 * view ID and each include a slot in the array that mapBindings fills, and the constructor casts
 * each slot into its field. A change reported by a nested binding sets one bit in mDirtyFlags.
 * invalidateAll, hasPendingBindings and executeBindings then pass on to the three nested bindings,
 * so they invalidate, report pending work and rebind together with this one.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selretor.com.ludiino.R;

public class ActivityChatRoomV2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnJoinMe;
    @NonNull
    public final Button buttonLeft;
    @NonNull
    public final LinearLayout contentFrame;
    @NonNull
    public final RelativeLayout contentFrameTop;
    @NonNull
    public final RelativeLayout rlDisconnect;
    @NonNull
    public final TextView tvDisconnect;
    @NonNull
    public final TextView txtParentTitle;
    @Nullable
    public final ViewChatHeaderV2Binding viewChatHeader;
    @Nullable
    public final ViewInformationCommentV2Binding viewCommentView;
    @Nullable
    public final ViewInformationPlayerV2Binding viewInfoPlayer;
    private long mDirtyFlags;

    static {
        // Ten slots: slot 0 is the root, slots 1 to 3 are the included layouts and slots 4 to 9
        // are the views with IDs. The count must match the 10 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Registers the three includes under parent slot 0, pairing names, slots and layout
        // resources by position, so the second include lands in slot 2 and becomes viewInfoPlayer.
        sIncludes.setIncludes(0, new String[]{"view_chat_header_v2", "view_information_player_v2", "view_information_comment_v2"}, new int[]{1, 2, 3}, new int[]{R.layout.view_chat_header_v2, R.layout.view_information_player_v2, R.layout.view_information_comment_v2});
        sViewsWithIds.put(R.id.content_frame_top, 4);
        sViewsWithIds.put(R.id.button_left, 5);
        sViewsWithIds.put(R.id.txt_parent_title, 6);
        sViewsWithIds.put(R.id.btn_join_me, 7);
        sViewsWithIds.put(R.id.rlDisconnect, 8);
        sViewsWithIds.put(R.id.tvDisconnect, 9);
    }

    public ActivityChatRoomV2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 reserves local field IDs 0 to 2 for the nested bindings, which onFieldChange
        // switches on.
        super(bindingComponent, root, 3);
        // Starts with every bit set; the invalidateAll call at the end of the constructor narrows
        // this to the single full-invalidate bit.
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnJoinMe = (Button) bindings[7];
        this.buttonLeft = (Button) bindings[5];
        this.contentFrame = (LinearLayout) bindings[0];
        // Clears the layout marker tag on the root once mapping has read it, so the same view no
        // longer passes the tag check in bind.
        this.contentFrame.setTag(null);
        this.contentFrameTop = (RelativeLayout) bindings[4];
        this.rlDisconnect = (RelativeLayout) bindings[8];
        this.tvDisconnect = (TextView) bindings[9];
        this.txtParentTitle = (TextView) bindings[6];
        this.viewChatHeader = (ViewChatHeaderV2Binding) bindings[1];
        // Links each nested binding to this one, so its rebinds follow this binding's schedule.
        setContainedBinding(this.viewChatHeader);
        this.viewCommentView = (ViewInformationCommentV2Binding) bindings[3];
        setContainedBinding(this.viewCommentView);
        this.viewInfoPlayer = (ViewInformationPlayerV2Binding) bindings[2];
        setContainedBinding(this.viewInfoPlayer);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 8 is the bit above the per-include bits 1, 2 and 4 and marks everything stale.
            this.mDirtyFlags = 8;
        }
        this.viewChatHeader.invalidateAll();
        this.viewInfoPlayer.invalidateAll();
        this.viewCommentView.invalidateAll();
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    /**
     * Checks its own bits first, then the nested bindings in the order header, player, comment.
     * For example, after onChangeViewChatHeader the flags are 2, so this returns true without
     * asking any child.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.viewChatHeader.hasPendingBindings()) {
            return true;
        } else if (this.viewInfoPlayer.hasPendingBindings()) {
            return true;
        } else if (this.viewCommentView.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The layout declares no variables, so every ID is rejected with false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * localFieldId is the slot held by each nested binding: 0 is comment, 1 is header and 2 is
     * player. Any other ID is ignored.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewCommentView((ViewInformationCommentV2Binding) object, fieldId);
            case 1:
                return onChangeViewChatHeader((ViewChatHeaderV2Binding) object, fieldId);
            case 2:
                return onChangeViewInfoPlayer((ViewInformationPlayerV2Binding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * fieldId 0 means the whole nested binding changed. It sets bit 1 and returns true so a rebind
     * follows; any other field ID is ignored.
     */
    private boolean onChangeViewCommentView(ViewInformationCommentV2Binding ViewCommentView, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Same pattern as onChangeViewCommentView, setting bit 2.
     */
    private boolean onChangeViewChatHeader(ViewChatHeaderV2Binding ViewChatHeader, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Same pattern again, setting bit 4.
     */
    private boolean onChangeViewInfoPlayer(ViewInformationPlayerV2Binding ViewInfoPlayer, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Reads and clears the dirty bits under the lock, then runs pending bindings of the nested
     * views in the same order that hasPendingBindings checks them.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.viewChatHeader);
        executeBindingsOn(this.viewInfoPlayer);
        executeBindingsOn(this.viewCommentView);
    }

    @NonNull
    public static ActivityChatRoomV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; attachToRoot decides whether the new view is
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatRoomV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding from the root's tag.
        return (ActivityChatRoomV2Binding) DataBindingUtil.inflate(inflater, R.layout.activity_chat_room_v2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityChatRoomV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatRoomV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // applies.
        return bind(inflater.inflate(R.layout.activity_chat_room_v2, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityChatRoomV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatRoomV2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root view that carries this layout's marker tag. A view from another
        // layout, or one whose tag the constructor already cleared, throws.
        if ("layout/activity_chat_room_v2_0".equals(view.getTag())) {
            return new ActivityChatRoomV2Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
