/*
 * Shows an AlertDialog whose window content is replaced by a custom layout showing the given text,
 * and closes it two seconds after dismissScanNumberDialog is called; the static field means a
 * dismiss acts on the most recently shown dialog.
 */
package com.belrovio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrovio.R;

public class MyAutoDialogUtil {

    private static AlertDialog dialog;

    public static void showScanNumberDialog(Context context, String text) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // Clearing these flags lets the window take focus and bring up the soft keyboard requested
        // next.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //设置加载布局
        dialog.getWindow().setContentView(R.layout.auto_dialog);
        ((TextView) dialog.getWindow().findViewById(R.id.dialog_btn_comfirm)).setText(text);
    }

    public static void dismissScanNumberDialog() {
        //2秒后会自动取消
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }
}
