/*
 * Stand-in for DCloud's uni-app SDK, which no registry serves: only the members this plug-in uses.
 */
package io.dcloud.weex;

import android.app.Application;

/** The host calls onCreate when the app starts. */
public interface AppHookProxy {
    void onCreate(Application application);
}
