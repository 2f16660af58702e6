/*
 * Wraps one ProgressDialog for an Activity. The show methods configure and display it, and
 * hideDialog dismisses it and drops the reference, so the next show builds a fresh dialog. The
 * constructor's context must be an Activity, since it is cast to one.
 */
package com.lib.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LoadingDialogHelper {

	private ProgressDialog mProgressDlg = null;
	private Activity mCtx;

	public LoadingDialogHelper(Context ctx) {
		mProgressDlg = new ProgressDialog(ctx);
		mCtx = (Activity) ctx;
	}

	/**
	 * Does nothing while the activity is finishing; otherwise shows a non-cancelable dialog with
	 * the given message.
	 */
	private void showDialog(String text) {
		try {
			if (mCtx != null) {
				if (mCtx.isFinishing())
					return;
				if (mProgressDlg == null)
					mProgressDlg = new ProgressDialog(mCtx);
				mProgressDlg.setMessage(text);
				mProgressDlg.setCancelable(false);
				mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						hideDialog();
					}
				});
				mProgressDlg.show();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void showDialog(String text, boolean value) {
		try {

			if (mProgressDlg == null)
				mProgressDlg = new ProgressDialog(mCtx);
			mProgressDlg.setCancelable(value);
			mProgressDlg.show();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void showLoadingDialog(boolean cancelable) {
		showDialog("Loading", cancelable);
	}

	public void showLoadingDialog() {
		showDialog("Loading");
	}

	public ProgressDialog getDialog() {
		return mProgressDlg;
	}

	/**
	 * Only an empty string becomes "Loading..."; null is passed through as the message.
	 */
	public void showLoadingDialog(String text) {
		if ("".equals(text)) {
			text = "Loading...";
		}
		showDialog(text);
	}

	/**
	 * A dialog that is not showing is kept and reused by the next show call.
	 */
	final public void hideDialog() {

		if (mProgressDlg != null) {
			if (mProgressDlg.isShowing()) {
				mProgressDlg.dismiss();
				mProgressDlg = null;
			}
		}
	}
}
