/*
 * Handles the Yes button of the event delete confirmation by starting the adapter's delete task
 * for the event held by the row click listener.
 */
package com.adapter;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
  final MyEventAdapterV2Closure3x1 deleteListener;

  ConfirmDeleteListener(MyEventAdapterV2Closure3x1 deleteListener) {
    this.deleteListener = deleteListener;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    deleteListener.clickListener.adapter.new deleteEventThread(
        deleteListener.clickListener.event).execute();
  }
}
