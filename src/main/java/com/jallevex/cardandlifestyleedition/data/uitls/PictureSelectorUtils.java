package com.jallevex.cardandlifestyleedition.data.uitls;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Opens the picture selector for up to three photos (the feedback pictures). The result comes back
 * to the activity's onActivityResult under request code 188.
 */
public class PictureSelectorUtils {
    private Activity activity;
    private boolean compress;
    private String compressSavePath;
    private List<LocalMedia> localMedia;

    public PictureSelectorUtils create(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PictureSelectorUtils setIsSompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectorUtils setCompressSavePath(String compressSavePath) {
        this.compressSavePath = compressSavePath;
        return this;
    }

    /**
     * The photos picked last time, shown as already selected; null for none.
     */
    public PictureSelectorUtils setLocalMedia(List<LocalMedia> localMedia) {
        this.localMedia = localMedia;
        return this;
    }

    public void build() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(PictureSelectorRadioUtils.GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(3)
                .isCamera(true)
                .isCompress(compress)
                .compressSavePath(compressSavePath)
                .selectionData(localMedia)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
