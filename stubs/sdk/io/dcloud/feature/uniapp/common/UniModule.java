/*
 * Stand-in for DCloud's uni-app SDK, which no registry serves: only the members this plug-in uses.
 */
package io.dcloud.feature.uniapp.common;

/** A native module; the host hands it the page's SDK instance. */
public abstract class UniModule {
    public UniSDKInstance mWXSDKInstance;
}
