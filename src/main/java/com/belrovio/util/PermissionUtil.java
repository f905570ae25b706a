/*
 * Asks at run time for coarse location and external storage read/write permissions through
 * AndPermission; the listener's success runs only when they are granted, while a denial sends the
 * user to the app's system settings page with a long toast instead of calling back.
 */
package com.belrovio.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

public class PermissionUtil {

    public static void permission(final Context context, final PermissionListener listener) {
        // Nothing is requested until start() at the end of the chain.
        AndPermission.with(context)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(Object data) {
                        listener.success();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(Object data) {
                        // The "package:" URI tells the app-details screen which app to show.
                        Uri packageURI = Uri.parse("package:" + context.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        // NEW_TASK is required because context may be a non-Activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        Toast.makeText(context, "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    public interface PermissionListener {
        void success();
    }

}
