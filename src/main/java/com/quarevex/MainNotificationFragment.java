package com.quarevex;

import android.support.v4.app.Fragment;

import selretor.com.ludiino.R;

/**
 * Messages: the user's notifications and chats. The chats open first unless the main screen was
 * opened for a notification ("notifications_tab").
 */
public class MainNotificationFragment extends MainTabsFragment {

    public static MainNotificationFragment newInstance() {
        return new MainNotificationFragment();
    }

    @Override
    protected int getTitle() {
        return R.string.messages;
    }

    @Override
    protected int[] getTabTitles() {
        return new int[] {R.string.chats, R.string.notifications};
    }

    @Override
    protected Fragment createPage(int position) {
        return position == 0 ? ChatsTabFragment.newInstance() : NotificationsTabFragment.newInstance();
    }

    @Override
    protected int getFirstPage() {
        return getActivity().getIntent().getBooleanExtra("notifications_tab", false) ? 1 : 0;
    }
}
