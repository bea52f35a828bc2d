/*
 * Static helpers for screens: hiding the soft keyboard for a list of views, parsing strings to
 * numbers with a fallback value, rendering a price with the ¥ sign and the digits at separate text
 * sizes, and showing a short toast. The methods share no state.
 */
package com.allenex.lib.buyandselect_module.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.view.BaseEditText;
import com.allenex.lib.base_module.view.BaseTextView;

import java.text.DecimalFormat;
import java.util.List;

public class Utils {
    /**
     * Hides the keyboard for each view's window; HIDE_NOT_ALWAYS lets a keyboard the user opened
     * explicitly stay up. A null list returns before the service lookup, but a null entry in the
     * list throws on getWindowToken.
     */
    public static void hideSoftKeyboard(Context context, List<View> viewList) {
        if (viewList == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : viewList) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Empty input returns defaultValue without parsing, and any parse failure such as "1.2.3" also
     * returns it. A null string throws on isEmpty, because that check runs outside the try block.
     */
    public static float convertToFloat(String string, float defaultValue) {
        if (string.isEmpty()) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(string);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Follows the same pattern as convertToFloat; " 2.5 " still parses because Double.parseDouble
     * trims whitespace.
     */
    public static double convertToDouble(String string, double defaultValue) {
        if (string.isEmpty()) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(string);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Integer.parseInt accepts no decimal point or surrounding spaces, so "3.0" and " 3" return
     * defaultValue, as does an out-of-range value such as "3000000000".
     */
    public static int convertToInt(String string, int defaultValue) {
        if (string.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(string);
        } catch (Exception e) {
            return defaultValue;
        }
    }


    /**
     * Formats amount to two decimals, so 12.5 becomes "¥12.50", with rounding half-even and a
     * locale-dependent separator. Index 0 (the sign) gets size sp2, and index 1 through the end
     * gets sp3. The one-argument AbsoluteSizeSpan constructor takes pixel sizes.
     */
    public static void setPrice(double amount, BaseEditText tv_course_price, int sp2, int sp3) {
        DecimalFormat df = new DecimalFormat("0.00");
        String price = df.format(amount);
        SpannableString ss = new SpannableString("\u00a5" + price);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sp2);
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(sp3);
        ss.setSpan(ass, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(ass1, 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_course_price.setText(ss);
    }

    /**
     * Renders the same price as the BaseEditText overload, for a BaseTextView target.
     */
    public static void setPrice(double amount, BaseTextView tv_course_price, int sp2, int sp3) {
        DecimalFormat df = new DecimalFormat("0.00");
        String price = df.format(amount);
        SpannableString ss = new SpannableString("\u00a5" + price);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sp2);
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(sp3);
        ss.setSpan(ass, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(ass1, 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_course_price.setText(ss);
    }

/**
 * Builds the toast from the application context, so it works without an Activity; the message is
 * set after makeText instead of being passed to it.
 */
public static void commonToast(String msg) {
    Toast toast = Toast.makeText(BaseApplication.getContext(), null, Toast.LENGTH_SHORT);
    toast.setText(msg);
    toast.show();
}
}
