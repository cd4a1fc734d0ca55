/*
 * Stand-in for DCloud's uni-app SDK, which no registry serves: only the members this plug-in uses.
 */
package io.dcloud.share.mm;

import android.app.Activity;

/** Base of the WeChat callback activity; WeChat sign-in and share are not rebuilt here. */
public class AbsWXCallbackActivity extends Activity {
}
