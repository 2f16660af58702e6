package com.lib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import selretor.com.ludiino.Golfconnect24Application;

public class SlidingLinearLayout_v2 extends LinearLayout {

	// constant SPEED: Speed of sliding in ms
	private static final int SPEED = 300;

	// variable showed: Showed or hidden layout
	private boolean showed = false;

	// variable animationing: Animationing or none
	private boolean animationing = false;

	// object animationEnd: listener animation end
	private AnimationEnd animationEnd;

	public SlidingLinearLayout_v2(Context ctxt, AttributeSet a) {
		super(ctxt, a);

	}
	public void hideWhenInit()
	{
		setTranslationY(Golfconnect24Application.getHeightScreen());
	}

	// isShowed(): Getter showed variable
	public final boolean isShowed() {
		return showed;
	}

	// show(): Show layout with animation
	public final void show() {
		if (showed || animationing) {
			return;
		}
		// mark keep animation to avoid multi-animation
		animationing = true;
		setVisibility(VISIBLE);
		animate().translationY(0).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				showed = true;
				animationing = false;
			}
		}).setDuration(SPEED).setInterpolator(new AccelerateInterpolator());
	}

	// hide(): Hide the layout with animation
	public final void hide() {

		if (!showed || animationing) {
			return;
		}
		animate().translationY(Golfconnect24Application.getHeightScreen()).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animationEnd.onAnimationComplete();
				showed = false;
				animationing = false;
			}
		}).setDuration(SPEED).setInterpolator(new AccelerateInterpolator());
		// markup keeping to avoid multi animation
		animationing = true;
	}

	// setOnAnimationEnd(): Set animation Listener
	public final void setOnAnimationEnd(AnimationEnd animation) {
		animationEnd = animation;
	}

	public interface AnimationEnd {
		void onAnimationComplete();
	}

}
