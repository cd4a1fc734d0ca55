/*
 * Checks and requests one runtime permission at a time for an Activity and reports the outcome
 * through PermissionInterface. requestPermissions stores the permission and request code, then
 * either reports success at once or asks the system. The Activity must forward its
 * onRequestPermissionsResult arguments to requestPermissionsResult, which acts only on the stored
 * code. MANAGE_EXTERNAL_STORAGE has its own check on Android 11 and later and counts as held below
 * that.
 */
package com.af.aq_chooseflie.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * @desc ：动态权限申请的帮助类
 */

public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;
    private String permission;
    /**
     * The last request code; requestPermissionsResult ignores results carrying any other code.
     */
    private int callBackCode;
    public PermissionHelper(Activity mActivity, PermissionInterface mPermissionInterface) {
        this.mActivity = mActivity;
        this.mPermissionInterface = mPermissionInterface;
    }

    /**
     * 判断权限集合
     */
    public static boolean hasPermission(Context context, String permission) {
        //Android 30之后需要使用另一种方式动态获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
            // The permission is matched to the Manifest constant with ==, so only a caller passing
            // that constant itself takes this branch.
            return hasManageStoragePermission(context, permission);
        } else {
            if (permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
                return true;
            } else {
                //6.0以后才支持动态获取
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }

    }

    /**
     * Gives false only when both checkSelfPermission calls deny and the app is not the external
     * storage manager. Environment.isExternalStorageManager exists only from Android 11, so this
     * must only be called on those versions.
     */
    public static Boolean hasManageStoragePermission(Context context, String permission) {
        if (
                ActivityCompat
                        .checkSelfPermission(
                                context,
                                permission) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat
                                .checkSelfPermission(
                                        context,
                                        permission) != PackageManager.PERMISSION_GRANTED &&
                        !Environment.isExternalStorageManager()
        ) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 请求权限兼容低版本
     *
     * @param requestCode {@link Activity#requestPermissions(String[], int)}
     */
    public void requestPermissions(String permission, int requestCode) {
        // The permission and code are stored so that the later result can be matched to this
        // request.
        this.permission = permission;
        callBackCode =requestCode;
        // When the permission is already held, success is reported synchronously and no system
        // dialog is shown.
        if (hasPermission(mActivity, permission)) {
            //true 有权限
            mPermissionInterface.requestPermissionsSuccess(requestCode);
        } else {
            //false 没有权限
            ActivityCompat
                    .requestPermissions(
                            mActivity,
                            new String[]{permission},
                            requestCode);
        }
    }

    /**
     * 请求权限结果，对应{@link Activity#onRequestPermissionsResult(int, String[], int[])}
     */
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode ==callBackCode) {
            // Calls success or fail once for each entry in grantResults, so a single permission
            // gives one callback. A cancelled request, which has an empty array, gives no
            // callback.
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    mPermissionInterface.requestPermissionsSuccess(requestCode);
                } else {
                    mPermissionInterface.requestPermissionsFail(requestCode);
                }
            }

        }
    }

}
