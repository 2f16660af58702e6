/*
 * Shows a loading overlay over the hosting activity's content view. The overlay is inflated and
 * added the first time it is needed and then only shown or hidden; onDestroyView detaches and
 * forgets it, so the next view inflates a fresh one in whatever activity then hosts the fragment.
 */
package com.activity;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selretor.com.ludiino.R;

/**
 * A screen part that covers the screen with a loading view while it waits for data.
 */
public abstract class BaseLoadingFragment extends Fragment {
    private View mLoading;

    public void showLoadingNoPadding() {
        // A detached fragment has no content view to cover, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        // The overlay is inflated once and reused by later calls.
        if (mLoading == null) {
            ViewGroup content = (ViewGroup) getActivity().findViewById(android.R.id.content);
            mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.loading_layout, content, false);
            content.addView(mLoading);
        }
        mLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // The overlay belongs to the activity's view tree, not the fragment's, so it must be
        // removed here or it would stay on screen after the fragment's view is gone.
        if (mLoading != null && mLoading.getParent() != null) {
            ((ViewGroup) mLoading.getParent()).removeView(mLoading);
        }
        mLoading = null;
        super.onDestroyView();
    }
}
