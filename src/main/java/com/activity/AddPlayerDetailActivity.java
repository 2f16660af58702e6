/*
 * Lets the user pick golfers from one of three tabbed views (search, recent, contacts) and hands
 * the picked ones back to the activity that started it. The list passed in under "arrayPlayers" is
 * kept in arrayChoosePlayers and given to load() of whichever view a tab switch shows. Each tab
 * method recolours the three buttons, shows one view, hides the other two and records the tab in
 * currentView. On Add, onClick reads currentView to decide which view's arrayUser to collect from.
 * Both exits finish with RESULT_CANCELED; the returned "arrayPlayers" list is empty on Back and
 * holds the invited users on Add.
 */
package com.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.utils.SystemUtils;
import com.utils.Ulti;
import com.view.ContactView;
import com.view.FindPlayerView;
import com.view.RecentPlayerView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class AddPlayerDetailActivity extends ParentActivity implements View.OnClickListener {
    Button btn_find;
    Button btn_recent;
    Button btn_ContactView;


    FindPlayerView findPlayerView;
    RecentPlayerView recentPlayerView;
    /**
     * Static reference reassigned in onCreate, so it points at the most recently created instance.
     */
    static AddPlayerDetailActivity instance;
    ContactView contactView;

    /**
     * Players supplied by the caller; saved across recreation and passed to load() of every view a
     * tab switch shows.
     */
    ArrayList<UserGolf> arrayChoosePlayers;

    LoadingDialogHelper diagHelper;
    /**
     * Tab now showing; starts at FIND_VIEW and is set only by the changeView methods, and the Add
     * branch of onClick depends on it.
     */
    int currentView = FIND_VIEW;
    static final int FIND_VIEW = 1;
    static final int ADD_PLAYER_VIEW = 2;
    static final int RECENT_PLAYER_VIEW = 3;
    static final int CONTACTS_VIEW = 4;
    /**
     * Result list built from invite flags on Add and emptied on Back; it is not written in
     * onSaveInstanceState, so a recreated activity starts with it empty.
     */
    ArrayList<UserGolf> arrayPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.activity_player_info);
        instance = this;
        GoogleAnalyticsHelper.setupEvent(this, "Add Players Screen", "Open Action", "");
        // On recreation the bundle written by onSaveInstanceState is read instead of the intent
        // extra.
        if (savedInstanceState != null) {
            arrayChoosePlayers = (ArrayList<UserGolf>) savedInstanceState.getSerializable("arrayPlayers");
        } else {
            arrayChoosePlayers = (ArrayList<UserGolf>) getIntent().getSerializableExtra("arrayPlayers");
        }


        setTitle(getString(R.string.add_golfer));
        btn_find = (Button) findViewById(R.id.btn_find);
        btn_find.setOnClickListener(this);

        btn_recent = (Button) findViewById(R.id.btn_recent);
        btn_recent.setOnClickListener(this);

        btn_ContactView = (Button) findViewById(R.id.btn_contact);
        btn_ContactView.setOnClickListener(this);

        Button button_left = (Button) findViewById(R.id.button_left);
        button_left.setVisibility(View.VISIBLE);
        button_left.setOnClickListener(this);

        Button button_right = (Button) findViewById(R.id.btn_right);
        button_right.setText(getString(R.string.add));
        button_right.setBackgroundColor(Color.TRANSPARENT);
        button_right.setVisibility(View.VISIBLE);
        button_right.setOnClickListener(this);

        findPlayerView = (FindPlayerView) findViewById(R.id.FindPlayerView);
        recentPlayerView = (RecentPlayerView) findViewById(R.id.RecentPlayerView);
        contactView = (ContactView) findViewById(R.id.ContactView);
        arrayPlayer = new ArrayList<UserGolf>();

        // Always opens on the find tab, also after recreation, because currentView is not saved.
        changeViewFind();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Same "arrayPlayers" key as the intent extra, so onCreate reads either source the same
        // way.
        outState.putSerializable("arrayPlayers", arrayChoosePlayers);
        super.onSaveInstanceState(outState);
    }

    /**
     * Tab styling pattern shared with changeViewResent and changeViewFind: the active button gets
     * white text on blue_1, the other two get blue_1 text on yellow.
     */
    private void changeViewContact() {
        GoogleAnalyticsHelper.setupEvent(this, "Contact Player View", "Action open", "");
        currentView = CONTACTS_VIEW;
        btn_find.setTextColor(getResources().getColor(R.color.blue_1));
        btn_find.setBackgroundColor(getResources().getColor(R.color.yellow));
        btn_ContactView.setTextColor(Color.WHITE);
        btn_ContactView.setBackgroundColor(getResources().getColor(R.color.blue_1));
        btn_recent.setTextColor(getResources().getColor(R.color.blue_1));
        btn_recent.setBackgroundColor(getResources().getColor(R.color.yellow));

        contactView.setVisibility(View.VISIBLE);
        // The view is loaded with the caller's list on every switch to this tab, not only the
        // first time.
        contactView.load(arrayChoosePlayers);
        findPlayerView.setVisibility(View.GONE);
        recentPlayerView.setVisibility(View.GONE);

        SystemUtils.hideKeyboard(this);

    }

    private void changeViewResent() {
        GoogleAnalyticsHelper.setupEvent(this, "Recent Player View", "Action open", "");
        currentView = RECENT_PLAYER_VIEW;
        btn_find.setTextColor(getResources().getColor(R.color.blue_1));
        btn_find.setBackgroundColor(getResources().getColor(R.color.yellow));
        btn_recent.setTextColor(Color.WHITE);
        btn_recent.setBackgroundColor(getResources().getColor(R.color.blue_1));
        btn_ContactView.setTextColor(getResources().getColor(R.color.blue_1));
        btn_ContactView.setBackgroundColor(getResources().getColor(R.color.yellow));

        recentPlayerView.setVisibility(View.VISIBLE);
        recentPlayerView.load(arrayChoosePlayers);
        contactView.setVisibility(View.GONE);
        findPlayerView.setVisibility(View.GONE);
        SystemUtils.hideKeyboard(this);
    }

    private void changeViewFind() {
        GoogleAnalyticsHelper.setupEvent(this, "Find Player View", "Action open", "");
        currentView = FIND_VIEW;
        btn_recent.setTextColor(getResources().getColor(R.color.blue_1));
        btn_recent.setBackgroundColor(getResources().getColor(R.color.yellow));
        btn_find.setTextColor(Color.WHITE);
        btn_find.setBackgroundColor(getResources().getColor(R.color.blue_1));
        btn_ContactView.setTextColor(getResources().getColor(R.color.blue_1));
        btn_ContactView.setBackgroundColor(getResources().getColor(R.color.yellow));
        findPlayerView.setVisibility(View.VISIBLE);
        findPlayerView.load(arrayChoosePlayers);
        contactView.setVisibility(View.GONE);
        recentPlayerView.setVisibility(View.GONE);
        SystemUtils.hideKeyboard(this);
    }

    @Override
    public void onClick(View arg0) {
        // The result is written into the launching intent itself; putExtra replaces the
        // "arrayPlayers" extra it arrived with.
        Intent _intent = getIntent();
        ArrayList<UserGolf> array;
        switch (arg0.getId()) {

            case R.id.btn_find:
                changeViewFind();
                break;

            case R.id.btn_recent:
                changeViewResent();
                break;

            case R.id.button_left:
                // Back returns an empty list, so the caller receives no players even if some were
                // ticked.
                arrayPlayer.clear();
                _intent.putExtra("arrayPlayers", arrayPlayer);
                setResult(RESULT_CANCELED, _intent);
                SystemUtils.hideKeyboard(this);
                finish();
                overridePendingTransition(R.anim.slide_left_out, R.anim.fade_out);
                break;

            case R.id.btn_right:
                SystemUtils.hideKeyboard(this);
                // Only the visible tab's view is read; ticks made in another tab before switching
                // are not collected.
                switch (currentView) {
                    case FIND_VIEW:
                        array = findPlayerView.arrayUser;
                        for (UserGolf user : array) {
                            // Example: if the find view holds three users and two have invite set,
                            // those two are appended to arrayPlayer in list order and returned.
                            if (user.invite) {
                                arrayPlayer.add(user);
                            }

                        }
                        _intent.putExtra("arrayPlayers", arrayPlayer);
                        // RESULT_CANCELED is used here as on Back; the two outcomes differ only in
                        // the returned list.
                        setResult(RESULT_CANCELED, _intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
                        break;
                    case CONTACTS_VIEW:
                        array = contactView.arrayUser;
                        for (UserGolf user : array) {
                            if (user.invite) {
                                arrayPlayer.add(user);
                            }

                        }
                        _intent.putExtra("arrayPlayers", arrayPlayer);
                        setResult(RESULT_CANCELED, _intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
                        break;
                    case RECENT_PLAYER_VIEW:
                        array = recentPlayerView.arrayUser;
                        for (UserGolf user : array) {
                            if (user.invite) {
                                arrayPlayer.add(user);
                            }

                        }
                        _intent.putExtra("arrayPlayers", arrayPlayer);
                        setResult(RESULT_CANCELED, _intent);
                        finish();
                        overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
                        break;
                    // Any other currentView value sets no result and leaves the activity open.
                    default:
                        break;
                }
                break;

            case R.id.btn_contact:
                // Without READ_CONTACTS this click only requests the permission and leaves the
                // current tab showing.
                if (Ulti.isPermissionGranted(this, Manifest.permission.READ_CONTACTS))
                    changeViewContact();
                else
                    // 114: request code for the contacts permission
                    Ulti.addPermission(this, Manifest.permission.READ_CONTACTS, 114);
                break;
        }
    }

}
