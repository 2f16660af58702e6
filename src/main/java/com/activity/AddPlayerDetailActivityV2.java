/*
 * Lets the user pick players for a round on two tabs, the user's buddies and all golfers, and
 * returns the picks as the activity result. The list of players already invited is read once and
 * given to both tab fragments; a missing extra becomes an empty list. The pager adapter's
 * instantiateItem points the two fields at the fragments the FragmentManager really holds, so
 * returnSelectedPlayers reads the selections on screen, including fragments restored after the
 * activity is recreated. Back finishes without calling setResult, so the caller gets
 * RESULT_CANCELED.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obritor.UserGolf;
import com.obritor.newmodel.User;
import com.quarevex.AllPlayersFragment;
import com.quarevex.SelectMyBuddiesFragment;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks players for a round among the user's buddies and all golfers; "Done" returns them in
 * "INVITE_PLAYER_EXTRA". The players already in the round come in "ALREADY_INVITED_LIST".
 */
public class AddPlayerDetailActivityV2 extends FragmentActivity {
    private SelectMyBuddiesFragment buddiesFragment;
    private AllPlayersFragment allPlayersFragment;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golfcourse_info);
        // Unchecked cast: the extra must be a serialized List<User>.
        List<User> alreadyInvited = (List<User>) getIntent().getSerializableExtra("ALREADY_INVITED_LIST");
        if (alreadyInvited == null) {
            alreadyInvited = new ArrayList<>();
        }
        // Both fragments are built from the same list.
        buddiesFragment = SelectMyBuddiesFragment.newInstance(alreadyInvited);
        allPlayersFragment = AllPlayersFragment.newInstance(alreadyInvited);
        ((TextView) findViewById(R.id.txt_parent_title)).setText(R.string.add_golfer);
        findViewById(R.id.button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView done = (TextView) findViewById(R.id.btn_right);
        done.setText(R.string.done);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedPlayers();
            }
        });
        final int[] titles = {R.string.my_buddies, R.string.all};
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the manager holds no fragment for the position, so on
                // recreation these fields can differ from the live fragments until instantiateItem
                // replaces them.
                return position == 0 ? buddiesFragment : allPlayersFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem returns the fragment already held by the FragmentManager
                // if there is one, otherwise the one from getItem; storing it keeps the fields on
                // the fragments that hold the user's ticks.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    buddiesFragment = (SelectMyBuddiesFragment) fragment;
                } else {
                    allPlayersFragment = (AllPlayersFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    /** The players picked on both tabs, each once, as the old user model. */
    private void returnSelectedPlayers() {
        ArrayList<UserGolf> players = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // Buddies first, then all golfers, merged by user id. For example, buddies A and B plus
        // all-tab A and C give ids [A, B, C]: three players, with A added once.
        for (List<User> selected : new List[] {buddiesFragment.getSelectedList(), allPlayersFragment.getSelectedList()}) {
            // A tab with no selection list is skipped, not treated as an error.
            if (selected == null) {
                continue;
            }
            for (User user : (List<User>) selected) {
                if (!ids.contains(user.getId())) {
                    ids.add(user.getId());
                    // Each user is converted to the older UserGolf model, which the caller reads
                    // from the result.
                    players.add(user.convertToOldModel());
                }
            }
        }
        // The ArrayList goes in as a Serializable under "INVITE_PLAYER_EXTRA"; finish() then
        // delivers it to the caller.
        setResult(RESULT_OK, new Intent().putExtra("INVITE_PLAYER_EXTRA", players));
        finish();
    }
}
