/*
 * Collects options through chained setters that each return this, and only build() hands them to
 * PictureSelector, so create(activity) must be called before build(). It opens image-only, single
 * selection with the camera offered, and compression follows the given flag and save path.
 * GlideEngine supplies every thumbnail and preview, and PictureSelectorUtils reuses the same
 * shared INSTANCE.
 */
package com.jallevex.cardandlifestyleedition.data.uitls;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.List;

/**
 * Opens the picture selector for one photo (gallery or camera). The result comes back to the
 * activity's onActivityResult under the request code set with setForResult (188 if none);
 * PictureSelector.obtainMultipleResult reads it.
 */
public class PictureSelectorRadioUtils {
    private Activity activity;
    /**
     * False unless setIsSompress is called, so compression is off by default.
     */
    private boolean compress;
    /**
     * Null unless setCompressSavePath is called; FileUtils.getYaSuoPath returns a folder that
     * already exists.
     */
    private String compressSavePath;
    private List<LocalMedia> localMedia;
    /**
     * Kept per instance, so screens that open the selector for different photos can tell the
     * results apart by passing different codes.
     */
    private int requestCode = PictureConfig.CHOOSE_REQUEST;

    public PictureSelectorRadioUtils create(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PictureSelectorRadioUtils setIsSompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectorRadioUtils setCompressSavePath(String compressSavePath) {
        this.compressSavePath = compressSavePath;
        return this;
    }

    /**
     * The photos picked last time, shown as already selected; null for none.
     */
    public PictureSelectorRadioUtils setLocalMedia(List<LocalMedia> localMedia) {
        this.localMedia = localMedia;
        return this;
    }

    public PictureSelectorRadioUtils setForResult(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Reads the fields at call time, so setters called after build() only take effect on the next
     * build().
     */
    public void build() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isCompress(compress)
                .compressSavePath(compressSavePath)
                .selectionData(localMedia)
                .forResult(requestCode);
    }

    /**
     * The image loader the selector requires: Glide into the given view.
     */
    static class GlideEngine implements ImageEngine {
        /**
         * A single stateless instance is enough, because every method only forwards to Glide.
         */
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        /**
         * The long-image view and the completion callback are ignored, so long pictures load into
         * the plain ImageView like any other.
         */
        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
