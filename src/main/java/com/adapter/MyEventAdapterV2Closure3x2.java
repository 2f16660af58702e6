/*
 * Answers the control dialog's public event action by running the adapter's PublicEventThread for
 * the event held by the row click listener.
 */
package com.adapter;

import com.dialog.EventControlDialogV2;
import com.obritor.newmodel.Event;

class MyEventAdapterV2Closure3x2 implements EventControlDialogV2.OnClickPublicEvent {
  final MyEventAdapterV2Closure3 clickListener;

  MyEventAdapterV2Closure3x2(MyEventAdapterV2Closure3 clickListener) {
    this.clickListener = clickListener;
  }

  @Override public void onClickPublicEvent(Event event) {
    clickListener.adapter.new PublicEventThread(clickListener.event).execute();
  }
}
