/*
 * Slides a LinearLayout between one screen height below its layout position and that position,
 * using view TranslateAnimations whose distance comes from
 * Golfconnect24Application.getHeightScreen(). The showed and animationing flags gate both moves:
 * show only runs when hidden and idle, and hide only when shown and idle. The flags settle only
 * when an animation ends. hide then notifies the AnimationEnd listener without a null check, so
 * setOnAnimationEnd must be called before any hide finishes.
 */
package com.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import selretor.com.ludiino.Golfconnect24Application;

public class SlidingLinearLayout extends LinearLayout {

    // constant SPEED: Speed of sliding in ms
    private static final int SPEED = 100;

    // variable showed: Showed or hidden layout
    private boolean showed = false;

    // variable animationing: Animationing or none
    private boolean animationing = false;

    // object animationEnd: listener animation end
    private AnimationEnd animationEnd;

    public SlidingLinearLayout(Context ctxt, AttributeSet a) {
        super(ctxt, a);
    }

    // isShowed(): Getter showed variable
    public final boolean isShowed() {
        return showed;
    }

    // show(): Show layout with animation
    public final void show() {

        // A call made during either animation is ignored rather than queued.
        if (showed || animationing) {
            return;
        }

        // mark keep animation to avoid multi-animation
        animationing = true;

        // Made visible before the animation starts so that the slide-in can be seen.
        setVisibility(VISIBLE);

        // Y offset runs from one screen height down to zero, ending at the layout position.
        TranslateAnimation anim = new TranslateAnimation(0, 0,
                Golfconnect24Application.getHeightScreen(), 0);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // showed flips only here, so isShowed() stays false for the whole slide-in.
                showed = true;
                animationing = false;
            }
        });
        anim.setDuration(SPEED);
        anim.setInterpolator(new AccelerateInterpolator(1.0f));
        startAnimation(anim);

    }

    // hide(): Hide the layout with animation
    public final void hide() {

        if (!showed || animationing) {
            return;
        }

        TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
                Golfconnect24Application.getHeightScreen());

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs before the flags reset, so a listener that calls show() here is ignored,
                // because animationing is still true.
                animationEnd.onAnimationComplete();
                showed = false;
                animationing = false;
            }
        });
        anim.setDuration(SPEED);
        anim.setInterpolator(new AccelerateInterpolator(1.0f));
        startAnimation(anim);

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
