/*
 * Holds fixed arrays of permission names. BaseActivity checks each name and asks only for the ones
 * not yet granted.
 */
package com.belrovio.util.permissionImpl;

import android.Manifest;

/**
 * Permission groups passed to BaseActivity.requestPermission.
 */
public class Permission {

    public static class Group {

        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        /**
         * The same two storage names as STORAGE, followed by the camera.
         */
        public static final String[] STORAGE_CAMERA = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
    }
}
