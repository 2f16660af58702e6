/*
 * Shows a menu of actions for one golf event and routes each tapped row. Scoring opens the round
 * setup screen, inviting opens the invite screen for a result, and publishing or deleting are
 * passed to listeners set by the caller. setEventGolf must be called before the dialog is used,
 * because the actions read the stored event. The dialog closes after any tap, whichever action
 * runs.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.activity.InvitePlayerActivity;
import com.activity.RoundSetupActivity;
import com.obritor.EventGolf;
import com.obritor.PlaceObject;
import com.obritor.UserGolf;
import com.services.ResourceManager;
import com.view.EventControlView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class EventControlDialog extends Dialog implements View.OnClickListener {
    /**
     * Hiển thị dialog cho phép người dùng chọn các hành động đối với Event tương ứng
     */
    private Activity activity;
    OnClickPublicEvent onClickPublicEvent;
    ArrayList<PlaceObject> arrayPlace;
    /**
     * Reused across score taps; each tap overwrites its course id and name from the current event.
     */
    PlaceObject place;
    EventGolf mEventGolf;
    EventControlView.OnInviteListener onClickEventListener;
    EventControlView.OnClickScoreListener onClickScoreListener;
    EventControlView.OnDeleteListener onDeleteListener;

    public EventControlDialog(Context context) {
        super(context);
        // The context must be an Activity, since screens are started from it; any other context
        // makes this cast throw.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_event_control);

        findViewById(R.id.layout_score).setOnClickListener(this);
        findViewById(R.id.layout_invite_more_player).setOnClickListener(this);
        findViewById(R.id.layout_public_this_leaderboard).setOnClickListener(this);
        findViewById(R.id.layout_delete_leaderboard).setOnClickListener(this);
    }

    /**
     * Collects the distinct, non-empty e-mail addresses of all users
     */
    private String[] createEmailList() {
        ArrayList<UserGolf> arrayUser = ResourceManager.getAllUsers(activity, UserGolf.getInstance(activity).getToken());
        ArrayList<String> arrays = new ArrayList<>();
        for (UserGolf kh : arrayUser) {
            String email = kh.getEmail();
            if (!TextUtils.isEmpty(email) && !arrays.contains(email)) {
                arrays.add(email);
            }
        }
        return arrays.toArray(new String[arrays.size()]);
    }

    /**
     * Chuyển tới màn hình E Score Card
     */
    private void startEScoreCardActivity(EventGolf event, String[] emailList) {
        // Works from the stored event field, not from its parameters; the place carries that
        // event's course id and name to the round setup screen, together with the event itself.
        if (place == null)
            place = new PlaceObject();
        if (place != null) {
            place.setGolfcourse_id(mEventGolf.getGolfcourse());
            place.setName(mEventGolf.getGolfcourse_name());
        }
        Intent intent = new Intent(activity, RoundSetupActivity.class);
        intent.putExtra("place", place);
        intent.putExtra("event", mEventGolf);
        activity.startActivity(intent);
    }

    /**
     * Starts the invite screen for a result with request code 0, so the outcome comes back to the
     * hosting activity's result callback; the e-mail array goes under the key emailList.
     */
    private void invitePlayerActivityActivity(EventGolf event, String[] emailList) {
        Intent intent = new Intent(activity, InvitePlayerActivity.class);
        intent.putExtra("emailList", emailList);
        intent.putExtra("event", event);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v) {
        // Each branch runs its action first, and dismiss follows for every clicked id.
        switch (v.getId()) {
            case R.id.layout_score:
                startEScoreCardActivity(mEventGolf, new String[1]);
                break;
            case R.id.layout_invite_more_player:
                // Goes through a background task so the invite screen is started from
                // onPostExecute on the main thread.
                new LoadAddPlayerThread().execute();
                break;
            case R.id.layout_public_this_leaderboard:
                // Publish and delete do nothing beyond closing the dialog when no listener has
                // been set.
                if (onClickPublicEvent != null)
                    onClickPublicEvent.onClickPublicEvent(mEventGolf);
                break;
            case R.id.layout_delete_leaderboard:
                if (onDeleteListener != null)
                    onDeleteListener.onDeleteListener(mEventGolf);
                break;
        }
        dismiss();
    }

    public void setOnDeleteListener(EventControlView.OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnClickScoreListener(EventControlView.OnClickScoreListener onClickScoreListener) {
        this.onClickScoreListener = onClickScoreListener;
    }

    public void setOnClickEventListener(EventControlView.OnInviteListener onClickEventListener) {
        this.onClickEventListener = onClickEventListener;
    }

    /**
     * Calls isInvite on the argument, so a null event throws here.
     */
    public void setEventGolf(EventGolf mEventGolf) {
        this.mEventGolf = mEventGolf;
        if (mEventGolf.isInvite()) {
        }
    }

    private class LoadEScoreCardThread extends AsyncTask<Integer, Integer, Integer> {
        String[] emailList;

        @Override
        protected void onPostExecute(Integer result) {
            startEScoreCardActivity(mEventGolf, emailList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            emailList = new String[1];
            return 0;
        }
    }

    private class LoadAddPlayerThread extends AsyncTask<Integer, Integer, Integer> {
        String[] emailList;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            // Builds a one-slot array whose single entry is null; that array is what the invite
            // screen receives.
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

    /**
     * Implemented by the caller to publish the event passed in.
     */
    public interface OnClickPublicEvent {
        void onClickPublicEvent(EventGolf event);
    }
}
