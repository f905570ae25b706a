/*
 * Loads typefaces from the app's assets by file name and keeps each one in a static map, so later
 * calls with the same name reuse it.
 */
package com.belrovio.cache;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                // A failed load returns null and caches nothing, so the next call with that name
                // tries the asset again.
                return null;
            }
            fontCache.put(fontName, typeface);
        }
        return typeface;
    }
}
