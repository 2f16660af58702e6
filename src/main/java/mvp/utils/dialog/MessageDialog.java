/*
 * Shows a single-button message dialog built the same way as ConfirmDialog: the nested Builder
 * writes text, label, icon and id into the arguments Bundle and sets the callback field, and
 * onCreateDialog reads them back with resource-id and platform OK fallbacks. Back and outside
 * touches do not close it, so the user closes it with the button, which reports the stored id.
 */
package mvp.utils.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;

public class MessageDialog extends LostStateDialogFragment {

    public static final String TAG = "MessageDialog";
    private static final String KEY_POSITIVE_LABEL = "POSITIVE_LABEL";
    private static final String KEY_ID = "id";
    private static final String MSG_KEY = "msg";
    private static final String TITLE_KEY = "title";
    private static final String KEY_ICON = "icon";
    private static final String TITLE_ID_KEY = "titleID";
    private static final String MSG_ID_KEY = "msgID";
    public CallBack callBack;

    public MessageDialog() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies non-cancelable mode through the fragment as well, matching setCancelable(false)
        // on the AlertDialog builder.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String msg = bundle.getString(MSG_KEY);
        String title = bundle.getString(TITLE_KEY);
        // Resource ids are read only when a string is missing; as in ConfirmDialog, a null message
        // with messageId 0 leaves getString no resource to load.
        if (msg == null || title == null) {
            int titleId = bundle.getInt(TITLE_ID_KEY);
            int msgId = bundle.getInt(MSG_ID_KEY);
            if (msg == null) {
                msg = getString(msgId);
            }
            if (title == null && titleId != 0) {
                title = getString(titleId);
            }
        }
        // A null label, including one never set on the Builder, falls back to the platform OK
        // text.
        String posLabel = getArguments().getString(KEY_POSITIVE_LABEL);
        if (posLabel == null) {
            posLabel = getString(android.R.string.ok);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(Html.fromHtml(msg))
                .setPositiveButton(posLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            // getInt without a default would give 0 for a missing key, but build
                            // always stores the id, so an unset id arrives as -1.
                            callBack.onMessageDialogDismiss(getArguments().getInt(KEY_ID));
                        }
                    }
                }).setCancelable(false);
        // Unlike ConfirmDialog, the title is applied only when present.
        if (title != null) {
            builder.setTitle(title);
        }
        if (getArguments().getInt(KEY_ICON, 0) != 0)
            builder.setIcon(getArguments().getInt(KEY_ICON));
        return builder.create();

    }


    public interface CallBack {
        /**
         * Receives the Builder id of the dialog whose button was pressed.
         */
        void onMessageDialogDismiss(int id);
    }


    public static class Builder {
        String title;
        String message;
        String positiveLabel;
        int icon = 0;
        int id = -1;
        int titleId = 0;
        int messageId = 0;

        CallBack mCallBack;


        /**
         * Stores every field, nulls and zeros included, so onCreateDialog can tell which values
         * were never set.
         */
        public MessageDialog build(){
            Bundle parameter = new Bundle();
            parameter.putString(MSG_KEY, message);
            parameter.putString(TITLE_KEY, title);
            parameter.putString(KEY_POSITIVE_LABEL, positiveLabel);
            parameter.putInt(KEY_ICON, icon);
            parameter.putInt(KEY_ID, id);
            parameter.putInt(TITLE_ID_KEY, titleId);
            parameter.putInt(MSG_ID_KEY, messageId);
            MessageDialog fragment = new MessageDialog();
            fragment.callBack = mCallBack;
            fragment.setArguments(parameter);
            return fragment;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveLabel(String positiveLabel) {
            this.positiveLabel = positiveLabel;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setMessageId(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setCallback(CallBack callback) {
            this.mCallBack = callback;
            return this;
        }
    }
}
