/*
 * Stand-in for DCloud's uni-app SDK, which no registry serves: only the members this plug-in uses.
 */
package io.dcloud.feature.uniapp.bridge;

/** The page's callback. */
public interface UniJSCallback {
    void invoke(Object data);
}
