/*
 * Abstract base giving IPermissonImpl default behaviour: when permissions are denied permanently,
 * noPermission shows a dialog whose confirm button opens the app's permission settings through
 * XXPermissions, while hasPermissions is left empty for subclasses to override.
 */
package com.belrovio.util.permissionImpl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.hjq.permissions.XXPermissions;

import java.util.List;

public abstract class PermissonUtils implements IPermissonImpl {

    @Override
    public void noPermission(List<String> permissions, boolean isDoNotAskAgain,
                            String tipdata,final Context context) {
        // Only the permanent-denial case gets a dialog; otherwise it only logs, so the caller may
        // request again.
        if (isDoNotAskAgain) {
            Log.i("quick", "永久禁止申请权限,提示框引导");
            new AlertDialog.Builder(context).setMessage(tipdata).
                    setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            XXPermissions.gotoPermissionSettings(context);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
        } else {
            Log.i("quick", "可以再次申请权限");
        }
    }

    @Override
    public void hasPermissions(List<String> permissions, boolean isAll, String tipdata) {

    }

}
