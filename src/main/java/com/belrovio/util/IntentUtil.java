/*
 * Static helpers that build explicit Intents for a target Activity class and launch it, optionally
 * with a Bundle of extras or a request code; setResult is the matching return side, handing a
 * Bundle back and closing the current Activity. The lazily created instance from getIntentUtil
 * holds no state, since every helper is static.
 */
package com.belrovio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

//intent跳转
public class IntentUtil {

    private static IntentUtil mIntentUtil;

    private IntentUtil(){}

    /**
     * Double-checked creation of the single instance, locking on the ToastUtil class object.
     */
    public static IntentUtil getIntentUtil (){
        if (mIntentUtil == null) {
            synchronized (ToastUtil.class) {
                if (mIntentUtil == null) {
                    mIntentUtil = new IntentUtil();
                }
            }
        }
        return mIntentUtil;
    }


    /**
     * 打开Activity
     * @param context
     * @param cla 要打开Activity的类
     */
    public static void startActivity (Context context,Class<?> cla){
        // A plain Context is accepted but no FLAG_ACTIVITY_NEW_TASK is added, so callers normally
        // pass an Activity.
        Intent intent = new Intent(context, cla);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(context, cla);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * 打开需要返回值的Activity
     *
     * @param context      context
     * @param cla          Class
     * @param requestCode  requestCode
     */
    public static void startActivityForResult(Activity context, Class<?> cla, int requestCode) {
        // Delegates with a null bundle, which the four-argument version skips.
        startActivityForResult(context, cla, requestCode, null);
    }

    /**
     * 打开需要返回值的Activity
     *
     * @param context      context
     * @param cla          Class
     * @param bundle       bundle
     * @param requestCode  requestCode
     */
    public static void startActivityForResult(Activity context, Class<?> cla, int requestCode, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, cla);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置返回值的页面
     *
     * @param context      context
     * @param bundle       bundle
     * @param resultCode   resultCode
     */
    public static void setResult(Activity context, Bundle bundle, int resultCode) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The result is set before finish so the caller's onActivityResult receives resultCode and
        // the extras.
        context.setResult(resultCode, intent);
        context.finish();
    }

}
