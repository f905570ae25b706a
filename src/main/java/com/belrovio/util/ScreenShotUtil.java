/*
 * Draws the activity's decor view into a bitmap of the same size, writes it to a new file and
 * tells the user by toast whether saving worked.
 */
package com.belrovio.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what the activity shows as a PNG in the public Pictures folder, so the gallery lists it.
 */
public class ScreenShotUtil {

    public static void shotScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The view must already be laid out, since createBitmap throws when the width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The millisecond timestamp gives each shot its own file name, so shots taken at different
        // moments do not overwrite each other.
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            // The scan runs after the stream is closed, so the file it indexes is complete.
            MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
            Toast.makeText(activity, "已保存到相册", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            LogUtil.e("shotScreen " + e);
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
