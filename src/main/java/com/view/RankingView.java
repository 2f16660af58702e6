/*
 * Builds a leaderboard out of rows of TextViews, with a bold header row first. load fetches the
 * ranking on a background thread using the user's token. The result is sorted on the main thread,
 * stored in the static arrayRanking, and the rows are rebuilt before the listener is told. Because
 * the list is static, all instances share it, and a new view shows the last ranking as soon as it
 * is constructed.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.androidLib;
import com.obritor.GameTotal;
import com.obritor.RankingObject;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.OnlineHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The live leaderboard of a game: one row a player, in the order of their rank, with gross, net
 * and holes played. The last ranking read stays in arrayRanking until the next one arrives.
 */
public class RankingView extends LinearLayout {

    public interface OnLoadFinished {
        void onLoadFinished();
    }

    /**
     * This list is replaced on each successful load, never changed in place.
     */
    public static ArrayList<RankingObject> arrayRanking = new ArrayList<>();

    private OnLoadFinished onLoadFinished;

    public RankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        showRows();
    }

    public void setOnLoadFinished(OnLoadFinished onLoadFinished) {
        this.onLoadFinished = onLoadFinished;
    }

    /** Loads the ranking of the game being played. */
    public void load() {
        // The view's context must be an Activity, or this cast throws.
        load(OnlineHelper.getInstance((Activity) getContext()).getmGameTotal());
    }

    public void load(final GameTotal game) {
        if (game == null) {
            // With no game, nothing is requested and onLoadFinished is not called.
            return;
        }
        // The token is read on the calling thread, before the task starts.
        final String token = UserGolf.getInstance(getContext()).getToken();
        new AsyncTask<Void, Void, ArrayList<RankingObject>>() {
            @Override
            protected ArrayList<RankingObject> doInBackground(Void... voids) {
                return WebService.getUsersRanking((Activity) getContext(), game, token, null);
            }

            @Override
            protected void onPostExecute(ArrayList<RankingObject> ranking) {
                // A failed fetch (null) keeps the previous ranking, but the rows are still redrawn
                // and the listener is still told.
                if (ranking != null) {
                    arrayRanking = sortByRank(ranking);
                }
                showRows();
                if (onLoadFinished != null) {
                    onLoadFinished.onLoadFinished();
                }
            }
        }.execute();
    }

    /** The players by rank, best first; players without a rank come last. */
    static ArrayList<RankingObject> sortByRank(ArrayList<RankingObject> ranking) {
        // Sorting a copy leaves the caller's list in its order. Collections.sort is stable, so
        // equal ranks keep the server's order.
        ArrayList<RankingObject> sorted = new ArrayList<>(ranking);
        Collections.sort(sorted, new Comparator<RankingObject>() {
            @Override
            public int compare(RankingObject a, RankingObject b) {
                return Integer.compare(rank(a), rank(b));
            }
        });
        return sorted;
    }

    private static int rank(RankingObject object) {
        int rank = androidLib.parseInt(object.getPosition());
        // A position that parses to zero or less sorts last as Integer.MAX_VALUE. For example,
        // "3", "1", "0" come out as 1, 3, 0. Integer.compare avoids the overflow that subtracting
        // this value would cause.
        return rank > 0 ? rank : Integer.MAX_VALUE;
    }

    private void showRows() {
        // Clears the old rows and header so that repeated loads don't stack rows.
        removeAllViews();
        addRow("#", "Name", "Gross", "Net", "Thru", true);
        for (RankingObject object : arrayRanking) {
            addRow(object.getPosition(), object.getUserName(), object.getGross(), object.getNet(), object.getThru(), false);
        }
    }

    private void addRow(String position, String name, String gross, String net, String thru, boolean header) {
        LinearLayout row = new LinearLayout(getContext());
        String[] cells = {position, name, gross, net, thru};
        // Each cell is 0 wide with a weight, so the row splits its width 1 : 4 : 1.5 : 1.5 : 1.5
        // out of 9.5, and the name gets about 42%. The header uses the same weights, so the
        // columns line up.
        float[] weights = {1, 4, 1.5f, 1.5f, 1.5f};
        for (int i = 0; i < cells.length; i++) {
            TextView cell = new TextView(getContext());
            cell.setText(cells[i] == null ? "" : cells[i]);
            cell.setGravity(i == 1 ? Gravity.START : Gravity.CENTER);
            cell.setPadding(8, 12, 8, 12);
            if (header) {
                cell.setTypeface(Typeface.DEFAULT_BOLD);
            }
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weights[i]));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
