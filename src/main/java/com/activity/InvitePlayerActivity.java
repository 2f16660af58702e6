/*
 * Lets the user pick players to add to a golf event and sends them to the server. onCreate
 * restores the chosen players, email list, event and event index from saved state or from the
 * launching intent, and onSaveInstanceState writes the same four keys back. Two tab buttons swap
 * between a buddies list and a search list. Each swap folds the players picked in both lists into
 * arrayChoosePlayers. The send button runs UpdateEventThread, which gathers picks from all three
 * views, appends them to the event's partners, calls the web service and returns them to the
 * caller only on success. The left button returns an empty list and closes.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velmetia.EventNotifier;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.EventGolf;
import com.obritor.UserGolf;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.SystemUtils;
import com.view.AddPlayerByEmailView;
import com.view.FindPlayerView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InvitePlayerActivity extends ParentActivity implements View.OnClickListener {
    AddPlayerByEmailView addPlayerByEmailView;
    FindPlayerView findPlayerView, myBuddiesView;
    Button btn_by_email, btn_by_find;
    /**
     * Email addresses passed in by the caller and handed to the email view along with the chosen
     * players; only assigned in onCreate.
     */
    String[] emailList;

    /**
     * Players already chosen, carried through intents and saved state; each tab switch adds to it
     * without duplicates, so it only grows while the screen is open.
     */
    ArrayList<UserGolf> arrayChoosePlayers;

    EventGolf mEvent;
    int currentView = EMAIL_VIEW;
    LoadingDialogHelper diagHelper;
    /**
     * Players gathered for sending by UpdateEventThread; it is rebuilt on each send and is what
     * the result intent carries back.
     */
    ArrayList<UserGolf> arrayPlayer;
    static final int EMAIL_VIEW = 1;
    static final int ADD_PLAYER_VIEW = 2;
    static final int FIND_VIEW = 3;
    /**
     * Held so the inner AsyncTask can pass the activity as a Context to the dialog and the web
     * service.
     */
    InvitePlayerActivity instance;
    public static final String INVITE_PLAYER_EXTRA = "INVITE_PLAYER_EXTRA";

    /**
     * Position of the event in the caller's list, passed back unchanged in the result; -1 when no
     * index was supplied.
     */
    private int eventIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.activity_invite_player);
        instance = this;

        GoogleAnalyticsHelper.setupEvent(this, "activity_invite_player Screen", "Open Action", "");

        if (savedInstanceState != null) {
            arrayChoosePlayers = (ArrayList<UserGolf>) savedInstanceState.getSerializable("arrayPlayers");
            emailList = (String[]) savedInstanceState.getSerializable("emailList");
            mEvent = (EventGolf) savedInstanceState.getSerializable("event");
            eventIndex = savedInstanceState.getInt("EVENT_INDEX_KEY_EXTRA", -1);

        } else {
            arrayChoosePlayers = (ArrayList<UserGolf>) getIntent().getSerializableExtra("arrayPlayers");
            emailList = (String[]) getIntent().getSerializableExtra("emailList");
            mEvent = (EventGolf) getIntent().getSerializableExtra("event");
            eventIndex = getIntent().getIntExtra("EVENT_INDEX_KEY_EXTRA", -1);
        }
        // Neither saved state nor the intent has to carry a list, so start empty to keep the
        // contains and add calls in the tab switches from failing on null.
        if (arrayChoosePlayers == null) {
            arrayChoosePlayers = new ArrayList<>();
        }
        setTitle(getString(R.string.invite_player));
        btn_by_email = (Button) findViewById(R.id.btn_by_email);
        btn_by_email.setOnClickListener(this);

        btn_by_find = (Button) findViewById(R.id.btn_Find);
        btn_by_find.setOnClickListener(this);

        Button button_left = (Button) findViewById(R.id.button_left);
        button_left.setVisibility(View.VISIBLE);
        button_left.setOnClickListener(this);

        Button button_right = (Button) findViewById(R.id.btn_right);
        button_right.setText(getString(R.string.send));
        button_right.setBackgroundColor(0);
        button_right.setVisibility(View.VISIBLE);
        button_right.setOnClickListener(this);

        addPlayerByEmailView = (AddPlayerByEmailView) findViewById(R.id.AddPlayerByEmailView);
        findPlayerView = (FindPlayerView) findViewById(R.id.FindPlayerView);
        myBuddiesView = (FindPlayerView) findViewById(R.id.MyBuddiesView);

        // Must exist before the first send or cancel, since both of them clear it.
        arrayPlayer = new ArrayList<>();
        // Show the buddies tab first and load it with the chosen players before the email view
        // receives them.
        changeViewEmail();
        addPlayerByEmailView.load(arrayChoosePlayers, emailList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("arrayPlayers", arrayChoosePlayers);
        outState.putSerializable("emailList", emailList);
        outState.putSerializable("event", mEvent);
        outState.putInt("EVENT_INDEX_KEY_EXTRA", eventIndex);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void changeViewFind(){
        GoogleAnalyticsHelper.setupEvent(this, "Contact Player View", "Action open", "");
        currentView = FIND_VIEW;

        btn_by_find.setTextColor(Color.WHITE);
        btn_by_find.setBackgroundColor(getResources().getColor(R.color.blue_1));
        btn_by_email.setTextColor(getResources().getColor(R.color.blue_1));
        btn_by_email.setBackgroundColor(getResources().getColor(R.color.yellow));

        findPlayerView.setVisibility(View.VISIBLE);

        // Fold in the picks from both lists before reloading, so a player ticked in the hidden
        // list is kept when the tab changes.
        if (arrayChoosePlayers != null) {
            addChosenPlayers(findPlayerView.getAllPlayers());
            addChosenPlayers(myBuddiesView.getAllPlayers());
        }

        findPlayerView.load(arrayChoosePlayers);
        myBuddiesView.setVisibility(View.GONE);

        SystemUtils.hideKeyboard(this);
    }

    /**
     * Appends each player not yet in arrayChoosePlayers and skips duplicates by equals; e.g.
     * chosen [A] plus [A, B] gives [A, B].
     */
    private void addChosenPlayers(java.util.Collection<UserGolf> players) {
        for (UserGolf player : players) {
            if (!arrayChoosePlayers.contains(player)) {
                arrayChoosePlayers.add(player);
            }
        }
    }

    private void changeViewEmail(){
        GoogleAnalyticsHelper.setupEvent(this, "Recent Player View", "Action open", "");
        currentView = EMAIL_VIEW;

        btn_by_email.setTextColor(Color.WHITE);
        btn_by_email.setBackgroundColor(getResources().getColor(R.color.blue_1));
        btn_by_find.setTextColor(getResources().getColor(R.color.blue_1));
        btn_by_find.setBackgroundColor(getResources().getColor(R.color.yellow));

        myBuddiesView.setVisibility(View.VISIBLE);

        if (arrayChoosePlayers != null) {
            addChosenPlayers(findPlayerView.getAllPlayers());
            addChosenPlayers(myBuddiesView.getAllPlayers());
        }

        myBuddiesView.loadBuddies(arrayChoosePlayers);

        findPlayerView.setVisibility(View.GONE);

        SystemUtils.hideKeyboard(this);
    }

    @Override
    public void onClick(View view) {
        // The result reuses the launching intent, so any extras it came with go back to the caller
        // alongside the emptied list.
        Intent intent = getIntent();
        switch(view.getId()) {
            case R.id.btn_by_email:
                changeViewEmail();
                break;

            case R.id.btn_Find:
                changeViewFind();
                break;

            case R.id.button_left:
                arrayPlayer.clear();
                intent.putExtra("arrayPlayers", arrayPlayer);
                // 0 equals Activity.RESULT_CANCELED, so the caller sees a cancel with an empty
                // player list.
                setResult(0, intent);
                SystemUtils.hideKeyboard(this);
                finish();
                break;

            case R.id.btn_right:
                SystemUtils.hideKeyboard(this);

                UpdateEventThread thread = new UpdateEventThread();
                thread.execute();

                break;
        }


    }

    private class UpdateEventThread extends AsyncTask<Integer, Integer, Integer> {
        LoadingDialogHelper diagHelper;

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(instance);
            diagHelper.showLoadingDialog();

            // Rebuilt from scratch on each send; unlike addChosenPlayers, addAll here keeps a
            // player that appears in more than one view.
            arrayPlayer.clear();
            for (UserGolf user : addPlayerByEmailView.getArrayUser()) {
                arrayPlayer.add(user);
            }

            if (arrayPlayer != null && findPlayerView != null) {
                arrayPlayer.addAll(findPlayerView.getAllPlayers());
            }

            if (arrayPlayer != null && myBuddiesView != null) {
                arrayPlayer.addAll(myBuddiesView.getAllPlayers());
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Integer result = 0;
            // With nothing to send, result stays 0 and onPostExecute treats that as success,
            // returning an empty list and closing the screen.
            if (arrayPlayer != null && arrayPlayer.size() > 0) {
                // Partner count before this send, used to undo the additions if the server call
                // fails.
                int invited = mEvent.getPartners().size();
                for (UserGolf user : arrayPlayer) {
                    user.setStatus("N");
                    mEvent.getPartners().add(user);
                }
                result = WebService.addNewEventLeaderboard(mEvent, UserGolf.getInstance(instance).getToken(), instance);
                // A non-zero result means failure, so drop the partners appended above and a retry
                // does not add them twice; e.g. 3 partners plus 2 invitees gives 5, and subList(3,
                // 5).clear() leaves the first 3.
                if (result != 0) {
                    mEvent.getPartners().subList(invited, mEvent.getPartners().size()).clear();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            diagHelper.hideDialog();
            // On failure the dialog is gone but the screen stays open, so the user can send again.
            if (result != 0) {
                return;
            }
            Intent intent = new Intent();
            ArrayList<User> userList = new ArrayList<>();
            for (UserGolf userGolf : arrayPlayer) {
                // The caller receives the players in the newer User model under
                // INVITE_PLAYER_EXTRA, together with the event index it passed in.
                userList.add(userGolf.convertToNewModel());
            }
            Bundle returnBundle = new Bundle();
            returnBundle.putInt("EVENT_INDEX_KEY_EXTRA", eventIndex);
            returnBundle.putSerializable(INVITE_PLAYER_EXTRA, userList);

            intent.putExtras(returnBundle);
            setResult(RESULT_OK, intent);

            // Tell any subscriber to reload its event list, since the event now has new partners.
            EventBus.getDefault().post(new EventNotifier(EventNotifier.EventState.REFRESH_EVENT_LIST, null));
            finish();
        }
    }
}
