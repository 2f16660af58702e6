/*
 * Collects golfers for an event's leaderboard and sends the updated event to the server. The
 * caller passes a players list, an email list and the event; all three survive recreation, and the
 * first two are given to the email and contact views on tab switches. Send moves every user from
 * the email view into arrayPlayer, marks each with status "N", adds them to the event's partners
 * and posts the event through UpdateEventThread. That task closes the screen only when the web
 * call returns 0.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.EventGolf;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.SystemUtils;
import com.view.AddPlayerByEmailView;
import com.view.ContactView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class AddPlayerLeaderboardActivity extends ParentActivity implements View.OnClickListener {
    Button btn_by_email;
    Button btn_by_contact;

    AddPlayerByEmailView addPlayerByEmailView;
    /**
     * Non-static self reference that UpdateEventThread uses as the context for the dialog, the
     * user lookup and the web call.
     */
    AddPlayerLeaderboardActivity instance;
    ContactView contactView;

    ArrayList<UserGolf> arrayChoosePlayers;
    LoadingDialogHelper diagHelper;
    /**
     * Set by the tab methods, but the send branch does not read it.
     */
    int currentView = EMAIL_VIEW;
    static final int EMAIL_VIEW = 1;
    static final int ADD_PLAYER_VIEW = 2;
    static final int CONTACTS_VIEW = 4;

    /**
     * Users added to the event by the latest send, kept so the next send can remove them first.
     */
    ArrayList<UserGolf> arrayPlayer;
    EventGolf mEvent;
    /**
     * Passed together with arrayChoosePlayers to the email view's load().
     */
    String[] emailList;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.activity_add_player_leaderboard);
        instance = this;
        GoogleAnalyticsHelper.setupEvent(this, "Add Players Screen", "Open Action", "");
        // All three values come back from the bundle under the keys written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            arrayChoosePlayers = (ArrayList<UserGolf>) savedInstanceState.getSerializable("arrayPlayers");
            emailList = (String[]) savedInstanceState.getSerializable("emailList");
            mEvent = (EventGolf) savedInstanceState.getSerializable("event");

        } else {
            arrayChoosePlayers = (ArrayList<UserGolf>) getIntent().getSerializableExtra("arrayPlayers");
            emailList = (String[]) getIntent().getSerializableExtra("emailList");
            mEvent = (EventGolf) getIntent().getSerializableExtra("event");
        }

        setTitle(getString(R.string.add_golfer));
        btn_by_email = (Button) findViewById(R.id.btn_by_email);
        btn_by_email.setOnClickListener(this);

        btn_by_contact = (Button) findViewById(R.id.btn_by_contact);
        btn_by_contact.setOnClickListener(this);

        Button button_left = (Button) findViewById(R.id.button_left);
        button_left.setVisibility(View.VISIBLE);
        button_left.setOnClickListener(this);

        Button button_right = (Button) findViewById(R.id.btn_right);
        button_right.setText(getString(R.string.send));
        button_right.setBackgroundColor(Color.TRANSPARENT);
        button_right.setVisibility(View.VISIBLE);
        button_right.setOnClickListener(this);

        addPlayerByEmailView = (AddPlayerByEmailView) findViewById(R.id.AddPlayerByEmailView);
        contactView = (ContactView) findViewById(R.id.ContactView);
        arrayPlayer = new ArrayList<UserGolf>();

        // Always opens on the email tab.
        changeViewEmail();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("arrayPlayers", arrayChoosePlayers);
        outState.putSerializable("emailList", emailList);
        outState.putSerializable("event", mEvent);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void changeViewContact() {
        GoogleAnalyticsHelper.setupEvent(this, "Contact Player View", "Action open", "");
        currentView = CONTACTS_VIEW;
        btn_by_contact.setTextColor(Color.WHITE);
        btn_by_contact.setBackgroundColor(getResources().getColor(R.color.blue_1));
        btn_by_email.setTextColor(getResources().getColor(R.color.blue_1));
        btn_by_email.setBackgroundColor(getResources().getColor(R.color.yellow));

        contactView.setVisibility(View.VISIBLE);
        contactView.load(arrayChoosePlayers);
        addPlayerByEmailView.setVisibility(View.GONE);

        SystemUtils.hideKeyboard(this);

    }

    private void changeViewEmail() {

        GoogleAnalyticsHelper.setupEvent(this, "Recent Player View", "Action open", "");
        currentView = EMAIL_VIEW;

        btn_by_email.setTextColor(Color.WHITE);
        btn_by_email.setBackgroundColor(getResources().getColor(R.color.blue_1));
        btn_by_contact.setTextColor(getResources().getColor(R.color.blue_1));
        btn_by_contact.setBackgroundColor(getResources().getColor(R.color.yellow));

        addPlayerByEmailView.setVisibility(View.VISIBLE);
        addPlayerByEmailView.load(arrayChoosePlayers, emailList);
        contactView.setVisibility(View.GONE);

        SystemUtils.hideKeyboard(this);
    }

    @Override
    public void onClick(View arg0) {
        // Results are written into the launching intent.
        Intent _intent = getIntent();
        ArrayList<UserGolf> array;
        switch (arg0.getId()) {

            case R.id.btn_by_email:
                changeViewEmail();
                break;

            case R.id.btn_by_contact:
                changeViewContact();
                break;

            case R.id.button_left:
                // Back empties the list and cancels without posting the event.
                arrayPlayer.clear();
                _intent.putExtra("arrayPlayers", arrayPlayer);
                setResult(RESULT_CANCELED, _intent);
                SystemUtils.hideKeyboard(this);
                finish();
                break;

            case R.id.btn_right:
                // Undoes the previous send's additions before re-adding, so a second press does
                // not add the same users twice. For example, if a first send added A and B and the
                // server returned non-zero, the second press removes A and B, then adds the email
                // view's current users.
                mEvent.getPartners().removeAll(arrayPlayer);
                arrayPlayer.clear();
                // Read from the email view whichever tab is showing, with no invite filter.
                array = addPlayerByEmailView.getArrayUser();
                for (UserGolf user : array) {
                    arrayPlayer.add(user);

                }
                if (arrayPlayer != null) {
                    for (UserGolf user : arrayPlayer) {
                        // Each sent user is marked "N" before joining the event's partners.
                        user.setStatus("N");
                        mEvent.getPartners().add(user);
                    }
                }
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
            // Created in onPreExecute so the dialog shows on the UI thread before the request
            // starts.
            diagHelper = new LoadingDialogHelper(instance);
            diagHelper.showLoadingDialog();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Runs off the UI thread; the event is sent with the token of
            // UserGolf.getInstance(instance).
            return WebService.addNewEventLeaderboard(mEvent,
                    UserGolf.getInstance(instance).getToken(), instance);
        }

        @Override
        protected void onPostExecute(Integer i) {
            diagHelper.hideDialog();
            // Only 0 finishes, with RESULT_CANCELED and no data. Any other value just hides the
            // dialog and leaves the screen open so Send can be pressed again.
            switch (i) {
                case 0:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    }
}
