/*
 * Stores a context in a static field and then initialises the preference and log utilities,
 * passing that context to the preference one.
 */
package com.belrovio.common;

import android.content.Context;

import com.belrovio.util.LogUtil;
import com.belrovio.util.SpUtil;

public class CommonLibManager {
    public static Context sContext;

    public static void init(Context context){
        sContext = context;
        SpUtil.init(sContext);
        LogUtil.init();
    }

}
