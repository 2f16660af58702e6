/*
 * Builds Android alert dialogs and toasts through static helpers, each making a fresh
 * AlertDialog.Builder per call. The show methods display the dialog at once, while the create
 * methods, showDialogYesNoInput and onCreateConfirmDialog return an unshown Dialog that the caller
 * must show. Button presses reach the caller in one of three ways: a Handler message whose what is
 * the given int, a View.OnClickListener called with a null view, or a
 * DialogInterface.OnClickListener handed straight to the builder. Two show methods first cast the
 * context to Activity and check Ulti.isOnTop.
 */
package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import selretor.com.ludiino.R;

public class AlertHelper {
	/**
	 * Tapping OK dismisses the alert and then posts an empty message with what set to msgYes, so
	 * the Handler's thread handles the reply after the dialog is gone.
	 */
	public static void showMessageAlert(final Context context, final String message,
			final Handler handle, final int msgYes) {
		final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("Message");
		alertbox.setMessage(message);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int arg1) {
				dialog.dismiss();
				handle.sendEmptyMessage(msgYes);
			}
		});
		alertbox.show();
	}
	
	public static void showMessageAlert(final Context context, final String message,
			final View.OnClickListener onclickListener) {
		final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("Message");
		alertbox.setMessage(message);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int arg1) {
				dialog.dismiss();
				// The listener gets null instead of a view, so it must not read or cast its
				// argument.
				onclickListener.onClick(null);
			}
		});
		alertbox.show();
	}
	
	public static void showMessageAlert(final Context context, final String message) {
		final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("Message");
		alertbox.setMessage(message);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int arg1) {
				dialog.dismiss();
			}
		});
		alertbox.show();
	}
	
	/**
	 * message is a string resource id resolved through the context's resources, and YES is the
	 * button label.
	 */
	public static void showMessageAlert(Context context, int message, String YES) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("Message");
		alertbox.setMessage(context.getResources().getString(message));
		alertbox.setPositiveButton(YES, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		alertbox.show();
	}
	
	public static void showToast(final Context context, final String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	public static Dialog createDialogOK(Context context, String title, String message,
			String ok, final Handler handle, final int msgOK) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle(title);
		alertbox.setMessage(message);
		alertbox.setPositiveButton(ok,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						handle.sendEmptyMessage(msgOK);
					}
				});
		// create() builds without showing, so the caller decides when to call show().
		return alertbox.create();
	}
	
	public static Dialog createDialogYesNo(Context context, String title, String msg, String yes, String no,
			final View.OnClickListener listenYes, final View.OnClickListener listenNo) {
		// Non-cancelable, so back presses and outside taps do not close it and only the two
		// buttons do. The yes label and listener go on the negative button, and the no pair goes
		// on the positive button.
		Dialog dialog = new AlertDialog.Builder(context)
		.setMessage(msg)
		.setCancelable(false)
		.setTitle(title)
		.setNegativeButton(yes, new DialogInterface.OnClickListener()
		{
		    public void onClick(DialogInterface dialog, int id)
		    {
		    	// The callback runs before dismiss, so the dialog is still on screen while it
		    	// executes.
		    	listenYes.onClick(null);
		    	dialog.dismiss();
		    }
		})
		.setPositiveButton(no, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id)
		    {
		    	listenNo.onClick(null);
		    	dialog.dismiss();
		    }
		}).create();
		return dialog;
	}
	 
	public static Dialog createDialogYesNo(Context context, String title, String msg, String yes, String no, 
			final Handler handle, final int msgYes, final int msgNo) {
		Dialog dialog;
		// TextUtils.isEmpty treats null and an empty string alike, and either one gives a dialog
		// with no title. Apart from that, the two branches build the same dialog.
		if (TextUtils.isEmpty(title)) {
			dialog = new AlertDialog.Builder(context)
			.setMessage(msg)
			.setCancelable(false)
			.setNegativeButton(yes, new DialogInterface.OnClickListener()
			{
			    public void onClick(DialogInterface dialog, int id)
			    {
			    	// There is no explicit dismiss here, because an AlertDialog button closes the
			    	// dialog itself after its listener returns.
			    	handle.sendEmptyMessage(msgYes);
			    }
			})
			.setPositiveButton(no, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id)
			    {
			    	handle.sendEmptyMessage(msgNo);
			    }
			}).create();
		} else {
			dialog = new AlertDialog.Builder(context)
			.setMessage(msg)
			.setTitle(title)
			.setCancelable(false)
			.setNegativeButton(yes, new DialogInterface.OnClickListener()
			{
			    public void onClick(DialogInterface dialog, int id)
			    {
			    	handle.sendEmptyMessage(msgYes);
			    }
			})
			.setPositiveButton(no, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id)
			    {
			    	handle.sendEmptyMessage(msgNo);
			    }
			}).create();
		}
		return dialog;
	}
	
	public static void showMessageAlertWithIcon(
			Context context, DialogInterface.OnClickListener listener, String tittle, String message, String button1, String button2) {
		// The cast throws ClassCastException if context is not an Activity. When Ulti.isOnTop is
		// false, nothing is shown and no listener ever fires.
		if (Ulti.isOnTop((Activity) context)) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
			alertbox.setTitle(tittle);
			alertbox.setIcon(context.getResources().getDrawable(R.drawable.icon));
			alertbox.setMessage(message);
			// One listener serves both buttons, so it must tell them apart by its which argument,
			// BUTTON_POSITIVE or BUTTON_NEGATIVE.
			alertbox.setPositiveButton(button1, listener);
			alertbox.setNegativeButton(button2, listener);
			alertbox.show();
		}
	}
	
	public static void showMessageAlertYesNo(
			Context context, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2, String tittle,
			String message, String button1, String button2) {
		if (Ulti.isOnTop((Activity) context)) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
			alertbox.setTitle(tittle);
			alertbox.setMessage(message);
			// button1 with listener1 takes the negative slot, and button2 with listener2 takes the
			// positive slot.
			alertbox.setNegativeButton(button1, listener1);
			alertbox.setPositiveButton(button2, listener2);
			alertbox.show();
		}
	}
	
	public static Dialog showDialogYesNoInput(final Context context, String title, String message,
			 String yes, String no, DialogInterface.OnClickListener listen) {
		// The EditText is created here and prefilled with message, and the returned Dialog gives
		// no direct handle to it.
		final EditText input = new EditText(context);
		input.setText(message);
		Dialog dia = new AlertDialog.Builder(context)
        .setTitle(title)
        .setView(input)
        .setCancelable(false)
        .setPositiveButton(yes, listen)
        .setNegativeButton(no, listen).create();
		return dia;
	}
	
	public final static Dialog onCreateConfirmDialog(Activity ac, String title,
			final String message, DialogInterface.OnClickListener listener) {
		// Unlike the yes/no dialogs, this one stays cancelable, so it can close without the
		// listener being called.
		AlertDialog.Builder uBuilder = new AlertDialog.Builder(ac);
		uBuilder.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", listener);
		return uBuilder.create();
	}
}
