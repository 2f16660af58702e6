/*
 * Wraps a subclass's layout in a parent frame that has a top bar and a left sliding menu built
 * from MenuViewV2, on top of FragmentActivity. A subclass calls initView after super.onCreate has
 * set mActivity. initView sets the content view before building the menu and top bar, which look
 * up views in it. The menu view is refreshed on resume and after any activity result, and
 * getClassName hands it the layout id given to initView. Resources are wrapped so that a specifier
 * whose conversion does not match its argument is retried as %s.
 */
package com.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.listener.OnShowMenuListener;
import com.slidingmenu.lib.SlidingMenu;
import com.utils.SystemUtils;
import com.utils.Ulti;
import com.view.MenuViewV2;

import selretor.com.ludiino.R;

import java.util.IllegalFormatConversionException;

public class ParentActivityV2 extends FragmentActivity implements OnClickListener, MenuViewV2.Host {
	public static final int MENU_ICON_WIDTH_BY_DIP = 60;
	protected SlidingMenu menu;
	protected MenuViewV2 leftMenuView;
	protected ParentActivityV2 mActivity;
	public OnShowMenuListener onShowMenuListener;
	/**
	 * The layout id stored by initView; it is 0 before that.
	 */
	public int className = 0;

	protected View initView(int layoutId) {
		className = layoutId;
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout viewMain = (RelativeLayout) inflater.inflate(R.layout.activity_parent, null);
		View viewContent = inflater.inflate(layoutId, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, ((RelativeLayout) viewMain.findViewById(R.id.content_frame_top)).getId());
		// The subclass content sits below the top bar container, as the second child of the parent
		// layout.
		viewMain.addView(viewContent, 1, params);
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
		// Null until initView has built the menu, so resuming without it is skipped.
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
		// Refreshes the menu after any result; this needs initView to have created leftMenuView.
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
		SystemUtils.hideKeyboard(mActivity);
		menu.showMenu();
	}

	/**
	 * The target starts and this activity finishes, so Back skips this screen; with isAnimation
	 * false the transition is removed.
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
			// Unlike the two-argument overload, the outgoing screen also slides out.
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
		leftMenuView = new MenuViewV2(mActivity);

		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Example: on a 1080-pixel-wide screen, if 60 dip is 180 pixels, the menu is 900 pixels
		// wide.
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
		// Searches the whole content view, so the title is only found after initView has set it.
		TextView txt_title = (TextView) findViewById(R.id.txt_parent_title);
		txt_title.setAllCaps(true);
		txt_title.setText(title);
	}

	protected void setupTopbar() {
		Button buttonLeft = (Button) findViewById(R.id.button_left);
		buttonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This path does not hide the keyboard, unlike showMenu, and it notifies
				// onShowMenuListener when one is set.
				menu.showMenu();
				if (onShowMenuListener != null)
					onShowMenuListener.onShowMenu();
			}
		});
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
		// Created once and cached, so every later resource lookup in this activity uses the
		// wrapper.
		if (wrappedResources == null) {
			wrappedResources = wrapResourcesFixDateDialogCrash(super.getResources());
		}
		return wrappedResources;
	}

	public Resources wrapResourcesFixDateDialogCrash(Resources r) {
		return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
			// On a conversion mismatch, specifiers with that conversion character directly after
			// the percent sign are rewritten to %s and formatted again. Example: "%d left" given
			// "5" becomes "5 left".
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

}
