/*
 * Base activity that wraps a subclass layout in a shared frame with a top bar and a left
 * SlidingMenu holding a MenuView. onCreate stores mActivity, and subclasses must then call
 * initView; it sets the content view, builds the menu and wires the menu buttons. The class also
 * provides a loading overlay that is found or inflated on demand and faded out when hidden. Its
 * startActivity helpers finish the current screen, and getResources returns a wrapper that retries
 * format strings whose conversion does not match the argument type.
 */
package com.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.listener.OnShowMenuListener;
import com.slidingmenu.lib.SlidingMenu;
import com.utils.SystemUtils;
import com.utils.Ulti;
import com.view.MenuViewV2;
import com.view.MenuView;

import selretor.com.ludiino.R;

import java.util.IllegalFormatConversionException;

public class ParentActivity extends FragmentActivity implements View.OnClickListener, MenuViewV2.Host {

    /**
     * Width in dp of the strip of content left uncovered when the menu is open; setupMenu
     * subtracts it from the screen width.
     */
    public static final int MENU_ICON_WIDTH_BY_DIP = 60;
    protected MenuView leftMenuView;
    /**
     * Holds the layout id passed to initView and is returned through the MenuViewV2.Host
     * getClassName method.
     */
    public int className = 0;
    protected ParentActivity mActivity;
    protected SlidingMenu menu;
    public OnShowMenuListener onShowMenuListener;
    TextView txt_title;
    /**
     * Positive finishes the activity; negative dismisses the dialog and then falls through to
     * default, which does nothing more.
     */
    private DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                default:
                    break;
            }
        }
    };
    /**
     * Cached overlay shared by showLoading, showLoadingNoPadding and hideLoading.
     */
    protected View mLoading;

    /**
     * Subclasses may return another frame layout, but it must contain content_frame_top, img_menu,
     * button_left and txt_parent_title, because initView, setupTopbar and setTitle look them up.
     */
    protected int getParentLayoutId() {
        return R.layout.activity_parent;
    }

    protected View initView(int idlayout) {
        className = idlayout;
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout viewMain = (RelativeLayout) inflater.inflate(getParentLayoutId(), null);
        View viewContent = inflater.inflate(idlayout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout layoutTopBar = (RelativeLayout) viewMain.findViewById(R.id.content_frame_top);
        // Places the content below the top bar; inserting it at index 0 makes it draw first, so
        // the frame's other children draw over it.
        params.addRule(RelativeLayout.BELOW, layoutTopBar.getId());
        viewMain.addView(viewContent, 0, params);
        // Must come before setupMenu and setupTopbar, because both depend on the view hierarchy
        // set here, and setupTopbar finds button_left with findViewById.
        this.setContentView(viewMain);
        setupMenu();
        setupTopbar();
        viewMain.findViewById(R.id.img_menu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showMenu();
            }
        });
        return viewContent;
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onResume() {
        // leftMenuView stays null until initView runs, so the check covers activities resumed
        // without calling it.
        if (leftMenuView != null) {
            leftMenuView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    public SlidingMenu getMenu() {
        return menu;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike onResume, this has no null check, so it relies on initView having created
        // leftMenuView.
        leftMenuView.updateUI();
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int getClassName() {
        return className;
    }

    public void closeMenu() {
        if (menu.isMenuShowing()) {
            menu.showContent();
        }
    }

    public void showMenu() {
        SystemUtils.hideKeyboard(mActivity);
        menu.showMenu();
    }

    /**
     * Finishing after the launch makes the new screen replace this one on the back stack. With
     * anim set, the entering screen slides in and the exit has no visible transition; otherwise
     * both transitions are turned off.
     */
    public void startActivity(Class<?> cs, boolean anim) {
        Intent intent = new Intent(mActivity, cs);
        startActivity(intent);
        if (anim) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
        } else {
            mActivity.overridePendingTransition(0, 0);
        }
        mActivity.finish();
    }

    public void startActivity(Class<?> cs, boolean anim, Bundle data) {
        Intent intent = new Intent(mActivity, cs);
        intent.putExtras(data);
        startActivity(intent);
        if (anim) {
            // Unlike the two-argument overload, the outgoing screen also slides out.
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
            mActivity.overridePendingTransition(0, 0);
        }
        mActivity.finish();
    }


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mActivity = this;
    }

    protected void setupMenu() {
        leftMenuView = new MenuView(mActivity);
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        // Screen width in pixels minus the converted icon width; for example, a 1080 px screen and
        // a conversion result of 180 give a menu 900 px wide.
        int widthReduce = (int) displayMetrics.widthPixels - Ulti.convertDensityToPixel(mActivity, MENU_ICON_WIDTH_BY_DIP);
        menu.setBehindWidth(widthReduce);
        menu.requestLayout();
        menu.setFadeDegree(0.35f);
        // Attached only after all settings are applied.
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(leftMenuView);
        // The MenuView is both the menu content and the listener for menu-closed events.
        menu.setOnClosedListener(leftMenuView);
    }

    /**
     * Displays the title in upper case; setTitleHoleInput shows the same text field without
     * forcing capitals.
     */
    public void setTitle(String title) {
        TextView txt_title = (TextView) findViewById(R.id.txt_parent_title);
        txt_title.setAllCaps(true);
        txt_title.setText(title);
    }
    public void setTitleHoleInput(String title) {
        TextView txt_title = (TextView) findViewById(R.id.txt_parent_title);
        txt_title.setText(title);
    }
    protected void setupTopbar() {
        Button menubutton = ((Button) findViewById(R.id.button_left));
        menubutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the menu first, then tells the optional listener that the menu is being
                // shown.
                ParentActivity.this.menu.showMenu();
                if (onShowMenuListener != null) {
                    onShowMenuListener.onShowMenu();
                }
            }
        });
    }

    /**
     * Looks for the overlay in three places in order: the cached view, a view with id loading in
     * the layout, and finally a new inflation of loading_layout.
     */
    public void showLoading() {

        if (mLoading == null) {
            mLoading = findViewById(R.id.loading);
        }
        if (mLoading == null) {
            // inflate a new loading layout
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            // Passing the content frame as parent gives the view FrameLayout params, which makes
            // the cast below valid; attachToRoot false defers the addView until the margin is set.
            mLoading = LayoutInflater.from(this).inflate(R.layout.loading_layout, contentView, false);
            int topMargin = 0;
            TypedValue typedValue = new TypedValue();
            // If the theme defines no action bar size, the margin stays 0.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                topMargin = TypedValue.complexToDimensionPixelSize(
                        typedValue.data, getResources().getDisplayMetrics());
            }
            FrameLayout.LayoutParams lpLoading = (FrameLayout.LayoutParams) mLoading
                    .getLayoutParams();
            lpLoading.setMargins(0, topMargin, 0, 0);
            contentView.addView(mLoading);
        }
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
            // Alpha is reset because hideLoading fades the view to 0; without this a view shown
            // again would stay invisible.
            mLoading.setAlpha(1f);
        }
    }

    public void hideLoading() {
        if (mLoading != null) {
            // Fades out first and sets GONE only when the animation ends, so the view no longer
            // takes up layout space.
            mLoading.animate()
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mLoading.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Same lookup as showLoading, but an inflated overlay gets no top margin and covers the whole
     * content area.
     */
    public void showLoadingNoPadding() {

        if (mLoading == null) {
            mLoading = findViewById(R.id.loading);
        }
        if (mLoading == null) {
            // inflate a new loading layout
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            mLoading = LayoutInflater.from(this).inflate(
                    R.layout.loading_layout, contentView, false);


            contentView.addView(mLoading);
        }
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
            mLoading.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Replace resources
     */
    private Resources wrappedResources;

    @Override
    public Resources getResources() {

        // The wrapper is created once and cached, so every later call returns the same object.
        if (wrappedResources == null) {
            wrappedResources = wrapResourcesFixDateDialogCrash(super.getResources());
        }
        return wrappedResources;
    }

    /**
     * Handle format string with locale
     */
    public Resources wrapResourcesFixDateDialogCrash(Resources r) {

        return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            @NonNull
            public String getString(int id, @Nullable final Object... formatArgs) throws NotFoundException {

                String string;
                try {
                    // If a format specifier does not match its argument, every "%" plus the
                    // failing conversion letter is replaced with "%s" and the string is formatted
                    // again with the configuration locale. For example, "Hole %d" given the String
                    // "3" throws, becomes "Hole %s", and returns "Hole 3".
                    string = super.getString(id, formatArgs);
                } catch (IllegalFormatConversionException ifce) {
                    String original = super.getString(id);
                    String fixedFormat = original.replaceAll("%" + ifce.getConversion(), "%s");
                    string = String.format(getConfiguration().locale, fixedFormat, formatArgs);
                }
                return string;
            }
        };
    }
}
