/*
 * Carries timer-driven requests for LoopView onto this Handler's thread, turning message codes
 * into redraw, finish or cancel calls on the view; every message, known or not, is then passed to
 * the base Handler.
 */
package vn.bravalix.whellpicker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

    private final LoopView loopView;

    MessageHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1000: redraw, 2000: scrolling finished, 3000: cancel pending scroll
        if (msg.what == 1000) {
            loopView.invalidate();
        }
        if (msg.what == 2000) {
            LoopView.finishScroll(loopView);
        } else if (msg.what == 3000) {
            loopView.cancelFuture();
        }
        super.handleMessage(msg);
    }

}
