/*
 * Holds an adapter and a row holder; each click it receives is passed on as performClick on that
 * holder's comment view, which runs that view's own listener.
 */
package com.adapter;

import android.view.View;

// Forwards the click to the holder's comment view
class ProfileActivityAdapterClosure3 implements View.OnClickListener {
    final ProfileActivityAdapter adapter;
    final ProfileActivityAdapter.BaseHolder holder;

    ProfileActivityAdapterClosure3(ProfileActivityAdapter adapter, ProfileActivityAdapter.BaseHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.tvComment.performClick();
    }
}
