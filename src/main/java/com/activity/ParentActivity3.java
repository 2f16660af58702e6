/*
 * Wraps a subclass's layout in a shared parent frame that has a top bar and a left sliding menu.
 * It also adds a full-screen loading overlay and a Resources wrapper that retries failed string
 * formatting. A subclass calls initView from its own onCreate after super.onCreate has set
 * mActivity. initView sets the content view and only then builds the menu and top bar, which look
 * up views inside it. The menu view is refreshed on resume and after any activity result, and
 * getClassName hands it the layout id given to initView.
 */
package com.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.view.MenuView3;

import selretor.com.ludiino.R;

import java.util.IllegalFormatConversionException;

public class ParentActivity3 extends AppCompatActivity implements OnClickListener, MenuViewV2.Host {
	/**
	 * Width in dip of the strip of content left visible beside the open menu; setupMenu subtracts
	 * it from the screen width.
	 */
	public static final int MENU_ICON_WIDTH_BY_DIP = 60;
	protected SlidingMenu menu;
	protected MenuView3 leftMenuView;
	protected ParentActivity3 mActivity;
	public OnShowMenuListener onShowMenuListener;
	RelativeLayout viewMain;
	/**
	 * Holds the layout id passed to initView, not a class name; it stays 0 until initView runs.
	 */
	public int className = 0;

	/**
	 * Returns the inflated subclass layout so the caller can find its own views in it; it needs
	 * mActivity, so it must run after onCreate.
	 */
	protected View initView(int layoutId) {
		className = layoutId;
		LayoutInflater inflater = LayoutInflater.from(this);
		viewMain = (RelativeLayout) inflater.inflate(R.layout.activity_parent, null);
		View viewContent = inflater.inflate(layoutId, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Anchors the subclass content below the top bar container, and index 1 places it second
		// among the parent's children.
		params.addRule(RelativeLayout.BELOW, ((RelativeLayout) viewMain.findViewById(R.id.content_frame_top)).getId());
		viewMain.addView(viewContent, 1, params);
		// The content view has to be set first, because setupMenu attaches the menu to this
		// activity and setupTopbar finds button_left through findViewById.
		setContentView(viewMain);
		setupMenu();
		setupTopbar();
		viewMain.findViewById(R.id.img_menu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
		// Null until initView has built the menu, so a subclass that never calls initView can
		// still resume.
		if (leftMenuView != null)
			leftMenuView.onResume();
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
		// Refreshes the menu after returning from any launched activity; this relies on initView
		// having created leftMenuView.
		leftMenuView.updateUI();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getClassName() {
		return className;
	}

	public void closeMenu() {
		if (menu.isMenuShowing())
			menu.showContent();
	}

	public void showMenu() {
		// The keyboard is hidden first so it does not stay over the opening menu.
		SystemUtils.hideKeyboard(mActivity);
		menu.showMenu();
	}

	/**
	 * Replaces this screen instead of stacking on it: the target starts and this activity
	 * finishes, so Back does not return here. With isAnimation false, overridePendingTransition(0,
	 * 0) removes the transition.
	 */
	public void startActivity(Class<?> cls, boolean isAnimation) {
		Intent intent = new Intent(mActivity, cls);
		startActivity(intent);
		if (isAnimation)
			overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
		else
			mActivity.overridePendingTransition(0, 0);
		mActivity.finish();
	}

	public void startActivity(Class<?> cls, boolean isAnimation, Bundle bundle) {
		Intent intent = new Intent(mActivity, cls);
		intent.putExtras(bundle);
		startActivity(intent);
		if (isAnimation) {
			// Unlike the two-argument overload, the outgoing screen also slides out here.
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		} else
			mActivity.overridePendingTransition(0, 0);
		mActivity.finish();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mActivity = this;

	}

	protected void setupMenu() {
		leftMenuView = new MenuView3(mActivity);

		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Example: on a 1080-pixel-wide screen, if 60 dip converts to 180 pixels, the menu is 900
		// pixels wide. This lookup goes through the wrapped Resources below.
		int width = mActivity.getResources().getDisplayMetrics().widthPixels;
		int menuWidth = width - Ulti.convertDensityToPixel(mActivity, MENU_ICON_WIDTH_BY_DIP);
		menu.setBehindWidth(menuWidth);
		menu.requestLayout();
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(leftMenuView);
		menu.setOnClosedListener(leftMenuView);
	}

	public void setTitle(String title) {
		// Looks up the title through viewMain, which only exists once initView has run.
		TextView txt_title = (TextView) viewMain.findViewById(R.id.txt_parent_title);
		txt_title.setAllCaps(true);
		txt_title.setText(title);
	}

	protected void setupTopbar() {
		Button buttonLeft = (Button) findViewById(R.id.button_left);

		buttonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike showMenu, this path does not hide the keyboard, and it notifies
				// onShowMenuListener when one is set.
				menu.showMenu();
				if (onShowMenuListener != null)
					onShowMenuListener.onShowMenu();
			}
		});
	}

	protected View mLoading;

	public void showLoading() {
		// Reuses an overlay already in the layout or one made by an earlier call.
		if (this.mLoading == null)
			this.mLoading = findViewById(R.id.loading);
		if (this.mLoading == null) {
			ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
			// Inflating with the content FrameLayout as parent but without attaching gives
			// FrameLayout params, which the cast below relies on.
			this.mLoading = LayoutInflater.from(this).inflate(R.layout.loading_layout, contentView, false);
			int marginTop = 0;
			TypedValue tv = new TypedValue();
			// The top margin is the theme's action bar height, so the overlay starts below the
			// bar; it stays 0 when the theme does not resolve that attribute.
			if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
				marginTop = TypedValue.complexToDimensionPixelSize(tv.data, this.getResources().getDisplayMetrics());
			((FrameLayout.LayoutParams) this.mLoading.getLayoutParams()).setMargins(0, (int) marginTop, 0, 0);
			contentView.addView(this.mLoading);
		}
		if (this.mLoading != null) {
			// The cancel runs before visibility and alpha are reset so that a fade started by
			// hideLoading cannot leave the overlay hidden or transparent.
			this.mLoading.animate().cancel();
			this.mLoading.setVisibility(View.VISIBLE);
			this.mLoading.setAlpha(1f);
		}
	}

	public void hideLoading() {
		if (this.mLoading != null) {
			// Fades to transparent and only then sets GONE; it does nothing if no loading view was
			// ever found or made.
			this.mLoading.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mLoading.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Works like showLoading, but a newly made overlay gets no top margin; an overlay already made
	 * by either method is reused with whatever margin it has.
	 */
	public void showLoadingNoPadding() {
		if (this.mLoading == null)
			this.mLoading = findViewById(R.id.loading);
		if (this.mLoading == null) {
			ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
			this.mLoading = LayoutInflater.from(this).inflate(R.layout.loading_layout, contentView, false);
			contentView.addView(this.mLoading);
		}
		if (this.mLoading != null) {
			this.mLoading.animate().cancel();
			this.mLoading.setVisibility(View.VISIBLE);
			this.mLoading.setAlpha(1f);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	private Resources wrappedResources;

	@Override
	public Resources getResources() {
		// Built once from the platform Resources and reused, so every later lookup in this
		// activity goes through the wrapper.
		if (wrappedResources == null) {
			wrappedResources = wrapResourcesFixDateDialogCrash(super.getResources());
		}
		return wrappedResources;
	}

	public Resources wrapResourcesFixDateDialogCrash(Resources r) {
		return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
			// When formatting throws because an argument does not match a specifier's conversion,
			// the raw template is fetched. Every specifier with that character directly after the
			// percent sign becomes %s, and the template is formatted again with the configuration
			// locale. Example: "%d left" with the argument "5" fails on d, becomes "%s left" and
			// yields "5 left".
			@NonNull
			@Override
			public String getString(int id, Object... formatArgs) throws NotFoundException {
				String string;
				try {
					string = super.getString(id, formatArgs);
				} catch (IllegalFormatConversionException ifce) {
					String template = super.getString(id);
					// translate multi template to one where we can fix it
					template = template.replaceAll("%" + ifce.getConversion(), "%s");
					string = String.format(getConfiguration().locale, template, formatArgs);
				}
				return string;
			}
		};
	}

	/**
	 * For a two-button confirm dialog: positive finishes the activity, negative only dismisses the
	 * dialog, and any other button does nothing.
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
					break;
			}
		}
	};

}
