/*
 * Hooks into uni-app application start; onCreate does nothing.
 */
package com.af.aq_chooseflie.uni;

import android.app.Application;

import io.dcloud.weex.AppHookProxy;

/**
 * @desc ：App 代理
 */

public class AppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
    }
}
