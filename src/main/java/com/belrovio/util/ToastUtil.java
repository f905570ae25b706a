/*
 * Shows short or long toasts of ints, strings, doubles or booleans, each turned into text by
 * string concatenation, using a context taken from CommonLibManager; every method is static, so
 * the lazily created instance is not needed to show a toast.
 */
package com.belrovio.util;

import android.content.Context;
import android.widget.Toast;

import com.belrovio.common.CommonLibManager;

public class ToastUtil {

    private static ToastUtil mToastUtil;

    private ToastUtil() {
    }

    public static ToastUtil getmToastUtil() {
        if (mToastUtil == null) {
            synchronized (ToastUtil.class) {
                if (mToastUtil == null) {
                    mToastUtil = new ToastUtil();
                }
            }
        }
        return mToastUtil;
    }


    /**
     * Copied once when the class is initialised, so CommonLibManager.sContext must be set before
     * ToastUtil is first touched, and later changes to it are not seen.
     */
    private static Context sContext = CommonLibManager.sContext;

    public static void ShortToast(int ms) {
        Toast.makeText(sContext, "" + ms, Toast.LENGTH_SHORT).show();
    }

    public static void ShortToast(String ms) {
        // "" + ms turns a null string into the text "null".
        Toast.makeText(sContext, "" + ms, Toast.LENGTH_SHORT).show();
    }

    public static void ShortToast(double ms) {
        Toast.makeText(sContext, "" + ms, Toast.LENGTH_SHORT).show();
    }

    public static void ShortToast(boolean ms) {
        Toast.makeText(sContext, "" + ms, Toast.LENGTH_SHORT).show();
    }

    public static void LongToast(int ms) {
        Toast.makeText(sContext, "" + ms, Toast.LENGTH_LONG).show();
    }

    public static void LongToast(String ms) {
        Toast.makeText(sContext, "" + ms, Toast.LENGTH_LONG).show();
    }

    public static void LongToast(double ms) {
        Toast.makeText(sContext, "" + ms, Toast.LENGTH_LONG).show();
    }

    public static void LongToast(boolean ms) {
        Toast.makeText(sContext, "" + ms, Toast.LENGTH_LONG).show();
    }
}
