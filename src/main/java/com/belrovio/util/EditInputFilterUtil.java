package com.belrovio.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Input filters for name fields: no spaces, and only letters, digits and Chinese characters.
 */
public class EditInputFilterUtil {

    private static final Pattern SPECIAL_CHAR = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]");

    /**
     * Typed or pasted text containing a space is rejected.
     */
    public static void setEditTextInputSpace(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return source.toString().contains(" ") ? "" : null;
            }
        });
    }

    /**
     * Typed or pasted text containing anything but letters, digits or Chinese characters is
     * rejected.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return SPECIAL_CHAR.matcher(source).find() ? "" : null;
            }
        });
    }

    /**
     * Removes every character but letters, digits and Chinese characters.
     */
    public static String stringFilter(String str) {
        return SPECIAL_CHAR.matcher(str).replaceAll("");
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
