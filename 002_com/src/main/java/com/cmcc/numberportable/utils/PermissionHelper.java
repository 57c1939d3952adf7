/*
 * Supplies the dialogs and settings navigation used around PermissionsDispatcher runtime
 * permission requests. A lazily created singleton with no state shows a rationale dialog whose
 * buttons resume or abandon a pending PermissionRequest, a similar dialog after a denial, and
 * opens this app's system details page from an Activity or a support Fragment. The caller receives
 * the result of that page under the requestCode it passed.
 */
package com.cmcc.numberportable.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.cmcc.numberportable.R;

import permissions.dispatcher.PermissionRequest;

/**
 * Description:权限申请辅助类,适用于动态权限请求操作,主要用来简化操作流程
 */
public class PermissionHelper {

    private static PermissionHelper mInstance;

    /**
     * Double-checked lazy creation; the helper holds no fields, so every caller shares one
     * stateless instance.
     */
    public static PermissionHelper getInstance() {
        if (mInstance == null) {
            synchronized (PermissionHelper.class) {
                if (mInstance == null) {
                    mInstance = new PermissionHelper();
                }
            }
        }
        return mInstance;
    }

    private PermissionHelper() {

    }


    /**
     * 显示权限请求说明对话框
     *
     * @param context
     * @param permissionRequest
     * @param message
     */
    public void showRationaleDialog(Context context, final PermissionRequest permissionRequest, String message) {
        // Marked not cancelable, so back presses and outside taps cannot dismiss it; one of the
        // two buttons has to decide the pending request.
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_apply)
                .setMessage(message)
                .setPositiveButton(R.string.permission_resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // proceed lets PermissionsDispatcher go on to the system permission
                        // prompt, while cancel below reports the request as declined.
                        permissionRequest.proceed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionRequest.cancel();
                    }
                })
                .setCancelable(false)
                .show();

    }

    /**
     * 显示操作被拒绝,并说明跳转到设置页面设置的对话框
     *
     * @param context
     * @param permissionRequest
     * @param message
     */
    public void showPermissionDeniedDialog(Context context, final PermissionRequest permissionRequest, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_apply)
                .setMessage(message)
                .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Despite the settings label, this button only calls proceed; any move to
                        // the settings page has to come from the PermissionRequest the caller
                        // supplies.
                        permissionRequest.proceed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionRequest.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 跳转到应用详情设置页面
     *
     * @param context
     * @param requestCode
     */
    public void startPermissionActivityForResult(Activity context, int requestCode) {
        // The package URI points the system settings screen at this app's own details page; the
        // result comes back to the caller's onActivityResult with requestCode.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * 跳转到应用详情设置页面
     *
     * @param fragment
     * @param requestCode
     */
    public void startPermissionActivityForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // getContext returns null once the fragment is detached, so this must be called while the
        // fragment is attached.
        intent.setData(Uri.fromParts("package", fragment.getContext().getPackageName(), null));
        fragment.startActivityForResult(intent, requestCode);
    }
}
