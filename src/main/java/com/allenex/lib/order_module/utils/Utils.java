package com.allenex.lib.order_module.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.Toast;

import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.view.BaseTextView;

import java.text.DecimalFormat;

/**
 * Helpers of the order screens: prices and toasts.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Short toast on the application context.
     */
    public static void CommonToast(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * "¥" plus the amount with two decimals, e.g. 12.5 gives "¥12.50": the sign in size1, the
     * digits in size2 (pixels).
     */
    public static void setPrice(double amount, BaseTextView textView, int size1, int size2) {
        String price = new DecimalFormat("0.00").format(amount);
        SpannableString ss = new SpannableString("\u00a5" + price);
        ss.setSpan(new AbsoluteSizeSpan(size1), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(size2), 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * "¥" plus the amount with two decimals in three sizes (pixels): the sign in signSize, the
     * decimals in decimalSize and the whole part in integerSize, e.g. "¥" small, "12" large,
     * ".50" middle.
     */
    public static void setPrice(double amount, BaseTextView textView, int signSize, int decimalSize, int integerSize) {
        DecimalFormat format = new DecimalFormat("0.00");
        String price = format.format(amount);
        SpannableString ss = new SpannableString("\u00a5" + price);
        int dot = ss.toString().indexOf(format.getDecimalFormatSymbols().getDecimalSeparator());
        ss.setSpan(new AbsoluteSizeSpan(signSize), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(integerSize), 1, dot, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(decimalSize), dot, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * The number in string, or defaultValue when it is null, empty or not a number.
     */
    public static double convertToDouble(String string, double defaultValue) {
        if (string == null || string.isEmpty()) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(string);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
