/*
 * Lets the user assemble up to four golfers before starting an online leaderboard round. The game
 * state (GameTotal and JoinLeaderboardObject) arrives as intent extras, or from saved state after
 * recreation, and is saved again in onSaveInstanceState. The add button opens a detail screen for
 * a result; the players it returns are merged into the static arrayPlayers, an updated or removed
 * user is applied, the list is capped at four and the rows are rebuilt. Start copies the list into
 * the GameTotal and passes it on to the hole input screen.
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

import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.GameTotal;
import com.obritor.JoinLeaderboardObject;
import com.obritor.UserGolf;
import com.utils.SystemUtils;
import com.view.ItemAddPlayerView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class AddPlayerOnlineLeaderboardActivity extends
        ParentActivity implements View.OnClickListener
{

    AddPlayerOnlineLeaderboardActivity instance;

    View mView;

    ListView lv_players;

    /**
     * Static, so the list outlives a single instance of this activity; setupListView seeds it with
     * UserGolf.getInstance when it is null or empty.
     */
    public static ArrayList<UserGolf> arrayPlayers;

    LinearLayout layout_players;

    Button button_right;

    Button Recent_btn;

    Button Nearby_btn;

    Button Find_btn;

    LoadingDialogHelper diagHelper;

    GameTotal   mGameTotal;

    JoinLeaderboardObject mJoinLeaderboardObject;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        GoogleAnalyticsHelper.setupEvent(this, "Add Player Screen", "Action open", "");
        mView = initView( R.layout.activity_add_player )  ;
        // Restores from saved state on recreation and otherwise from the launching intent, using
        // the same keys that onSaveInstanceState writes.
        if ( savedInstanceState != null )
        {
            mGameTotal = ( GameTotal ) savedInstanceState.getSerializable( "mGameTotal" );
            mJoinLeaderboardObject = ( JoinLeaderboardObject ) savedInstanceState.getSerializable( "mJoinLeaderboardObject" );
        }
        else
        {
            mGameTotal = ( GameTotal ) getIntent().getSerializableExtra( "mGameTotal" );
            mJoinLeaderboardObject = ( JoinLeaderboardObject ) getIntent().getSerializableExtra( "mJoinLeaderboardObject" );
        }
        instance = this;
        setTitle(getString(R.string.add_golfer));
        button_right = ( Button ) findViewById( R.id.btn_right );
        button_right.setBackgroundResource( R.drawable.add_player );

        setupView();

        layout_players = ( LinearLayout ) findViewById( R.id.layout_players );

        setupListView();
    }

    @Override
    protected void onResume()
    {
        // Calls removeEmptyUser on the game state every time the screen returns to the foreground,
        // before the superclass resume.
        mGameTotal.removeEmptyUser();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        outState.putSerializable( "mJoinLeaderboardObject", mJoinLeaderboardObject );
        outState.putSerializable( "mGameTotal", mGameTotal );
        super.onSaveInstanceState( outState );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Data can be null when the detail screen closes without an intent. The cap check and row
        // rebuild below still run in that case. The request and result codes are not checked.
        if ( data != null )
        {
            ArrayList<UserGolf> array = (ArrayList) data.getSerializableExtra( "arrayPlayers" );
            if (array != null) {
                for (UserGolf user : array) {
                    // contains relies on UserGolf.equals, so returned players already in the list
                    // are skipped: [A, B] merged with [B, C] gives [A, B, C].
                    if (!arrayPlayers.contains(user)) {
                        arrayPlayers.add(user);
                    }
                }
            }

            UserGolf userUpdate = (UserGolf) data.getSerializableExtra("user");
            updateProfileUsers(userUpdate);

        }
        checkMaxPlayers();
        setupListView();
    }

    /**
     * When needToRemoveUser is set, only the first entry equal to the update is removed, and the
     * loop breaks straight after the remove so the index is never reused. Otherwise every equal
     * entry gets the new picture and gender, and the new email only when it is non-empty, so a
     * blank email never overwrites a stored one.
     */
    private void  updateProfileUsers(UserGolf userUpdate) {
        if(userUpdate != null && arrayPlayers != null) {
            if(userUpdate.needToRemoveUser) {
                int size = arrayPlayers.size();
                for(int i = 0; i < size; i++){
                    UserGolf u = arrayPlayers.get(i);
                    if (u.equals(userUpdate)) {
                        arrayPlayers.remove(i);
                        break;
                    }
                }
            } else {
                for(UserGolf u : arrayPlayers) {
                    if (u.equals(userUpdate)) {
                        u.setPic(userUpdate.getPic());
                        String email = userUpdate.getEmail();
                        if(!TextUtils.isEmpty(email)) {
                            u.setEmail(email);
                        }
                        u.setGender(userUpdate.getGender());
                    }
                }
            }
        }
    }

    /**
     * Enforces the four-player cap: at four or more the add button is hidden and entries from
     * index 4 onward are dropped. With six players, index 4 is removed twice, leaving the first
     * four. Below four, the button is shown again.
     */
    private void checkMaxPlayers()
    {
        if ( arrayPlayers != null && arrayPlayers.size() >= 4 )
        {
            button_right.setVisibility( View.GONE );

            while ( arrayPlayers.size() > 4 )
            {
                arrayPlayers.remove( 4 ) ;
            }
        }
        else
        {
            button_right.setVisibility( View.VISIBLE );
        }
    }

    private void setupView()
    {
        Button button_left = ( Button ) findViewById( R.id.button_left );
        button_left.setVisibility( View.VISIBLE );
        button_left.setOnClickListener( this );

        button_right.setVisibility( View.VISIBLE );
        button_right.setOnClickListener( this );

        findViewById( R.id.FrameLayout_start_game ).setOnClickListener( this );
    }

    /**
     * Rebuilds every row from arrayPlayers. Each row receives its list index, and its delete
     * callbacks report a position that showDelete and removePlayer use to address both the child
     * views and the list.
     */
    private void setupListView()
    {
        layout_players = ( LinearLayout ) findViewById( R.id.layout_players );

        if ( arrayPlayers == null || arrayPlayers.size() == 0 )
        {
            arrayPlayers = new ArrayList<UserGolf>();
            // Seeds an empty list with the current user, marked invite, so the screen never shows
            // zero rows.
            UserGolf.getInstance(instance).invite = true;
            arrayPlayers.add(UserGolf.getInstance(instance) );
        }

        layout_players.removeAllViews();
        int i = 0;
        for ( UserGolf user : arrayPlayers )
        {
            ItemAddPlayerView view = new ItemAddPlayerView( instance );
            view.setUser(user, i);

            layout_players.addView( view );
            i++;

            view.setOnShowDeleteListener( new ItemAddPlayerView.OnShowDeleteListener() {
                @Override
                public void onShowDelete( ItemAddPlayerView view, int pos )
                {

                    showDelete( view, pos );
                }
            } );
            view.setOnRemoveListener( new ItemAddPlayerView.OnRemoveListener() {
                @Override
                public void onRemove( ItemAddPlayerView view, int pos )
                {
                    removePlayer( view, pos );
                }
            } );
        }
    }

    /**
     * Toggles the delete control on the row at pos with showAndHile and hides it on every other
     * row.
     */
    void showDelete( ItemAddPlayerView Currentview, int pos )
    {
        int len = layout_players.getChildCount();

        for ( int i = 0; i < len; i++ )
        {
            ItemAddPlayerView view = ( ItemAddPlayerView ) layout_players.getChildAt( i );

            if ( i == pos )
            {
                view.showAndHile();
            }
            else
            {
                view.hideDelete();
            }
        }
    }

    /**
     * Removes the view and the list entry at the same index, then renumbers each remaining row's
     * position to its new child index. For example, after removing position 1 of three rows, the
     * old row 2 becomes position 1 and still matches arrayPlayers. The list is at most four before
     * a removal, so the add button is shown again.
     */
    void removePlayer( ItemAddPlayerView view, int pos )
    {
        layout_players.removeView( view );
        arrayPlayers.remove( pos );

        int len = layout_players.getChildCount();

        for ( int i = 0; i < len; i++ )
        {
            ItemAddPlayerView viewItem = ( ItemAddPlayerView ) layout_players.getChildAt( i );
            viewItem.position = i;
        }

        button_right.setVisibility( View.VISIBLE );

    }

    private void openPlayerInfoScreen()
    {
        // Sends the whole current list, with request code 0, so the detail screen can extend it;
        // the result comes back through onActivityResult.
        Intent intent = new Intent(this, AddPlayerDetailOnlineLeaderboardActivity.class);

        intent.putExtra("arrayPlayers", arrayPlayers);
        startActivityForResult(intent, 0);
    }

    private void openHoleInputScreen()
    {
        // With no players, a toast is shown and nothing opens. Otherwise the list is written into
        // mGameTotal before it is serialized into the intent, so the next screen receives the
        // players.
        if ( arrayPlayers == null || arrayPlayers.size() == 0 )
        {
            Toast.makeText(this, getString(R.string.please_add_golfer), Toast.LENGTH_LONG).show();
        }
        else
        {
            mGameTotal.updateArrayUser( arrayPlayers );
            Intent intent = new Intent(this, HoleInputOnlineLeaderboardActivity.class);
            intent.putExtra( "mGameTotal", mGameTotal );
            startActivity( intent );
        }

    }

    @Override
    public void onClick( View v )
    {
        super.onClick( v );

        switch ( v.getId() )
        {
            case R.id.button_left:
                // Hides the keyboard before closing the screen.
                SystemUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.btn_right:
                openPlayerInfoScreen();
                break;
            case R.id.FrameLayout_start_game:
                openHoleInputScreen();
                break;
        }
    }

}
