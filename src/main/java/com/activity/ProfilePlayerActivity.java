/*
 * Shows another player's profile in read-only form. After the parent builds the screen, the save
 * button is swapped for an add-friend button, hidden when the player is already a friend. A
 * background call reports to the server that the player's activities were viewed. Back then
 * returns RESULT_OK with a viewed flag and the list index from the intent, so the caller can mark
 * that entry.
 */
package com.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.velmetia.UserActionNotifier;
import com.obritor.newmodel.User;
import com.services.WebService;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tek912.com.multithreadmanager.TError;

public class ProfilePlayerActivity extends ProfileActivity implements View.OnClickListener {

    public static final String USER_VIEWED_INEX = "USER_VIEWED_INEX";
    public static final String USER_VIEWED_ACTIVITIES = "USER_VIEWED_ACTIVITIES";

    private int userIndex;
    private boolean isViewActivities;
    private View mBtnRight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent has already started login and finished in this case; this check only skips
        // the subclass setup.
        if (User.getCurrentUser() == null) {
            finish();
        } else {
            mBtnRight = findViewById(R.id.right_btn_img);
            mBtnRight.setOnClickListener(this);
            // The friend flag comes from the user passed in, because the parent's profile fetch
            // delivers its result only after onCreate returns.
            mBtnRight.setVisibility(mUser.isYourFriend() ? View.GONE : View.VISIBLE);
            findViewById(R.id.right_btn_text).setVisibility(View.GONE);

            // The caller's list position, 0 when the extra is absent, is handed back on back
            // press.
            userIndex = getIntent().getIntExtra(USER_VIEWED_INEX, 0);
            new ShowActivityTracker().execute();

            // The flag starts true; ShowActivityTracker later overwrites it with the server
            // result.
            isViewActivities = true;
        }
    }

    @Override
    public void onBackPressed() {
        // While the flag is set, back finishes with RESULT_OK, the viewed flag and the index
        // instead of running the default back handling.
        if (isViewActivities) {
            Intent returnIntent = new Intent();
            if (isViewActivities) {
                returnIntent.putExtra(USER_VIEWED_ACTIVITIES, true);
                returnIntent.putExtra(USER_VIEWED_INEX, userIndex);
            }
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add-friend button is handled here; the photo and other views fall through to
        // the parent handler.
        if (v.getId() == R.id.right_btn_img) {
            new AddFriendThread().execute(mUser.getId());
        } else {
            super.onClick(v);
        }
    }

    private class AddFriendThread extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            showLoadingNoPadding();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            List<String> listUser = new ArrayList<>();
            listUser.add(params[0]);
            // The player's id is sent as a one-element list.
            return WebService.addFriendV2(listUser);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            hideLoadingNoAnimate();
            // On success the button is hidden and an ADD_BUDDIE event carrying this user is posted
            // on the default EventBus for any subscriber.
            if (result) {
                mUser.setYourFriend(true);
                mBtnRight.setVisibility(View.GONE);
                EventBus.getDefault().post(new UserActionNotifier(UserActionNotifier.UserAction.ADD_BUDDIE, mUser));
            } else {
                showError(new TError(R.string.error_add_friend));
            }
        }
    }

    private class ShowActivityTracker extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return WebService.viewedPlayerActivities(mUser.getId());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            isViewActivities = result;
        }
    }
}
