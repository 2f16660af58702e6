/*
 * One row of a gross score report table, with columns for a title, hole count and average score,
 * plus two comparison columns against the last round and the last five rounds. load(GameAnalysis,
 * ParAnalysis, String) fills a data row, and load(GameAnalysis) fills a header row with bold
 * labels. When the game has nine holes or fewer, both loads hide the comparison columns through
 * setVi and widen the remaining three columns.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obritor.GameAnalysis;
import com.obritor.ParAnalysis;

import selretor.com.ludiino.R;

public class GrossReportTableRow extends LinearLayout {

    private Activity mContext;

    TextView tvTitle;
    TextView tvHoles;
    TextView tvAverage;

    LinearLayout lnLast;
    LinearLayout lnLast5;
    TextView tvLast;
    ImageView ivLast;
    TextView tvLast5;
    ImageView ivLast5;

    public GrossReportTableRow(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);

        // The context is cast to Activity, so this row can only be built with an Activity context.
        mContext = (Activity) ctxt;
        setupViews();
    }

    public GrossReportTableRow(Context context) {
        super(context);
        mContext = (Activity) context;
        setupViews();
    }

    private void setupViews() {
        android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // The row asks to fill its parent with weight 1 before its own layout is inflated into it.
        setLayoutParams(param);

        LayoutInflater.from(mContext).inflate(R.layout.view_gross_table_row, this,
                true);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvHoles = (TextView) findViewById(R.id.tv_holes);
        tvAverage = (TextView) findViewById(R.id.tv_average);
        lnLast = (LinearLayout) findViewById(R.id.ln_last);
        lnLast5 = (LinearLayout) findViewById(R.id.ln_last5);
        tvLast = (TextView) findViewById(R.id.tv_last);
        ivLast = (ImageView) findViewById(R.id.iv_last);
        tvLast5 = (TextView) findViewById(R.id.tv_last5);
        ivLast5 = (ImageView) findViewById(R.id.iv_last5);
    }

    public void load(GameAnalysis game, ParAnalysis par, String title) {
        tvTitle.setText(title);
        tvHoles.setText("" + par.no_hole);
        tvAverage.setText("" + par.average);

        // Comparison values are shown only for games of more than nine holes.
        if (game.no_hole > 9) {
            tvLast.setText("" + par.compare_last_game_1);
            tvLast5.setText("" + par.compare_last_game_5);

            // A zero difference hides the arrow. A positive value shows the down arrow and a
            // negative one the up arrow; the same rule applies to the five-round column below.
            if (par.compare_last_game_1 == 0) {
                ivLast.setVisibility(GONE);
            } else {
                ivLast.setImageResource((par.compare_last_game_1 >= 0) ? R.drawable.icon_report_downarrow
                        : R.drawable.icon_report_uparrow);
            }

            if (par.compare_last_game_5 == 0) {
                ivLast5.setVisibility(GONE);
            } else {
                ivLast5.setImageResource((par.compare_last_game_5 >= 0) ? R.drawable.icon_report_downarrow
                        : R.drawable.icon_report_uparrow);
            }
        } else {
            setVi();
        }

    }

    public void load(GameAnalysis game) {
        tvHoles.setText(R.string.gross_report_no_of_holes);
        tvHoles.setTypeface(null, Typeface.BOLD);
        tvAverage.setText(R.string.gross_report_average_score);
        tvAverage.setTypeface(null, Typeface.BOLD);

        if (game.no_hole > 9) {
            tvLast.setText(R.string.gross_report_vs_last_round);
            tvLast.setTypeface(null, Typeface.BOLD);
            tvLast5.setText(R.string.gross_report_vs_last_5_rounds);
            tvLast5.setTypeface(null, Typeface.BOLD);

            // Header cells hold only labels, so both arrow icons are hidden.
            ivLast.setVisibility(GONE);
            ivLast5.setVisibility(GONE);
        } else {
            setVi();
        }
    }

    /**
     * Hides both comparison columns and gives the title, holes and average cells one shared
     * LayoutParams instance with weight 1.67, so those three cells split the freed width equally.
     */
    private void setVi() {
        lnLast.setVisibility(GONE);
        lnLast5.setVisibility(GONE);
        android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.67f);
        tvTitle.setLayoutParams(param);
        tvHoles.setLayoutParams(param);
        tvAverage.setLayoutParams(param);
    }
}
