/*
 * Builds a side-by-side score comparison for up to four players on one page. The static create
 * factory stores a page index and a serialized GameTotal in the fragment arguments. onCreateView
 * reads them back, wraps each UserGolf in a GameComparison, and sorts that list ascending by the
 * total chosen by the page and by the activity's net/gross RadioGroup. It then fills one row per
 * player with initOverview or initHole. Those helpers and calculateRate read the sorted
 * mGameComparisons, taking index 0 as the leader and the last entry as the highest total, so the
 * sort has to run before they are called.
 */
package com.quarevex;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obritor.GameComparison;
import com.obritor.GameTotal;
import com.obritor.UserGolf;
import com.utils.UIUtils;
import com.view.CircleImageView;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ComparisonFragment extends Fragment {
    public static final String ARG_PAGE = "page";
    public static final String GAME_TOTAL = "game_total";
    public static final String CHECKED_ID = "checked_id";

    /**
     * Page 0 is the overview, 1 is holes 1-9 and 2 is holes 10-18. onCreateView shifts this value
     * up by one when isInputAllHole() > -1.
     */
    private int mPageNumber;

    private GameTotal game;
    private ArrayList<GameComparison> mGameComparisons;
    /**
     * Looked up in the host activity rather than in this fragment's layout, so the activity must
     * contain a view with id toggle. Its checked button picks net or gross ranking on the hole
     * pages.
     */
    RadioGroup mToggle;

    public static ComparisonFragment create(int pageNumber, GameTotal game) {

        ComparisonFragment fragment = new ComparisonFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        // GameTotal must be Serializable for this to work; onCreateView reads it back with
        // getSerializable.
        args.putSerializable(GAME_TOTAL, game);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.fragment_comparision_report, container, false);
        LinearLayout rootView = (LinearLayout) layout
                .findViewById(R.id.view_comparision_container);
        // Reading from the arguments on every onCreateView resets the field before the increment
        // below, so recreating the view does not shift the page twice.
        mPageNumber = getArguments().getInt(ARG_PAGE);
        game = (GameTotal) getArguments().getSerializable(GAME_TOTAL);
        // The list starts in arrayUserScore order and is sorted in place inside the loop below.
        mGameComparisons = calculateComparison(game);
        mToggle = (RadioGroup) getActivity().findViewById(R.id.toggle);

        // Four slots per screen, each inflated row taking one share of the weight.
        rootView.setWeightSum(4);

        // With the shift, page 0 renders holes 1-9 and page 1 renders holes 10-18. Page 2 becomes
        // 3, which matches no case, so only placeholder slots are added.
        if (game.isInputAllHole() > -1) {
            mPageNumber++;
        }

        // Always four slots, so rows keep the same size however many players there are.
        for (int i = 0; i < 4; i++) {
            if (i >= game.arrayUserScore.size()) {
                LinearLayout ll = (LinearLayout) inflater.inflate(
                        R.layout.view_comparison_overview, rootView, false);
                // INVISIBLE rather than GONE, so the empty slot still takes its share of the
                // weight sum.
                ll.setVisibility(View.INVISIBLE);
                rootView.addView(ll);
            } else {
                switch (mPageNumber) {

                    case 0:
                        // overview
                        //Sort ranking by GrossTotal
                        Collections.sort(mGameComparisons, new Comparator<GameComparison>() {
                            @Override
                            public int compare(GameComparison g1, GameComparison g2) {

                                // The sort is ascending, so the lowest gross comes first. For
                                // example, totals 90, 82 and 85 become 82, 85, 90, and slot 0
                                // shows the 82 player. Each loop pass sorts again by the same key,
                                // and since Collections.sort is stable, the order does not change
                                // after the first pass.
                                return (g1.GrossTotal - g2.GrossTotal);
                            }
                        });

                        LinearLayout ll = (LinearLayout) inflater.inflate(
                                R.layout.view_comparison_overview, rootView, false);
                        initOverview(ll, mGameComparisons.get(i));
                        rootView.addView(ll);
                        break;

                    case 1:
                        // Hole 1-9
                        switch (mToggle.getCheckedRadioButtonId()) {
                            case R.id.net:
                                //Sort ranking by NetTotal19
                                Collections.sort(mGameComparisons, new Comparator<GameComparison>() {
                                    @Override
                                    public int compare(GameComparison g1, GameComparison g2) {

                                        // Ascending by front-nine net, so index 0 becomes the
                                        // front-nine net leader that initHole compares against.
                                        return g1.NetTotal19 - g2.NetTotal19;
                                    }
                                });
                                break;

                            case R.id.gross:
                                //Sort ranking by Gross Total 19
                                Collections.sort(mGameComparisons, new Comparator<GameComparison>() {
                                    @Override
                                    public int compare(GameComparison g1, GameComparison g2) {

                                        return g1.GrossTotal19 - g2.GrossTotal19;
                                    }
                                });
                                break;
                        }

                        LinearLayout ll2 = (LinearLayout) inflater.inflate(
                                R.layout.view_comparison_hole, rootView, false);
                        // true selects the holes 1-9 fields of the GameComparison; false, below,
                        // selects holes 10-18.
                        initHole(ll2, mGameComparisons.get(i), true);
                        rootView.addView(ll2);
                        break;

                    case 2:
                        // Hole 10-18
                        switch (mToggle.getCheckedRadioButtonId()) {
                            case R.id.net:
                                //Sort ranking by NetTotal1018
                                Collections.sort(mGameComparisons, new Comparator<GameComparison>() {
                                    @Override
                                    public int compare(GameComparison g1, GameComparison g2) {

                                        return g1.NetTotal1018 - g2.NetTotal1018;
                                    }
                                });
                                break;

                            case R.id.gross:
                                //Sort ranking by Gross Total 1018
                                Collections.sort(mGameComparisons, new Comparator<GameComparison>() {
                                    @Override
                                    public int compare(GameComparison g1, GameComparison g2) {

                                        return g1.GrossTotal1018 - g2.GrossTotal1018;
                                    }
                                });
                                break;
                        }

                        LinearLayout ll3 = (LinearLayout) inflater.inflate(
                                R.layout.view_comparison_hole, rootView, false);
                        initHole(ll3, mGameComparisons.get(i), false);
                        rootView.addView(ll3);
                        break;
                }
            }
        }

        return rootView;
    }

    /**
     * Builds one GameComparison per UserGolf, in the same order. An empty arrayUserScore gives an
     * empty list, and then all four slots are placeholders.
     */
    private ArrayList<GameComparison> calculateComparison(GameTotal game) {
        ArrayList<GameComparison> list_game_comparison = new ArrayList<>();

        for (UserGolf userGolf : game.arrayUserScore) {
            GameComparison gameComparison = new GameComparison(userGolf);
            list_game_comparison.add(gameComparison);
        }

        return list_game_comparison;
    }

    private void initOverview(LinearLayout view, GameComparison gameComparison) {
        // Fills one overview row with avatar, name and front nine, back nine and total scores.
        // Column widths come from calculateRate.
        UserGolf user = gameComparison.userGolf;

        CircleImageView civAvatar = (CircleImageView) view
                .findViewById(R.id.ivAvatar);
        UIUtils.loadAvatar(getContext(), civAvatar, user.getPic());

        // Index 0 holds the lowest gross after the sort, so only rows scoring above it lose the
        // hat. Ties with the leader keep it, so several rows can show the hat.
        if (gameComparison.GrossTotal > mGameComparisons.get(0).GrossTotal) {
            ImageView iv = (ImageView) view.findViewById(R.id.ivHat);
            iv.setVisibility(View.INVISIBLE);
        }

        // rate[0] weights the holes 1-9 columns, rate[1] the holes 10-18 columns and rate[2] the
        // total columns.
        double[] rate = calculateRate(gameComparison);

        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        tvName.setText(user.getDisplay_name());

        // The font is loaded from the assets on every call, once per row.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "BRUSHSCI.TTF");

        TextView tv19GrossScore = (TextView) view
                .findViewById(R.id.tv19GrossScore);
        tv19GrossScore.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, (float) rate[0]));
        tv19GrossScore.setText(Integer.toString(gameComparison.GrossTotal19));
        tv19GrossScore.setTypeface(font);

        TextView tv19NetScore = (TextView) view.findViewById(R.id.tv19NetScore);
        tv19NetScore.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, (float) rate[0]));
        // A plus sign is added only for positive values. Negative values get their minus from
        // Integer.toString, and zero shows as "0".
        tv19NetScore
                .setText((gameComparison.NetTotal19 > 0 ? "+" : "")
                        + Integer.toString(gameComparison.NetTotal19));
        tv19NetScore.setTypeface(font);
        
        TextView tv1018GrossScore = (TextView)view.findViewById(R.id.tv1018GrossScore);
        TextView tv1018NetScore = (TextView)view.findViewById(R.id.tv1018NetScore);
        // With nine or fewer scores the back-nine views are set to GONE, so they take no space and
        // the other columns share the row by their own weights.
        if (user.arrayScore.size() <= 9) {
            tv1018GrossScore.setVisibility(View.GONE);
            tv1018NetScore.setVisibility(View.GONE);
        } else {
            tv1018GrossScore.setText(Integer.toString(gameComparison.GrossTotal1018));
            tv1018GrossScore.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, (float) rate[1]));
            tv1018GrossScore.setTypeface(font);
            
            tv1018NetScore.setText((gameComparison.NetTotal1018 > 0 ? "+" : "") + Integer.toString(gameComparison.NetTotal1018));
            tv1018NetScore.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, (float) rate[1]));
            tv1018NetScore.setTypeface(font);
        }

        TextView tvTotalGrossScore = (TextView)view.findViewById(R.id.tvTotalGrossScore);
        tvTotalGrossScore.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, (float) rate[2]));
        tvTotalGrossScore.setText(Integer.toString(gameComparison.GrossTotal));
        tvTotalGrossScore.setTypeface(font);
        
        TextView tvTotalNetScore = (TextView)view.findViewById(R.id.tvTotalNetScore);
        tvTotalNetScore.setText(((gameComparison.NetTotal > 0) ? "+" : "") + Integer.toString(gameComparison.NetTotal));
        tvTotalNetScore.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, (float) rate[2]));
        tvTotalNetScore.setTypeface(font);
    }

    private void initHole(LinearLayout view, GameComparison gameComparison,
                          boolean is19) {
        // Fills one hole-page row for the front nine (is19 true) or the back nine. The same radio
        // selection used for sorting in onCreateView decides net or gross here, so the hat test
        // matches the ranking order.
        UserGolf user = gameComparison.userGolf;

        CircleImageView ivAvatar = (CircleImageView) view
                .findViewById(R.id.ivAvatar);
        UIUtils.loadAvatar(getContext(), ivAvatar, user.getPic());

        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        tvName.setText(user.getDisplay_name());

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
                "BRUSHSCI.TTF");

        TextView tvScore = (TextView) view.findViewById(R.id.tvScore);
        tvScore.setTypeface(font);

        TextView tvHole1 = (TextView) view.findViewById(R.id.tvHole1);
        TextView tvHole2 = (TextView) view.findViewById(R.id.tvHole2);
        TextView tvHole3 = (TextView) view.findViewById(R.id.tvHole3);

        TextView tvHole4 = (TextView) view.findViewById(R.id.tvHole4);
        TextView tvHole5 = (TextView) view.findViewById(R.id.tvHole5);
        TextView tvHole6 = (TextView) view.findViewById(R.id.tvHole6);

        TextView tvHole7 = (TextView) view.findViewById(R.id.tvHole7);
        TextView tvHole8 = (TextView) view.findViewById(R.id.tvHole8);
        TextView tvHole9 = (TextView) view.findViewById(R.id.tvHole9);

        // The same nine cells are used for either nine; setScore fills them from index 0 to 8 of
        // the chosen hole arrays.
        TextView[] tvHoles = new TextView[]{tvHole1, tvHole2, tvHole3, tvHole4,
                tvHole5, tvHole6, tvHole7, tvHole8, tvHole9};
        switch (mToggle.getCheckedRadioButtonId()) {
            case R.id.net:
                if (is19) {
                    // Index 0 is the lowest front-nine net because the list was just sorted by
                    // that key. Rows tied with it keep the hat.
                    if (gameComparison.NetTotal19 > mGameComparisons.get(0).NetTotal19) {
                        ImageView iv = (ImageView) view.findViewById(R.id.ivHat);
                        iv.setVisibility(View.INVISIBLE);
                    }
                    tvScore.setText((gameComparison.NetTotal19 > 0 ? "+" : "")
                            + Integer.toString(gameComparison.NetTotal19));
                    // In net mode the per-hole net values are both shown and used for the cell
                    // colour. Gross mode below shows gross values but still colours by net.
                    setScore(tvHoles, gameComparison.NetHoles19,
                            gameComparison.NetHoles19, gameComparison.GrossHoles19);
                } else {
                    if (gameComparison.NetTotal1018 > mGameComparisons.get(0).NetTotal1018) {
                        ImageView iv = (ImageView) view.findViewById(R.id.ivHat);
                        iv.setVisibility(View.INVISIBLE);
                    }
                    tvScore.setText((gameComparison.NetTotal1018 > 0 ? "+"
                            : "") + Integer.toString(gameComparison.NetTotal1018));
                    setScore(tvHoles, gameComparison.NetHoles1018,
                            gameComparison.NetHoles1018, gameComparison.GrossHoles1018);
                }
                break;
            case R.id.gross:
                if (is19) {
                    if (gameComparison.GrossTotal19 > mGameComparisons.get(0).GrossTotal19) {
                        ImageView iv = (ImageView) view.findViewById(R.id.ivHat);
                        iv.setVisibility(View.INVISIBLE);
                    }
                    // Gross scores are shown without a sign, unlike the net scores, which get a
                    // plus sign when positive.
                    tvScore.setText(Integer.toString(gameComparison.GrossTotal19));
                    setScore(tvHoles, gameComparison.NetHoles19,
                            gameComparison.GrossHoles19, gameComparison.GrossHoles19);
                } else {
                    if (gameComparison.GrossTotal1018 > mGameComparisons.get(0).GrossTotal1018) {
                        ImageView iv = (ImageView) view.findViewById(R.id.ivHat);
                        iv.setVisibility(View.INVISIBLE);
                    }
                    tvScore.setText(Integer.toString(gameComparison.GrossTotal1018));
                    setScore(tvHoles, gameComparison.NetHoles1018,
                            gameComparison.GrossHoles1018, gameComparison.GrossHoles1018);
                }
                break;
        }
    }

    // Layout weights of the score columns (index 0, 1 and 2), summing to 3
    private double[] calculateRate(GameComparison gc) {
        double[] res = new double[3];
        // This is the highest gross only because the list was sorted ascending by GrossTotal (page
        // 0) before initOverview called this method.
        GameComparison gcMax = mGameComparisons.get(mGameComparisons.size() - 1);

        // A zero back-nine gross uses fixed weights: 0.5 for the first columns, 3 for the second
        // pair and 2.5 for the totals.
        if (gc.GrossTotal1018 == 0) {
            res[0] = 0.5;
            res[1] = 3;
            res[2] = 2.5;
        } else {
            // Worked example: gross 80, top gross 100 and front nine 40 give t = 96 / 100 = 0.96,
            // then res[1] = 2.04 * 40 / 80 = 1.02 and res[0] = 3 - 0.96 - 1.02 = 1.02. In this
            // branch the three weights always add up to 3, and a higher gross gets a wider total
            // column.
            double t = (gc.GrossTotal * 1.2) / gcMax.GrossTotal;
            res[2] = t;
            res[1] = (3 - t) * gc.GrossTotal19 / gc.GrossTotal;
            res[0] = 3 - t - res[1];
        }
        return res;
    }

    /**
     * Colours nine cells by net_hole while showing score. The three arrays need at least nine
     * entries, or indexing throws.
     */
    private void setScore(TextView[] tvHoles, int[] net_hole, int[] score, int[] gross_hole) {
        for (int i = 0; i < 9; i++) {
            // The text is set even for cells that the next branch hides.
            tvHoles[i].setText(Integer.toString(score[i]));
            // A gross of -1 hides the cell. INVISIBLE keeps its slot so the other holes stay in
            // their columns.
            if (gross_hole[i] == -1) {
                tvHoles[i].setVisibility(View.INVISIBLE);
            } else if (net_hole[i] == 0) {
                tvHoles[i]
                        .setBackgroundResource(R.drawable.view_comparision_tv_hole_green);
            } else if (net_hole[i] <= -1) {
                tvHoles[i]
                        .setBackgroundResource(R.drawable.view_comparision_tv_hole_red);
            } else if (net_hole[i] == 1) {
                tvHoles[i]
                        .setBackgroundResource(R.drawable.view_comparision_tv_hole_blue);
            } else {
                tvHoles[i]
                        .setBackgroundResource(R.drawable.view_comparision_tv_hole_grey);
            }
        }
    }

    /**
     * Returns 0 before onCreateView has run; afterwards it returns the argument value, plus one
     * when isInputAllHole() > -1.
     */
    public int getPageNumber() {
        return mPageNumber;
    }
}
