/*
 * Handles the No button of the event delete confirmation; its click does nothing, so no delete
 * task starts.
 */
package com.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
  final MyEventAdapterV2Closure3x1 deleteListener;

  CancelDeleteListener(MyEventAdapterV2Closure3x1 deleteListener) {
    this.deleteListener = deleteListener;
  }

  @Override public void onClick(DialogInterface dialog, int which) {

  }
}
