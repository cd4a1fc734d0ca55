/*
 * Turns touches on a TextView into click and long-click calls on the LongClickableSpan under the
 * finger. On ACTION_DOWN it stores the span in a LongClickCallback and posts it after the system
 * long-press timeout. On ACTION_UP it calls onClick unless that callback has already run, and
 * ACTION_CANCEL removes the pending callback. The intercepting constructor also remembers the last
 * touched span, so onViewClicked can fire its click later and onViewLongClicked can drop it.
 */
package com.zaldalio.CommercialXFZS.utils.clickable;

import android.text.Layout;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class ClickMovementMethod implements View.OnTouchListener {
    LongClickableSpan clickedSpan;
    interface LinkClickListener {
        void onLinkClick(int action, LongClickableSpan clickedSpan);
    }
    private LinkClickListener linkClickListener;
    private boolean isIntercept;//是否拦截事件
    private LongClickCallback longClickCallback;

    public ClickMovementMethod() {

    }

    public ClickMovementMethod(boolean isIntercept) {
        this.isIntercept = isIntercept;
        // Only this constructor sets the listener, so after the no-argument constructor
        // clickedSpan stays null and onViewClicked does nothing.
        linkClickListener = (action, clickedSpan) -> {
            if (clickedSpan != null) {
                this.clickedSpan = clickedSpan;
            }
        };
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (longClickCallback == null) {
            // Built once from the first view touched and reused for later gestures.
            longClickCallback = new LongClickCallback(v);
        }
        int action = event.getAction();
        TextView widget = (TextView) v;
        // The movement method is cleared on every touch, so span clicks come only from this
        // listener.
        widget.setMovementMethod(null);
        CharSequence text = widget.getText();
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);

        LongClickableSpan[] spans;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Moves from view coordinates to layout coordinates: a touch at x=60 with 20 px left
            // padding and no scroll becomes layout x=40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Only spans covering the touched character offset are returned, and only the first
            // one is used.
            spans = spannable.getSpans(off, off, LongClickableSpan.class);
            if (spans.length == 0) {
                // Returning false with no span here lets the view handle the touch as usual.
                return false;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                longClickCallback.resetConsumeEventFlag();
                longClickCallback.setLongClickableSpan(spans[0]);
                if (linkClickListener != null) {
                    linkClickListener.onLinkClick(action, spans[0]);
                }
                v.postDelayed(longClickCallback, ViewConfiguration.getLongPressTimeout());
            } else {
                if (linkClickListener != null) {
                    linkClickListener.onLinkClick(action, spans[0]);
                }
                // The flag is true only if the long-press runnable ran before UP, so a long press
                // never also produces a click.
                if (!longClickCallback.getConsumeEventFlag()) {
                    v.removeCallbacks(longClickCallback);
                    spans[0].onClick(widget);
                }
            }
            // The event counts as consumed only when the listener is not intercepting.
            return !isIntercept;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            v.removeCallbacks(longClickCallback);
        }
        return false;
    }

    public void onViewClicked(View view) {
        if (clickedSpan != null) {
            clickedSpan.onClick(view);
            clickedSpan = null;
        }
    }

    public void onViewLongClicked() {
        clickedSpan = null;
    }

    /**
     * Shared between DOWN and UP: DOWN resets the flag and sets the span, and run() marks the
     * gesture as consumed.
     */
    private static class LongClickCallback implements Runnable {
        private LongClickableSpan clickableSpan;
        private boolean consumeEventFlag = false;
        private View view;

        LongClickCallback(View view) {
            this.view = view;
        }

        public void setLongClickableSpan(LongClickableSpan clickableSpan) {
            this.clickableSpan = clickableSpan;
        }

        public void resetConsumeEventFlag() {
            consumeEventFlag = false;
        }

        public boolean getConsumeEventFlag() {
            return consumeEventFlag;
        }

        @Override
        public void run() {
            clickableSpan.onLongClick(view);
            consumeEventFlag = true;
        }
    }
}
