/*
 * Shows a two-button confirmation dialog whose text, labels, icon and caller id travel in the
 * fragment arguments Bundle, filled by the nested Builder and read back in onCreateDialog.
 * Builder.build writes every field, nulls and zeros included, so onCreateDialog can spot unset
 * values and fall back to resource ids or the platform OK and Cancel strings. The callback sits in
 * a plain field, not the Bundle, and both buttons report through it with the stored id.
 */
package mvp.utils.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;

public class ConfirmDialog extends LostStateDialogFragment {

    public static final String TAG = "ConfirmDialog";
    private static final String KEY_POS_LBL = "POS_LBL";
    private static final String KEY_NEG_LBL = "NEG_LBL";
    private static final String KEY_ID = "id";
    private static final String MSG_KEY = "msg";
    private static final String TITLE_KEY = "title";
    private static final String KEY_ICON = "icon";
    private static final String TITLE_ID_KEY = "titleID";
    private static final String MSG_ID_KEY = "msgID";
    /**
     * Set only by Builder.build; when null, pressing a button still closes the dialog but reports
     * nothing.
     */
    CallBack callBack;

    public interface CallBack {
        /**
         * isYes is true for the positive button and false for the negative one; id is the Builder
         * id, or -1 when none was set.
         */
        void onConfirmed(boolean isYes,int id);
    }

    public ConfirmDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String msg = bundle.getString(MSG_KEY);
        String title = bundle.getString(TITLE_KEY);
        int titleId = bundle.getInt(TITLE_ID_KEY);
        int msgId = bundle.getInt(MSG_ID_KEY);
        // A literal message wins over msgId; with neither set msgId is 0, which names no resource,
        // so callers must supply one of the two.
        if (msg == null) {
            msg = getString(msgId);
        }
        // A title is optional: with no text and titleId 0 it stays null.
        if (title == null && titleId != 0) {
            title = getString(titleId);
        }
        String posLabel;
        // A label never set on the Builder is stored as null, which selects the platform OK text
        // here and the Cancel text below.
        if (bundle.getString(KEY_POS_LBL) == null) {
            posLabel = getString(android.R.string.ok);
        }else{
            posLabel = bundle.getString(KEY_POS_LBL);
        }

        String negLable;

        if (bundle.getString(KEY_NEG_LBL) == null) {
            negLable = getString(android.R.string.cancel);
        }else{
            negLable = bundle.getString(KEY_NEG_LBL);
        }
        // The message is parsed by Html.fromHtml, so tags are rendered and literal angle brackets
        // or ampersands must be escaped. Being cancelable, back or an outside touch closes the
        // dialog without calling either listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(Html.fromHtml(msg))
                .setPositiveButton(posLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(callBack!=null){
                            // -1 as the fallback matches the Builder default id.
                            callBack.onConfirmed(true,getArguments().getInt(KEY_ID,-1));
                        }
                    }
                })
                .setNegativeButton(negLable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(callBack!=null){
                            callBack.onConfirmed(false,getArguments().getInt(KEY_ID,-1));
                        }
                    }
                }).setCancelable(true);
        // Icon 0 means unset, so no icon is applied.
        if (getArguments().getInt(KEY_ICON, 0) != 0) builder.setIcon(getArguments().getInt(KEY_ICON));
        return builder.create();

    }

    public static class Builder {
        String title;
        String message;
        String positiveLable;
        String negativeLable;
        int icon = 0;
        int id = -1;
        int titleId = 0;
        int messageId = 0;

        CallBack mCallBack;


        /**
         * Strings left unset go in as null and ints as their defaults, which is what the checks in
         * onCreateDialog rely on.
         */
        public ConfirmDialog build(){
            Bundle parameter = new Bundle();
            parameter.putString(MSG_KEY, message);
            parameter.putString(TITLE_KEY, title);
            parameter.putString(KEY_POS_LBL, positiveLable);
            parameter.putString(KEY_NEG_LBL, negativeLable);
            parameter.putInt(KEY_ICON, icon);
            parameter.putInt(KEY_ID, id);
            parameter.putInt(TITLE_ID_KEY, titleId);
            parameter.putInt(MSG_ID_KEY, messageId);
            ConfirmDialog fragment = new ConfirmDialog();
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

        public Builder setPositiveLable(String positiveLable) {
            this.positiveLable = positiveLable;
            return this;
        }

        public Builder setNegativeLable(String negativeLable) {
            this.negativeLable = negativeLable;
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

        public Builder setCallback(CallBack callback){
            this.mCallBack = callback;
            return this;
        }
    }
}
