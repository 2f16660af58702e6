/*
 * On a tap, runs the adapter's user lookup task for the event's id on AsyncTask's thread pool
 * rather than the default serial executor.
 */
package com.adapter;

import android.os.AsyncTask;
import android.view.View;

import com.obritor.newmodel.Event;

class MyEventAdapterV2Closure3 implements View.OnClickListener {
  final MyEventAdapterV2 adapter;
  final Event event;

  MyEventAdapterV2Closure3(MyEventAdapterV2 adapter, Event event) {
    this.adapter = adapter;
    this.event = event;
  }

  @Override public void onClick(View v) {
    adapter.new GetUserThread(event.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
