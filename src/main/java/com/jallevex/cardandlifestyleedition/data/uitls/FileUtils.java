package com.jallevex.cardandlifestyleedition.data.uitls;

import com.jallevex.cardandlifestyleedition.data.MyApp;

import java.io.File;

/**
 * Where the picture selector writes its compressed photos.
 */
public class FileUtils {

    /**
     * The app's own "compress" folder (external files when present, else internal), created when
     * missing.
     */
    public static String getYaSuoPath() {
        File base = MyApp.getInstance().getExternalFilesDir(null);
        if (base == null) {
            base = MyApp.getInstance().getFilesDir();
        }
        File dir = new File(base, "compress");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
