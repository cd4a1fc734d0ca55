/*
 * Builds SpannableStrings in which chosen substrings become ConfirmClickSpans. These spans draw in
 * a link colour and pass the matched text and an id to a ClickCallback. Single-string variants
 * mark only the first match. Array variants search forward from the end of the previous match, so
 * repeated words each get their own span and id. Because ConfirmClickSpan is a LongClickableSpan,
 * ClickMovementMethod can send touches to it.
 */
package com.zaldalio.CommercialXFZS.utils.clickable;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.View;

import java.util.List;

public class ClickableUtil {

    public static SpannableString getClickableText(String text, String clickStr) {
        return getClickableText(text, clickStr, null);
    }

    public static SpannableString getClickableTextIgnoreCase(String text, String clickStr) {
        SpannableString ss = new SpannableString(text);
        // Both strings are lower-cased only to find the match position; the span stores clickStr
        // as given and has no callback, so clicks on it do nothing.
        int start = text.toLowerCase().indexOf(clickStr.toLowerCase());
        int end = start + clickStr.length();
        // When nothing matches, the text comes back with no span.
        if (start != -1) {
            ss.setSpan(new ConfirmClickSpan(clickStr, null), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static SpannableString getClickableText(String text, String clickStr, ClickCallback callback) {
        SpannableString ss = new SpannableString(text);
        int start = text.indexOf(clickStr);
        int end = start + clickStr.length();
        if (start != -1) {
            ss.setSpan(new ConfirmClickSpan(clickStr, callback), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static SpannableString getClickableText(String text, String clickStr, int linkColor, boolean underline, ClickCallback callback) {
        // Without an explicit id, -1 is passed to the callback.
        return getClickableText(text, clickStr, -1L, linkColor, underline, callback);
    }

    public static SpannableString getClickableText(String text, String clickStr, long textId, int linkColor, boolean underline, ClickCallback callback) {
        SpannableString ss = new SpannableString(text);
        int start = text.indexOf(clickStr);
        int end = start + clickStr.length();
        if (start != -1) {
            ss.setSpan(new ConfirmClickSpan(clickStr, textId, callback, linkColor, underline), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**支持多个相同字段区分不同的id
     */
    public static SpannableString getClickableText(String text, String[] strings, List<Long> ids, int linkColor, boolean underline, ClickCallback callback) {
        SpannableString ss = new SpannableString(text);
        int start = 0;
        // Each search resumes after the last match: for text "a b a" and strings {"a","a"}, the
        // matches are at 0 and then at 4. A missed string leaves start where it was.
        for (int i = 0, len = strings.length; i < len; i++) {
            String clickStr = strings[i];
            int found = text.indexOf(clickStr, start);
            int end = found + clickStr.length();
            if (found != -1) {
                // The id is 0 when ids is null or has no entry for this index.
                long textId = 0;
                if (ids != null && ids.size() > i) {
                    textId = ids.get(i);
                }
                ss.setSpan(new ConfirmClickSpan(clickStr, textId, callback, linkColor, underline), found, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }
        }
        return ss;
    }

    public static SpannableString getClickableText(String text, String[] strings, List<Long> ids, int[] linkColors, boolean underline, ClickCallback callback) {
        SpannableString ss = new SpannableString(text);
        int start = 0;
        for (int i = 0, len = strings.length; i < len; i++) {
            String clickStr = strings[i];
            int found = text.indexOf(clickStr, start);
            int end = found + clickStr.length();
            if (found != -1) {
                long textId = 0;
                if (ids != null && ids.size() > i) {
                    textId = ids.get(i);
                }
                // linkColors is indexed like strings, so it needs an entry for every string that
                // is found.
                ss.setSpan(new ConfirmClickSpan(clickStr, textId, callback, linkColors[i], underline), found, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }
        }
        return ss;
    }

    static class ConfirmClickSpan extends LongClickableSpan {

            private String mText;
            private ClickCallback mCallback;

            /**
             * This colour and the no-underline setting stay in effect when the two-argument
             * constructor is used.
             */
            private int mLinkColor = 0xFF0074FF;
            private boolean mUnderlineText = false;

            private long textId;

            public ConfirmClickSpan(String text, long textId, ClickCallback callback, int linkColor, boolean underlineText) {
                mCallback = callback;
                mLinkColor = linkColor;
                mUnderlineText = underlineText;
                mText = text;
                this.textId = textId;
            }

            public ConfirmClickSpan(String text, ClickCallback callback) {
                mCallback = callback;
                mText = text;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The chosen colour, background and underline are applied after the base
                // ClickableSpan styling, so they replace it.
                super.updateDrawState(ds);
                ds.setColor(mLinkColor);
                ds.bgColor = 0; //set transparent background
                ds.setUnderlineText(mUnderlineText);
            }

            @Override
            public void onClick(View widget) {
                // With no callback, a click has no effect.
                if (mCallback != null)
                    mCallback.onClick(mText, textId);
            }

            @Override
            public void onLongClick(View widget) {
                // A long press only clears the widget's tag; it sends nothing to the callback.
                if (widget.getTag() != null) {
                    widget.setTag(null);
                }
            }
        }

    /**
     * textId is -1 or 0 when the builder was given no id.
     */
    public interface ClickCallback {
        void onClick(String clickStr, long textId);
    }


}
