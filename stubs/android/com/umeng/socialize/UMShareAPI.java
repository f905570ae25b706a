// Stand-in for Umeng share (com.umeng.socialize), which cannot be had here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** No share leaves the app here, so no result ever comes back to finish one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
