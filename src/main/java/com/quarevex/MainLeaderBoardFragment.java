/*
 * Shows the four leaderboard actions as tappable areas of one layout, and each one opens its
 * activity with a slide-in transition. On resume it sets MainActivity's title, so the host must be
 * MainActivity.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.JoinLeaderBoardActivity;
import com.activity.LeaderboardLiveReportsActivity;
import com.activity.LeaderboardReportsActivity;
import com.activity.MainActivity;
import com.activity.NewLeaderboardActivity;

import selretor.com.ludiino.R;

/**
 * Live leaderboards: create one, join one, follow the live ones, and read the reports of past ones.
 */
public class MainLeaderBoardFragment extends Fragment implements View.OnClickListener {

    public static MainLeaderBoardFragment newInstance() {
        return new MainLeaderBoardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_live_leaderboard, container, false);
        view.findViewById(R.id.layout_create_leaderboard).setOnClickListener(this);
        view.findViewById(R.id.layout_join).setOnClickListener(this);
        view.findViewById(R.id.layout_live).setOnClickListener(this);
        view.findViewById(R.id.layout_report).setOnClickListener(this);
        return view;
    }

    /**
     * The title is set on every resume, because other screens on the same activity change it.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getString(R.string.live_leaderboard));
    }

    @Override
    public void onClick(View view) {
        Class<?> screen;
        // Anything other than the first three ids, including layout_report, opens the reports of
        // past leaderboards.
        switch (view.getId()) {
            case R.id.layout_create_leaderboard:
                screen = NewLeaderboardActivity.class;
                break;
            case R.id.layout_join:
                screen = JoinLeaderBoardActivity.class;
                break;
            case R.id.layout_live:
                screen = LeaderboardLiveReportsActivity.class;
                break;
            default:
                screen = LeaderboardReportsActivity.class;
                break;
        }
        startActivity(new Intent(getActivity(), screen));
        // The transition is set right after startActivity so that it applies to this launch.
        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
    }
}
