/*
 * Presents CharSequence choices as a single-choice dialog, optionally preselecting one and showing
 * a title from a string resource. Picking an item sets mChosen, forwards the index to the item
 * listener and dismisses the dialog at once. The dismiss listener is called from onDestroy, so it
 * fires whenever the fragment is destroyed, whether or not an item was picked; mChosen tells the
 * two cases apart.
 */
package mvp.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class SingleChooseDialogFragment extends LostStateDialogFragment {

    /**
     * Stays false unless an item was clicked; nothing resets it.
     */
    public boolean mChosen = false;
    private OnDialogDismissListener mDismissListener;
    private OnDialogItemClickListener mListener;

    public static SingleChooseDialogFragment newInstance(CharSequence[] locations, int currentSelection, int titleId) {
        SingleChooseDialogFragment frag = new SingleChooseDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequenceArray("extra_array", locations);
        // A negative selection is not stored, so onCreateDialog reads the -1 default and no item
        // starts checked.
        if (currentSelection >= 0) args.putInt("selection", currentSelection);
        args.putInt("title_id", titleId);
        frag.setArguments(args);
        return frag;
    }

    public SingleChooseDialogFragment() {
    }

    @Override
    public void onDestroy() {
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
        super.onDestroy();
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        mDismissListener = listener;
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] locations = getArguments().getCharSequenceArray("extra_array");
        int selection = getArguments().getInt("selection", -1);
        int titleId = getArguments().getInt("title_id", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(locations, selection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mChosen = true;
                        if (mListener != null) {
                            mListener.onItemClick(which);
                        }
                        dialog.dismiss();
                    }
                });
        // A titleId of 0 or below leaves the dialog untitled.
        if (titleId > 0) builder.setTitle(titleId);
        return builder.create();
    }

    public interface OnDialogDismissListener {
        void onDismiss();
    }

    public interface OnDialogItemClickListener {
        void onItemClick(int position);
    }

}
