/*
 * Answers a delete request from the event control dialog by showing a yes/no alert built from the
 * adapter's string resources. Yes goes to ConfirmDeleteListener and No to CancelDeleteListener.
 */
package com.adapter;

import com.dialog.EventControlDialogV2;
import com.obritor.newmodel.Event;
import com.utils.AlertHelper;

import selretor.com.ludiino.R;

class MyEventAdapterV2Closure3x1 implements EventControlDialogV2.OnDeleteListener {
  final MyEventAdapterV2Closure3 clickListener;

  MyEventAdapterV2Closure3x1(MyEventAdapterV2Closure3 clickListener) {
    this.clickListener = clickListener;
  }

  @Override public void onDeleteListener(Event event) {

    AlertHelper.showMessageAlertYesNo(clickListener.adapter.mContext,
        new ConfirmDeleteListener(this), new CancelDeleteListener(this),
        clickListener.adapter.mContext.getString(R.string.message),
        clickListener.adapter.mContext.getString(R.string.do_you_want_to_delete_event),
        clickListener.adapter.mContext.getString(R.string.yes),
        clickListener.adapter.mContext.getString(R.string.no));
    // The control dialog is closed right after the alert is shown, so the confirmation replaces it
    // on screen.
    clickListener.adapter.mEventControlDialog.dismiss();
  }
}
