/*
 * Runs on a Timer to animate a fling of the wheel, moving loopView.totalScrollY each tick and
 * slowing by a fixed step until motion dies out. It shares LoopView state directly and posts 1000
 * to its handler after each step, or cancels the Timer and posts 2000 once motion stops.
 */
package vn.bravalix.whellpicker;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {

    private final LoopView loopView;

    private final Timer mTimer;

    private final float initialVelocity;

    private float velocity;

    LoopTimerTask(LoopView loopView, float initialVelocity, Timer timer) {
        this.loopView = loopView;
        this.initialVelocity = initialVelocity;
        this.mTimer = timer;
        // sentinel: velocity not yet taken from the initial fling
        velocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        // First tick only: the fling speed is capped at 2000 either way, so 3500 becomes 2000.
        if (velocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    velocity = 2000F;
                } else {
                    velocity = -2000F;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            mTimer.cancel();
            loopView.handler.sendEmptyMessage(2000);
        } else {
            // Each tick moves velocity/100 pixels, truncated: 20 at 2000, 1 at 150.
            int i = (int) ((velocity * 10F) / 1000F);
            LoopView loopView1 = loopView;
            loopView1.totalScrollY = loopView1.totalScrollY - i;
            // Without looping, passing either limit clamps the offset to it and sets velocity to
            // 40 or -40, which moves nothing, drops to 20 and stops on the next tick.
            if (!loopView.isLoop) {
                if (loopView.totalScrollY <= (int) ((float) (-loopView.position) * (loopView.itemHeight * loopView.lineSpacing))) {
                    velocity = 40F;
                    loopView.totalScrollY = (int) ((float) (-loopView.position) * (loopView.itemHeight * loopView.lineSpacing));
                } else if (loopView.totalScrollY >= (int) ((float) (loopView.arrayList.size() - 1 - loopView.position) * (loopView.itemHeight * loopView.lineSpacing))) {
                    loopView.totalScrollY = (int) ((float) (loopView.arrayList.size() - 1 - loopView.position) * (loopView.itemHeight * loopView.lineSpacing));
                    velocity = -40F;
                }
            }
            // Slows by 20 per tick, so a 2000 fling moves for 99 ticks and stops on the 100th.
            if (velocity < 0.0F) {
                velocity = velocity + 20F;
            } else {
                velocity = velocity - 20F;
            }
            loopView.handler.sendEmptyMessage(1000);
        }
    }

}
