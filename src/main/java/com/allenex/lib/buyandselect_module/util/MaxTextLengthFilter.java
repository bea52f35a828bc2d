package com.allenex.lib.buyandselect_module.util;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Caps an input at maxLength characters. Typing or pasting beyond the cap keeps only what still
 * fits and tells the user the limit.
 */
public class MaxTextLengthFilter implements InputFilter {

    private final Activity activity;
    private final int maxLength;

    public MaxTextLengthFilter(Activity activity, int maxLength) {
        this.activity = activity;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "最多只能输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
        }
        if (keep <= 0) {
            return "";
        }
        int cut = start + keep;
        // Do not split a surrogate pair.
        if (Character.isHighSurrogate(source.charAt(cut - 1))) {
            cut--;
            if (cut == start) {
                return "";
            }
        }
        return source.subSequence(start, cut);
    }
}
