/*
 * Arranges PersonalRankingView children as a ranking chart: each partner sits at a height set by
 * rank, with rank 1 highest, and lines join neighbours from left to right. setPartnerList sorts
 * the partners, builds one child per partner and hands them to addChildViewList, whose invalidate
 * leads to onDraw. onDraw positions the children with setX and setY during the draw pass, then
 * calls drawLines. drawLines uses the new child centers and marks adjacent equal ranks with a
 * bitmap. "Lowest rank" throughout means the largest rank number, as returned by getLowestRank.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.obritor.ActivityInfo;
import com.utils.Ulti;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameRankingView extends RelativeLayout {
    private static final String TAG = GameRankingView.class.getSimpleName();
    /**
     * Static, so it is shared by all instances. init sets it to 75dp, and onDraw overwrites it
     * whenever there are two or more children.
     */
    private static int MARGIN_TOP_OF_LOWEST_SCORE = 150;

    private Paint linePaint;
    private List<ActivityInfo.Partner> partnerList;

    public GameRankingView(Context context) {
        super(context);
        init();
    }

    public GameRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A ViewGroup skips onDraw by default; this flag makes the lines and bitmaps get drawn.
        setWillNotDraw(false);
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.profile_tab_activity_item_line));
        linePaint.setStrokeWidth(8);
        linePaint.setStyle(Paint.Style.STROKE);

        MARGIN_TOP_OF_LOWEST_SCORE = Ulti.convertDensityToPixel(getContext(), 75);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i(TAG, "onDraw: " + getChildCount());
        int childCount = getChildCount();
        if(childCount > 0) {
            // A single child, already in large mode from setPartnerList, is centered horizontally
            // and placed 10dp from the top.
            if (childCount == 1) {//if there is only 1 item
                setGravity(Gravity.CENTER_HORIZONTAL);
                getChildAt(0).setY(Ulti.convertDensityToPixel(getContext(), 10));
            } else {
                setGravity(Gravity.LEFT);
                int childWidth = getChildAt(0).getWidth();
                int childHeight = getChildAt(0).getHeight();
                // Bottom limit for the lowest rank: view height minus one child height minus 10dp.
                // For example, 600 - 200 - 30 = 370 px at 3 px per dp.
                MARGIN_TOP_OF_LOWEST_SCORE = getHeight() - childHeight - Ulti.convertDensityToPixel(getContext(), 10);
                // Gap between children. With width 1000 and children 200 wide, two children give
                // (1000-400)/5 = 120, three give (1000-600)/4 = 100, and four give (1000-800)/3 ≈
                // 66.7.
                float widthSpacing = (getWidth() - (childWidth * childCount)) * 1.0f / (childCount - 1);
                if (childCount == 2) {
                    widthSpacing = (getWidth() - (childWidth * childCount)) * 1.0f / (2 * 2 + 1);
                } else if (childCount == 3) {
                    widthSpacing = (getWidth() - (childWidth * childCount)) * 1.0f / (5 - 1);
                }

                int lowestRank = getLowestRank();

                PersonalRankingView preRankingView = null;
                for (int i = 0; i < childCount; i++) {
                    PersonalRankingView view = (PersonalRankingView) getChildAt(i);
                    // The first child keeps the x it got from layout; each later child starts one
                    // gap after the previous child's right edge.
                    if (preRankingView != null) {
                        view.setX(preRankingView.getX() + preRankingView.getWidth() + widthSpacing);
                    }
                    if (view.getPartner().rank == 1) {
                        // Rank 1 goes to the very top, or 15dp down when no partner has a rank
                        // above 1.
                        if (lowestRank > 1) {
                            view.setY(0);
                        } else {
                            view.setY(Ulti.convertDensityToPixel(getContext(), 15));
                        }
                    } else if (view.getPartner().rank == lowestRank) {
                        view.setY(MARGIN_TOP_OF_LOWEST_SCORE);
                    } else {
                        // Ranks between 1 and the lowest are spaced evenly. For example, with
                        // lowest rank 4 and a limit of 370, rank 2 sits at about 123.3 and rank 3
                        // at about 246.7.
                        float spacing = 1.0f / (lowestRank - 1) * MARGIN_TOP_OF_LOWEST_SCORE;
                        view.setY((view.getPartner().rank - 1) * spacing);
                    }
                    preRankingView = view;
                }

                // Runs after the positioning loop so the lines use the updated centers.
                drawLines(canvas);
            }
        }
    }

    private void drawLines(Canvas canvas) {
        // Each child is joined to the next child in order, so n children give n-1 lines.
        for(int i = 0; i < getChildCount(); i++) {
            PersonalRankingView view = (PersonalRankingView) getChildAt(i);

            int nextIndex = i+1;
            if(nextIndex < getChildCount()) {
                PersonalRankingView nextView = (PersonalRankingView) getChildAt(nextIndex);
                PointF currentPointF = view.getCenterPoint();
                PointF nextPointF = nextView.getCenterPoint();

                Log.i(TAG, String.format("drawLines: %s, %s", currentPointF.toString(), nextPointF.toString()));

                //draw line
                canvas.drawLine(currentPointF.x, currentPointF.y, nextPointF.x, nextPointF.y, linePaint);
                //draw beer for similar rank
                if(view.getPartner().rank == nextView.getPartner().rank) {
                    // Two neighbours with the same rank lose their rank numbers and get a
                    // rank-specific bitmap near the middle of their joining line instead.
                    view.hideRankNumber();
                    nextView.hideRankNumber();
                    Bitmap beerBitmap = getSameRankBeerBitmap(view.getPartner().rank);

                    if (beerBitmap != null) {
                        PointF centerLinePointF = new PointF((currentPointF.x + nextPointF.x)/2.0f,
                                (currentPointF.y + nextPointF.y)/2.0f);
                        // The bitmap is centered on the line's midpoint shifted 5dp left, with its
                        // bottom edge 7dp below the midpoint.
                        float beerLeft = centerLinePointF.x - beerBitmap.getWidth()/2.0f - Ulti.convertDensityToPixel(getContext(), 5);
                        float beerTop = centerLinePointF.y - beerBitmap.getHeight() + Ulti.convertDensityToPixel(getContext(), 7);
                        canvas.drawBitmap(beerBitmap, beerLeft, beerTop, null);
                    }
                }
            }
        }
    }

    /**
     * Decodes a new bitmap on each call. Ranks other than 1 to 4 give null, and drawLines then
     * draws no bitmap for that pair.
     */
    private Bitmap getSameRankBeerBitmap(int rankNumber) {
        Bitmap returnBitmap = null;
        switch (rankNumber) {
            case 1:
                returnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_same_rank_beer_1);
                break;
            case 2:
                returnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_same_rank_beer_2);
                break;
            case 3:
                returnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_same_rank_beer_3);
                break;
            case 4:
                returnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_same_rank_beer_4);
                break;
        }

        return returnBitmap;
    }

    /**
     * Replaces all children; invalidate schedules onDraw, which does the positioning.
     */
    public void addChildViewList(List<PersonalRankingView> rankingViews) {
        removeAllViews();
        for(PersonalRankingView view : rankingViews) {
            addView(view);
        }
        invalidate();
    }

    public void setPartnerList(List<ActivityInfo.Partner> partners) {
        removeAllViews();
        // Keeps the caller's list itself, so the sort and reordering below change that list too,
        // and the loop over partners sees the new order.
        partnerList = partners;
        if(partnerList != null) {
            Collections.sort(partnerList, new Comparator<ActivityInfo.Partner>() {
                @Override
                public int compare(ActivityInfo.Partner lhs, ActivityInfo.Partner rhs) {
                    return lhs.rank - rhs.rank;
                }
            });

            // Example: ranks [1, 2, 3, 3, 4] become [3, 3, 1, 2, 4], while with lowest rank 2 the
            // order stays ascending. removeAll drops every element equal to a rank-3 partner
            // before they are reinserted at the front.
            if (getLowestRank() >= 3) {
                //Move rank 3 players to the front when the lowest rank is 3 or more
                List<ActivityInfo.Partner> rank3Partners = getPartnersByRank(3);
                partnerList.removeAll(rank3Partners);
                partnerList.addAll(0, rank3Partners);
            }

            List<PersonalRankingView> rankingViews = new ArrayList<>();
            for (ActivityInfo.Partner partner : partners) {
                PersonalRankingView rankingView = new PersonalRankingView(getContext());
                rankingView.setPartner(partner);
                rankingViews.add(rankingView);
            }
            // Large mode is used only for a single partner, matching the single-child case in
            // onDraw.
            if(rankingViews.size() == 1) {//if there is only 1 item
                rankingViews.get(0).enableLargeMode();
            }
            // An empty list leaves the view with no children, since removeAllViews already ran.
            if (!rankingViews.isEmpty()) {
                addChildViewList(rankingViews);
            }
        }
    }

    private List<ActivityInfo.Partner> getPartnersByRank(int rank) {
        List<ActivityInfo.Partner> result = new ArrayList<>();
        if(partnerList != null) {
            for (ActivityInfo.Partner partner : partnerList) {
                if (partner.rank == rank) {
                    result.add(partner);
                }
            }
        }
        return result;
    }

    private List<PersonalRankingView> getRankingViewsByRank(int rank) {
        List<PersonalRankingView> result = new ArrayList<>();
        for(int i = 0; i < getChildCount(); i++) {
            PersonalRankingView rankingView = (PersonalRankingView) getChildAt(i);
            // Matches children by the Partner stored as each view's tag, not by getPartner.
            ActivityInfo.Partner partner = (ActivityInfo.Partner) rankingView.getTag();
            if(partner.rank == rank) {
                result.add(rankingView);
            }
        }
        return result;
    }

    /**
     * Returns the largest rank number, e.g. 4 for ranks 1, 2, 2, 4; with no partners it returns 1.
     */
    public int getLowestRank() {
        int lowestRank;
        if(partnerList != null && !partnerList.isEmpty()) {
            lowestRank = partnerList.get(0).rank;
            for (ActivityInfo.Partner partner : partnerList) {
                if (partner.rank > lowestRank) {
                    lowestRank = partner.rank;
                }
            }
        } else {
            lowestRank = 1;
        }

        return lowestRank;
    }
}
