/*
 * Shows clickable words in a TextView under Robolectric and taps them with synthetic touches. run
 * passes two words with ids 1 and 2, blue and red, and a printing callback to
 * ClickableUtil.getClickableText, and makes ClickMovementMethod the touch listener. The view must
 * be shown and the looper idled before touch is called. main runs the test through JUnitCore.
 */
package com.zaldalio.CommercialXFZS.utils.clickable;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Example of the clickable-text library, run under Robolectric (README): two words of a sentence are
 * clickable, each with its own id and colour; it taps each word and long-presses one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClickableExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ClickableExample.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status is 0 when every test passed and 1 otherwise; each failure's trace is printed
        // to standard error first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        text.setText(ClickableUtil.getClickableText("Read the terms and the privacy policy first.",
                new String[]{"terms", "privacy policy"}, Arrays.asList(1L, 2L), new int[]{Color.BLUE, Color.RED}, true,
                (clickStr, textId) -> System.out.println("clicked \"" + clickStr + "\", id " + textId)));
        text.setOnTouchListener(new ClickMovementMethod());
        activity.setContentView(text);
        // Runs pending main-looper work so the view is laid out; touch reads getLayout(), which is
        // null before layout.
        ShadowLooper.idleMainLooper();

        System.out.println("tap \"terms\"");
        touch(text, "terms", MotionEvent.ACTION_DOWN);
        touch(text, "terms", MotionEvent.ACTION_UP);
        System.out.println("tap \"privacy policy\"");
        touch(text, "privacy policy", MotionEvent.ACTION_DOWN);
        touch(text, "privacy policy", MotionEvent.ACTION_UP);
        System.out.println("long-press \"terms\"");
        touch(text, "terms", MotionEvent.ACTION_DOWN);
        // Advances the main looper by the long-press timeout plus 100 ms, so work scheduled on it
        // for that delay after the DOWN runs before the UP.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        touch(text, "terms", MotionEvent.ACTION_UP);
        System.out.println("done");
    }

    /** A touch at the middle of the word's first letter. */
    static void touch(TextView view, String word, int action) {
        Layout layout = view.getLayout();
        // Only the first occurrence counts; a missing word gives -1 and so an invalid offset.
        int offset = view.getText().toString().indexOf(word);
        int line = layout.getLineForOffset(offset);
        // x is halfway between the left edges of the first and second letters, plus left padding
        // because Layout coordinates start at the text area; edges 40 and 48 with padding 0 give
        // 44.
        float x = (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2 + view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
