/*
 * Screen for building a list of up to four players before a round starts. It takes GameTotal and
 * Event from saved state or from the launching intent, and keeps players in a static list that
 * outlives each instance. The add button opens AddPlayerDetailActivityV2 for a result. A returned
 * list is merged in without duplicate ids, or a single returned user is updated or removed; the
 * list is then capped at four and the rows are rebuilt. Start writes the players into GameTotal
 * and opens either the leaderboard or the standard hole input screen, depending on the event's
 * score type.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.UserAddPlayerAdapter;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.GameTotal;
import com.obritor.UserGolf;
import com.obritor.newmodel.Event;
import com.obritor.newmodel.User;
import com.utils.SystemUtils;
import com.utils.UIUtils;
import com.view.ItemAddPlayerView;

import selretor.com.ludiino.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mvp.ui.holeinput.HoleInputActivity;

public class AddPlayerActivityV2 extends ParentActivity implements
        View.OnClickListener {
    View mView;
    ListView lv_players;
    /**
     * Static, so the player list is shared across instances and survives finish(); it is not
     * written to the saved-state bundle, unlike mGameTotal and the event.
     */
    public static ArrayList<UserGolf> arrayPlayers;
    AddPlayerActivityV2 instance;
    UserAddPlayerAdapter userAdapter;
    Button button_right;
    /**
     * Request code for the player detail screen; onActivityResult acts only when this code arrives
     * together with RESULT_OK.
     */
    public static int ADD_PLAYER_CODE = 13;
    LoadingDialogHelper diagHelper;
    GameTotal mGameTotal;
    LinearLayout layout_players;
    Button Recent_btn, Nearby_btn, Find_btn;
    Event mEventGolf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsHelper.setupEvent(this, "Add Player Screen", "Action open", "");
        mView = initView(R.layout.activity_add_player);
        // Saved state is preferred over the intent, so a recreated activity keeps its current
        // GameTotal instead of the one it was launched with.
        if (savedInstanceState != null){
            mGameTotal = (GameTotal) savedInstanceState.getSerializable("mGameTotal");
            mEventGolf = (Event) savedInstanceState.getSerializable("event");
        }else {
            mGameTotal = (GameTotal) getIntent().getSerializableExtra("mGameTotal");
            mEventGolf = (Event) getIntent().getSerializableExtra("event");
        }
        // Used as the Context for UserGolf.getInstance and for the player row views.
        instance = this;
        setTitle(getString(R.string.add_golfer));
        button_right = (Button) findViewById(R.id.btn_right);
        button_right.setBackgroundResource(R.drawable.add_player);
        setupView();
        setupListView();

    }
    @Override
    protected void onResume() {
        // Precondition: mGameTotal must have come from the intent or saved state; empty users are
        // dropped on every resume.
        mGameTotal.removeEmptyUser();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("event",mEventGolf);
        outState.putSerializable("mGameTotal",mGameTotal);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PLAYER_CODE && resultCode == RESULT_OK) {

            if (data != null) {
                // Each returned user is added only when no current player has the same numeric id.
                ArrayList<UserGolf> array = (ArrayList) data.getSerializableExtra("INVITE_PLAYER_EXTRA");
                if (array != null) {
                    for (UserGolf user : array) {
                        boolean isContain = false;
                        for (UserGolf player : arrayPlayers) {
                            String playerID;
                            // Falls back to getUser() when getId() is empty; the chosen string
                            // must parse as an int, otherwise parseInt throws
                            // NumberFormatException.
                            if (!player.getId().isEmpty()) {
                                playerID = player.getId();
                            } else {
                                playerID = player.getUser();
                            }
                            String s;
                            if (!user.getId().isEmpty()) {
                                s = user.getId();
                            } else {
                                s = user.getUser();
                            }
                            // Compared as integers, so "007" and "7" count as the same player; the
                            // inner loop does not stop at the first match.
                            if (Integer.parseInt(playerID) == Integer.parseInt(s)) {
                                isContain = true;
                            }
                        }
                        if(!isContain) {
                            arrayPlayers.add(user);
                        }
                    }
                } else {
                    // With no list extra, the result is treated as one edited user to update or
                    // remove.
                    UserGolf userUpdate = (UserGolf) data.getSerializableExtra("user");
                    if (userUpdate != null) {
                        updateProfileUsers(userUpdate);
                    }
                }
            }

            // Runs for every OK result, even when data is null, so the cap and the rebuilt rows
            // always reflect the current list.
            checkMaxPlayers();
            setupListView();
        }
    }

    private void updateProfileUsers(UserGolf userUpdate) {
        if (userUpdate == null || arrayPlayers == null)
            return;

        // Removes only the first equal entry and returns at once, so the index loop never skips an
        // element after the removal.
        if (userUpdate.needToRemoveUser) {
            for (int i = 0; i < arrayPlayers.size(); i++) {
                UserGolf user = arrayPlayers.get(i);
                if (user.equals(userUpdate)) {
                    arrayPlayers.remove(i);
                    return;
                }
            }
        } else
            for (UserGolf user : arrayPlayers) {
                if (user.equals(userUpdate)) {
                    user.setPic(userUpdate.getPic());
                    String email = userUpdate.getEmail();
                    if (!TextUtils.isEmpty(email))
                        user.setEmail(email);
                    user.setGender(userUpdate.getGender());
                }
            }
    }

    private void checkMaxPlayers() {
        // At four or more players the add button is hidden. Repeatedly removing index 4 drops the
        // extras from the end: six players lose two entries and the first four remain.
        if (arrayPlayers != null && arrayPlayers.size() >= 4) {
            button_right.setVisibility(View.INVISIBLE);
            while (arrayPlayers.size() > 4)
                arrayPlayers.remove(4);
        } else {
            button_right.setVisibility(View.VISIBLE);
        }
    }

    private void setupView() {
        Button button_left = (Button) findViewById(R.id.button_left);
        button_left.setVisibility(View.VISIBLE);

        button_left.setOnClickListener(this);
        button_right.setVisibility(View.VISIBLE);
        button_right.setOnClickListener(this);

        findViewById(R.id.FrameLayout_start_game).setOnClickListener(this);
    }

    private void setupListView() {
         layout_players = (LinearLayout) findViewById(R.id.layout_players);
        // An empty or null list is seeded with the UserGolf.getInstance entry, flagged invite, so
        // the screen never shows zero rows here.
        if (arrayPlayers == null || arrayPlayers.size() < 1) {
            arrayPlayers = new ArrayList<>();
            UserGolf.getInstance(instance).invite = true;
            arrayPlayers.add(UserGolf.getInstance(instance));
        }
        // Rows are rebuilt from scratch, so each row's position i matches its index in
        // arrayPlayers.
        layout_players.removeAllViews();
        int i = 0;
        for (UserGolf user : arrayPlayers) {
            ItemAddPlayerView view = new ItemAddPlayerView(instance);
            view.setUser(user, i);
            layout_players.addView(view);
            i++;
            view.setOnShowDeleteListener(new ItemAddPlayerView.OnShowDeleteListener() {

                @Override
                public void onShowDelete(ItemAddPlayerView view, int pos) {
                }
            });
            view.setOnRemoveListener(new ItemAddPlayerView.OnRemoveListener() {

                @Override
                public void onRemove(ItemAddPlayerView view, int pos) {
                    removePlayer(view, pos);
                }
            });
        }
    }

    /**
     * Toggles the delete control on the row at pos and hides it on every other row.
     */
    void showDelete(ItemAddPlayerView Currentview, int pos) {
        int len = layout_players.getChildCount();
        for (int i = 0; i < len; i++) {
            ItemAddPlayerView view = (ItemAddPlayerView) layout_players.getChildAt(i);
            if (i == pos) {
                view.showAndHile();

            } else {
                view.hideDelete();
            }
        }
    }

    /**
     * Removes both the row and the list entry at pos, then renumbers the remaining rows so later
     * removals hit the right index. Example: removing pos 1 of three rows leaves rows at positions
     * 0 and 1.
     */
    void removePlayer(ItemAddPlayerView view, int pos) {
        layout_players.removeView(view);
        arrayPlayers.remove(pos);

        int len = layout_players.getChildCount();
        for (int i = 0; i < len; i++) {
            ItemAddPlayerView viewItem = (ItemAddPlayerView) layout_players.getChildAt(i);
            viewItem.position = i;
        }
        // The list now holds fewer than four players, so adding is allowed again.
        button_right.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the current players, converted to the newer User model, as ALREADY_INVITED_LIST so the
     * detail screen knows who is already added.
     */
    private void openPlayerInfoScreen() {
        Intent intent = new Intent(this, AddPlayerDetailActivityV2.class);
        Bundle bundlle = new Bundle();
        List<User> userList = new ArrayList<>();
        for (UserGolf userGolf : arrayPlayers) {
            userList.add(userGolf.convertToNewModel());
        }
        bundlle.putSerializable("ALREADY_INVITED_LIST", (Serializable) userList);
        intent.putExtras(bundlle);

        startActivityForResult(intent, ADD_PLAYER_CODE);
        overridePendingTransition(R.anim.slide_left_in, R.anim.fade_in);
    }

    private void openHoleInputScreen() {
        if (arrayPlayers == null || arrayPlayers.size() == 0) {
            Toast.makeText(this, getString(R.string.please_add_golfer),
                    Toast.LENGTH_LONG).show();
        } else {
            // Players are written into mGameTotal before it is passed on, so the next screen
            // receives the final list.
            mGameTotal.updateArrayUser(arrayPlayers);
            Intent intent ;
            // A "leaderboard" score type opens the online leaderboard screen and sets
            // isLeaderBoard; a null event or any other type opens HoleInputActivity. Putting the
            // literal first avoids a null pointer when getScoreType() returns null.
            if(mEventGolf != null && "leaderboard".equals(mEventGolf.getScoreType())){
                intent = new Intent(this, HoleInputOnlineLeaderboardActivity.class);
                mGameTotal.isLeaderBoard = true;
            }else {
                intent = new Intent(this, HoleInputActivity.class);
            }
            intent.putExtra("mGameTotal", mGameTotal);
            intent.putExtra("event",mEventGolf);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                openPlayerInfoScreen();
                break;

            case R.id.button_left:
                // Back: hides the keyboard before finishing, then plays the slide-out animation.
                SystemUtils.hideKeyboard(this);
                finish();
                overridePendingTransition(R.anim.nothing, R.anim.slide_left_out);
                break;
            case R.id.FrameLayout_start_game:
                UIUtils.hoverView(v);
                openHoleInputScreen();
                break;
        }
    }

}
