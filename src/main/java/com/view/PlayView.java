package com.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adapter.HolePlayersAdapter;
import com.obritor.GameTotal;

/**
 * The score-entry panel of a round: the players of the current hole, each with the strokes and
 * putts picked for them.
 */
public class PlayView extends LinearLayout {
    /** Strokes offered on the wheel for one hole. */
    private static final int MAX_STROKERS = 15;

    private final ListView listPlayers;
    private GameTotal mGame;
    private HolePlayersAdapter adapter;

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listPlayers = new ListView(context);
        addView(listPlayers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void load(GameTotal game) {
        mGame = game;
        updateUI(game.getCurrentHole());
    }

    /** Shows the players' scores of a hole (the game's current hole). */
    public void updateUI(int hole) {
        if (mGame == null || mGame.getArrayUserScore() == null || mGame.getArrayUserScore().isEmpty()) {
            return;
        }
        adapter = new HolePlayersAdapter((Activity) getContext(), MAX_STROKERS, mGame);
        listPlayers.setAdapter(adapter);
    }

    public void hidePopup() {
        if (adapter != null) {
            adapter.hidePopup();
        }
    }
}
