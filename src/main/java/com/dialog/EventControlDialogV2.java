/*
 * Shows the same action menu for an event of the newer Event model, hosted by MainActivity.
 * Scoring first checks for an unfinished online leaderboard game: if one is running, the user
 * chooses to resume or cancel it; otherwise the round setup screen opens with the event and its
 * course. Inviting opens the invite screen for a result, carrying the event and the list index
 * given by setIndex. Publishing and deleting go to listeners set by the caller. setEventGolf must
 * be called before use, and the dialog closes after any tap.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.activity.HoleInputOnlineLeaderboardActivity;
import com.activity.InvitePlayerActivityV2;
import com.activity.MainActivity;
import com.activity.RoundSetupActivityV2;
import com.obritor.GameTotal;
import com.obritor.newmodel.Event;
import com.obritor.newmodel.Place;
import com.utils.AlertHelper;
import com.utils.OnlineHelper;
import com.utils.StringUtil;

import selretor.com.ludiino.R;

import mvp.reponsitory.game.GameReponsitoryImpl;

import tek912.com.multithreadmanager.TAsyncCallback;
import tek912.com.multithreadmanager.TError;

public class EventControlDialogV2 extends Dialog implements View.OnClickListener {
    /**
     * Hiển thị dialog cho phép người dùng chọn các hành động đối với Event tương ứng
     */
    private MainActivity activity;
    private OnClickPublicEvent onClickPublicEvent;
    /**
     * Request code of the invite screen; the hosting activity can match it in its result callback.
     */
    public static int INVITE_PLAYER_CODE = 13;
    private Place place;
    private Event mEventGolf;
    private OnDeleteListener onDeleteListener;
    /**
     * Position of the event in the caller's list, sent to the invite screen; it stays 0 unless
     * setIndex was called.
     */
    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public EventControlDialogV2(Context context) {
        super(context);
        // Only a MainActivity works here, since its loading indicator is used when cancelling a
        // game.
        activity = (MainActivity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_event_control);

        findViewById(R.id.layout_score).setOnClickListener(this);
        findViewById(R.id.layout_invite_more_player).setOnClickListener(this);
        findViewById(R.id.layout_public_this_leaderboard).setOnClickListener(this);
        findViewById(R.id.layout_delete_leaderboard).setOnClickListener(this);
    }

    /**
     * Chuyển tới màn hình E Score Card
     */
    private void startEScoreCardActivity(Event event, String[] emailList) {
        // The resume-or-cancel prompt appears only when the event's score type is exactly
        // leaderboard and an online game is running; any other case goes straight to round setup.
        if (mEventGolf != null && "leaderboard".equals(mEventGolf.getScoreType()) && OnlineHelper.getInstance(activity).isGameRunning(activity)) {
            AlertHelper.showMessageAlertYesNo(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    OnlineHelper.getInstance(activity);
                    // Resumes from the saved game state, handing it to the hole input screen.
                    GameTotal gameTotal = OnlineHelper.load(activity);
                    Intent mIntent = new Intent(activity, HoleInputOnlineLeaderboardActivity.class);
                    mIntent.putExtra("mGameTotal", gameTotal);
                    activity.startActivity(mIntent);
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancelling only stops the running game and hides the loading indicator on
                    // success or error; round setup is not opened afterwards.
                    activity.showLoadingNoPadding();
                    new GameReponsitoryImpl(activity).cancelCurrentLeaderboardGame(new TAsyncCallback <Integer>() {
                        @Override
                        public void onSuccess(Integer responseData) {
                            activity.hideLoading();
                        }

                        @Override
                        public void onError(TError error) {
                            activity.hideLoading();
                        }
                    });
                }
            }, StringUtil.getString(R.string.message), StringUtil.getString(R.string.your_game_have_not_finished_yet), StringUtil.getString(R.string.Continue), StringUtil.getString(R.string.cancel));
        } else {
            if (place == null)
                place = new Place();
            if (place != null) {
                place.setId(mEventGolf.getGolfcourse());
                place.setName(mEventGolf.getGolfcourseName());
            }
            Intent intent = new Intent(activity, RoundSetupActivityV2.class);
            // The place is sent in its older model form under the key place, next to the event.
            intent.putExtra("place", place.convertToOldModel());
            intent.putExtra("event", mEventGolf);
            activity.startActivity(intent);
        }
    }

    /**
     * Starts the invite screen for a result with INVITE_PLAYER_CODE, so the outcome returns to the
     * hosting activity with that code.
     */
    private void invitePlayerActivityActivity(Event event, String[] emailList) {
        Intent intent = new Intent(activity, InvitePlayerActivityV2.class);
        Bundle bundlle = new Bundle();
        bundlle.putSerializable("EVENT_KEY_EXTRA", event);
        bundlle.putInt("EVENT_INDEX_KEY_EXTRA", index);
        intent.putExtras(bundlle);
        activity.startActivityForResult(intent, INVITE_PLAYER_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_score:
                startEScoreCardActivity(mEventGolf, new String[1]);
                break;
            case R.id.layout_invite_more_player:
                // Runs on the thread pool executor, so this task does not wait behind other
                // AsyncTasks queued on the default serial executor.
                new LoadAddPlayerThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.layout_public_this_leaderboard:
                if (onClickPublicEvent != null)
                    onClickPublicEvent.onClickPublicEvent(mEventGolf);
                break;
            case R.id.layout_delete_leaderboard:
                if (onDeleteListener != null)
                    onDeleteListener.onDeleteListener(mEventGolf);
                break;
        }
        // Dismissal happens right after the action starts, even when that action only opened a
        // prompt.
        dismiss();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setEventGolf(Event mEventGolf) {
        this.mEventGolf = mEventGolf;
        // Calls isInvite on the argument, so a null event throws here.
        if (mEventGolf.isInvite()) {
        }
    }


    private class LoadAddPlayerThread extends AsyncTask<Integer, Integer, Integer> {
        String[] emailList;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            // Builds a one-slot array whose entry is null; invitePlayerActivityActivity does not
            // put it in the intent.
            emailList = new String[1];
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            invitePlayerActivityActivity(mEventGolf, emailList);
        }
    }

    public void setOnClickPublicEvent(OnClickPublicEvent onClickPublicEvent) {
        this.onClickPublicEvent = onClickPublicEvent;
    }

    public interface OnClickPublicEvent {
        void onClickPublicEvent(Event event);
    }

    /**
     * Implemented by the caller to delete the event passed in.
     */
    public interface OnDeleteListener {
        void onDeleteListener(Event event);
    }
}
