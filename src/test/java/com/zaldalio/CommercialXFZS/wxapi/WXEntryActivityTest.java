/*
 * Checks that the manifest marks WXEntryActivity exported, so other apps may start it, and that
 * the activity runs through create, start and resume without finishing itself.
 */
package com.zaldalio.CommercialXFZS.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void declaredExportedAndStarts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0).exported);
        assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
