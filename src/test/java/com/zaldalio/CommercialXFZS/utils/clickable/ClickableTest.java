/*
 * Checks ClickableUtil's spans. A word becomes a LongClickableSpan only where it occurs with the
 * same case, unless the ignore-case form is used, and several words each get their own id and
 * colour. With ClickMovementMethod as the touch listener, a tap on the word calls back once while
 * a long press does not.
 */
package com.zaldalio.CommercialXFZS.utils.clickable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClickableTest {
    private final List<String> clicks = new ArrayList<>();
    /**
     * Each click is recorded as 'word#id', so the asserts see both the word and its id.
     */
    private final ClickableUtil.ClickCallback callback = (clickStr, textId) -> clicks.add(clickStr + "#" + textId);

    private static LongClickableSpan[] spans(SpannableString text) {
        return text.getSpans(0, text.length(), LongClickableSpan.class);
    }

    @Test
    public void aWordIsASpanOnlyWhereItStands() {
        assertEquals(0, spans(ClickableUtil.getClickableText("Read the terms", "policy", callback)).length);
        // 'terms' does not match 'Terms' in the plain form.
        assertEquals(0, spans(ClickableUtil.getClickableText("Read the Terms", "terms", callback)).length);
        SpannableString ignoringCase = ClickableUtil.getClickableTextIgnoreCase("Read the Terms", "terms");
        // 'Terms' runs from index 9 to 14 in 'Read the Terms'.
        assertEquals(9, ignoringCase.getSpanStart(spans(ignoringCase)[0]));
        assertEquals(14, ignoringCase.getSpanEnd(spans(ignoringCase)[0]));
    }

    @Test
    public void severalWordsGetTheirOwnIdsAndColours() {
        SpannableString text = ClickableUtil.getClickableText("the terms and the policy", new String[]{"terms", "policy"},
                Arrays.asList(1L, 2L), new int[]{Color.BLUE, Color.RED}, true, callback);
        LongClickableSpan[] spans = spans(text);
        int[] colours = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            TextPaint paint = new TextPaint();
            // The span paints its colour and, with the true flag, an underline.
            spans[i].updateDrawState(paint);
            colours[i] = paint.getColor();
            assertTrue(paint.isUnderlineText());
            // Calling onClick with no view still reaches the callback with the span's word and id.
            spans[i].onClick(null);
        }
        assertArrayEquals(new int[]{Color.BLUE, Color.RED}, colours);
        assertEquals(Arrays.asList("terms#1", "policy#2"), clicks);
    }

    @Test
    public void aTapClicksTheWordAndALongPressDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setText(ClickableUtil.getClickableText("Read the terms first.", "terms", 7L, Color.BLUE, false, callback));
        view.setOnTouchListener(new ClickMovementMethod());
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();

        ClickableExample.touch(view, "terms", MotionEvent.ACTION_DOWN);
        ClickableExample.touch(view, "terms", MotionEvent.ACTION_UP);
        assertEquals(Arrays.asList("terms#7"), clicks);

        view.setTag("pressed");
        ClickableExample.touch(view, "terms", MotionEvent.ACTION_DOWN);
        // Moves the clock past the long-press timeout while the finger is down.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        ClickableExample.touch(view, "terms", MotionEvent.ACTION_UP);
        assertEquals(1, clicks.size());
        // The long press leaves one click and clears the tag set before it.
        assertNull(view.getTag());
    }
}
