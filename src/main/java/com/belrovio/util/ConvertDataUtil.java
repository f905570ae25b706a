package com.belrovio.util;

import android.text.TextUtils;

import java.util.ArrayList;

public class ConvertDataUtil {

    /**
     * Joins the items with commas, e.g. [a.jpg, b.jpg] gives "a.jpg,b.jpg".
     */
    public static String ArrayToString2(ArrayList<String> list) {
        return TextUtils.join(",", list);
    }
}
