/*
 * A ClickableSpan that subclasses must give a long-click action as well.
 */
package com.zaldalio.CommercialXFZS.utils.clickable;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class LongClickableSpan extends ClickableSpan {
    public LongClickableSpan() {
        super();
    }
    public abstract void onLongClick(View widget);
}
