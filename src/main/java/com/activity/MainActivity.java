/*
 * Hosts the app's main screens in one container with a left sliding menu. onCreate builds the menu
 * and opens the fragment named by the FRAGMENT_TAG extra, defaulting to MainFragment. Later
 * screens switch through replaceFragment, which swaps the fragment in frame_child without a back
 * stack. A shared mLoading view is found or created by showLoadingNoPadding and faded out by the
 * hide methods. Other classes reach the menu through getMenu, closeMenu and showMenu, and leave
 * this activity through startActivity(Class, boolean).
 */
package com.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarevex.MainEventFragment;
import com.quarevex.MainFragment;
import com.quarevex.MainGolfersFragment;
import com.quarevex.MainLeaderBoardFragment;
import com.quarevex.MainNotificationFragment;
import com.quarevex.MainRoundAnalysisFragment;
import com.quarevex.MainSettingsFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.utils.SystemUtils;
import com.utils.Ulti;
import com.view.MenuViewMain;

import selretor.com.ludiino.R;

public class MainActivity extends FragmentActivity {
    /**
     * Width in dp that stays uncovered when the menu is open; see menuOffset.
     */
    public static final int MENU_ICON_WIDTH_BY_DIP = 60;
    protected MenuViewMain leftMenuView;
    protected SlidingMenu menu;
    public Button mButtonRight;
    public Button mButtonLeft;
    public int className = 0;
    /**
     * Loading overlay shared by the show and hide methods; it stays null until one of them looks
     * it up.
     */
    protected View mLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_v2);
        mButtonRight = (Button) findViewById(R.id.btn_right);
        mButtonLeft = (Button) findViewById(R.id.button_left);
        int width = getResources().getDisplayMetrics().widthPixels;
        int menuShadowWidth = Ulti.convertDensityToPixel(getApplicationContext(),
                MENU_ICON_WIDTH_BY_DIP);
        // The menu width is the screen width minus the converted 60dp. For example, on a 1080px
        // screen where the conversion gives 180px, the menu is 900px wide.
        int menuOffset = width - menuShadowWidth;

        leftMenuView = new MenuViewMain(this);

        // configure the SlidingMenu
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        // Margin mode lets a drag open the menu only from the screen edge, leaving swipes inside
        // the content to the fragments.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setBehindWidth(menuOffset);
        menu.requestLayout();
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(leftMenuView);

        String fragmentNameToShow = "selretor.com.ludiino.MainFragment";
        if (getIntent().hasExtra("FRAGMENT_TAG")) {
            fragmentNameToShow = getIntent().getStringExtra("FRAGMENT_TAG");
        }
        // An unrecognised tag matches no case in openFragmentFollowTag and adds no fragment.
        openFragmentFollowTag(fragmentNameToShow);

        findViewById(R.id.img_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the menu each time the activity returns to the foreground, so it reflects
        // changes made on other screens.
        leftMenuView.updateUI();
    }

    private void openFragmentFollowTag(String tag) {
        Fragment myFragment = getSupportFragmentManager().findFragmentByTag(tag);
        // Skips the work when the fragment with that tag is already on screen; replaceFragment
        // repeats the same check.
        if (myFragment == null || !myFragment.isVisible()) {
            switch (tag) {
                case "selretor.com.ludiino.MainFragment":
                    replaceFragment(MainFragment.newInstance(), "selretor.com.ludiino.MainFragment");
                    break;
                case "selretor.com.ludiino.MainNotificationFragment":
                    replaceFragment(MainNotificationFragment.newInstance(), "selretor.com.ludiino.MainNotificationFragment");
                    break;
                case "android.support.v4.MainSettingsFragment":
                    replaceFragment(MainSettingsFragment.newInstance(), "android.support.v4.MainSettingsFragment");
                    break;
                // This tag is separate from the selretor notification tag and shows
                // MainRoundAnalysisFragment; LoginActivity sends it for round analysis.
                case "android.support.v4.MainNotificationFragment":
                    replaceFragment(MainRoundAnalysisFragment.newInstance(), "android.support.v4.MainNotificationFragment");
                    break;
                case "selretor.com.ludiino.MainEventFragment":
                    replaceFragment(MainEventFragment.newInstance(), "selretor.com.ludiino.MainEventFragment");
                    break;
                case "selretor.com.ludiino.MainGolfersFragment":
                    replaceFragment(MainGolfersFragment.newInstance(), "selretor.com.ludiino.MainGolfersFragment");
                    break;
                case "selretor.com.ludiino.MainLeaderBoardFragment":
                    replaceFragment(MainLeaderBoardFragment.newInstance(), "selretor.com.ludiino.MainLeaderBoardFragment");
                    break;
            }
        }
    }

    public void setTitle(String title) {
        TextView txt_title = (TextView) findViewById(R.id.txt_parent_title);
        // Titles appear in capitals whatever case the caller passes.
        txt_title.setAllCaps(true);
        txt_title.setText(title);
    }

    public void replaceFragment(final Fragment fragment, final String fragmentTag) {
        Fragment myFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (myFragment == null || !myFragment.isVisible()) {
            // With no back stack, Back never returns to an earlier fragment.
            // commitAllowingStateLoss lets the swap go through even after the state has been
            // saved, though such a change is not kept on restore.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_child, fragment, fragmentTag)
                    .disallowAddToBackStack()
                    .commitAllowingStateLoss();
        }
    }

    /**
     * To start activity and finish this one
     *
     * @param pCls :          the class of activity to start
     * @param showAnimation : if true, show animation
     *                      else : no animation
     */
    public void startActivity(Class<?> pCls, boolean showAnimation) {
        Intent i = new Intent(this, pCls);
        startActivity(i);
        if (showAnimation) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
        } else {
            // Passing zero for both resources turns off the transition animation.
            overridePendingTransition(0, 0);
        }
        this.finish();
    }

    public void closeMenu() {
        // showContent is called only while the menu is open.
        if (menu.isMenuShowing())
            menu.showContent();
    }

    public void showMenu() {
        // hide keyboard if need
        SystemUtils.hideKeyboard(this);
        menu.showMenu();
    }

    public void hideLoadingView() {
        // Looks the view up on every call, unlike hideLoading, which acts only on a view already
        // found or created by showLoadingNoPadding or hideLoadingView.
        mLoading = this.findViewById(R.id.loading);
        if (mLoading != null) {
            mLoading.animate()
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // GONE is set only when the fade ends, so the view stays visible while
                            // it fades.
                            mLoading.setVisibility(View.GONE);
                        }
                    });
        }
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.animate()
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mLoading.setVisibility(View.GONE);
                        }
                    });
        }
    }

    public void showLoadingNoPadding() {
        if (mLoading == null) {
            mLoading = this.findViewById(R.id.loading);
        }

        // When the layout has no loading view, one is inflated from loading_layout and added to
        // the content root, and mLoading keeps it so later calls reuse it.
        if (mLoading == null) {
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            mLoading = LayoutInflater.from(this).inflate(R.layout.loading_layout,
                    contentView, false);
            contentView.addView(mLoading);
        }

        if (mLoading != null) {
            mLoading.animate().cancel();
            mLoading.setVisibility(View.VISIBLE);
            // Alpha is reset because the hide methods leave it at 0 after fading.
            mLoading.setAlpha(1);
        }
    }

    public SlidingMenu getMenu() {
        return menu;
    }
}
