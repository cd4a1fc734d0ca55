/*
 * Receives the request code when a permission request succeeds or fails.
 */
package com.af.aq_chooseflie.utils;

/**
 * @desc ：权限回调
 */
public interface PermissionInterface {
    void requestPermissionsSuccess(int code);

    void requestPermissionsFail(int code);
}
