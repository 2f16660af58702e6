/*
 * Displays one partner's ranking entry: avatar, name, gross value, and either a top-rank image or
 * a rank number. Every constructor calls init, which inflates the layout and binds the child
 * views. setPartner then fills them in. hideRankNumber needs setPartner to have run first, because
 * it reads the stored partner.
 */
package com.view;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.imageLoader.ImageLoader;
import com.obritor.ActivityInfo;
import com.utils.Ulti;

import selretor.com.ludiino.R;

public class PersonalRankingView extends FrameLayout {

    private CircleImageView ivAvatar;
    private ImageView ivRankTop;
    private TextView tvRankNumber;
    private ActivityInfo.Partner partner;
    private TextView tvName, tvGross;

    public PersonalRankingView(Context context) {
        super(context);
        init();
    }

    public PersonalRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_personal_ranking, this, true);
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        ivRankTop = (ImageView) findViewById(R.id.iv_top_rank);
        tvRankNumber = (TextView) findViewById(R.id.tv_rank_number);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvGross = (TextView) findViewById(R.id.tv_gross);
        // The name is as wide as the normal avatar plus Ulti.convertDensityToPixel(context, 20)
        // pixels, so a name can extend slightly past the avatar.
        tvName.setWidth(getResources().getDimensionPixelSize(R.dimen.profile_activities_rank_avatar_size) + Ulti.convertDensityToPixel(getContext(), 20));
    }


    public PointF getCenterPoint() {
        // This is the view's centre in parent coordinates, raised by 25 px. For x=100, y=200,
        // width=80, height=120 it gives (140, 200-25+60) = (140, 235).
        return new PointF(getX() + getWidth() / 2.0F, getY() - 25.0F + getHeight() / 2.0F);
    }

    public ActivityInfo.Partner getPartner() {
        return partner;
    }

    public void setPartner(ActivityInfo.Partner partner) {
        this.partner = partner;
        tvName.setText("" + partner.getName());

        tvGross.setText("" + partner.gross);
        // Rank 1 shows the top-rank image in place of a number; any other rank shows its number.
        if (partner.rank == 1) {
            ivRankTop.setVisibility(VISIBLE);
            tvRankNumber.setVisibility(GONE);
        } else {
            ivRankTop.setVisibility(GONE);
            tvRankNumber.setVisibility(VISIBLE);
            tvRankNumber.setText("" + partner.rank);
        }
        // The default avatar is set first, so it stays visible when no URL is given or while the
        // image is loading.
        ivAvatar.setImageResource(R.drawable.avatar_default);
        if (TextUtils.isEmpty(partner.avatar) || "http://".equalsIgnoreCase(partner.avatar)) {
            //no need to load avatar
        } else {
            ImageLoader.DisplayImage(partner.avatar, ivAvatar, R.drawable.avatar_default);
        }
    }

    public void hideRankNumber() {
        // For rank 1 the number is already hidden and takes no space. For other ranks INVISIBLE
        // keeps its space, so the layout does not shift.
        tvRankNumber.setVisibility(partner.rank == 1 ? GONE : INVISIBLE);
    }

    /**
     * Enlarges the avatar to the large dimension, swaps in the large rank-1 image, and removes the
     * left margin of the number's parent. The casts require that parent to be a LinearLayout
     * inside another LinearLayout.
     */
    public void enableLargeMode() {
        ivAvatar.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.profile_activities_rank_avatar_size_large);
        ivAvatar.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.profile_activities_rank_avatar_size_large);
        ivRankTop.setImageResource(R.drawable.ic_rank_1_large);
        LinearLayout mainView = (LinearLayout) tvRankNumber.getParent();
        ((LinearLayout.LayoutParams) mainView.getLayoutParams()).leftMargin = 0;
    }
}
