/*
 * Hides the soft keyboard through the system input method service; the edit text serves only to
 * supply its window token.
 */
package com.belrovio.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    /**
     * Hides the soft keyboard shown for the edit text.
     */
    public static void closeKeyBord(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the same window would give the same token.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
