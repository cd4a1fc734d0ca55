/*
 * Stand-in for DCloud's uni-app SDK, which no registry serves: only the members this plug-in uses.
 */
package io.dcloud.feature.uniapp.common;

import android.content.Context;

/** The page a module runs in: its context is the page's Activity. */
public class UniSDKInstance {
    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
