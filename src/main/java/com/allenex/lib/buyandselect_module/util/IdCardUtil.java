package com.allenex.lib.buyandselect_module.util;

import java.util.Calendar;

/**
 * Checks a resident identity card number: 18 characters (17 digits and a check digit 0-9 or X)
 * or the old 15-digit form, a known province code, a real birth date not in the future, and for
 * 18 characters the ISO 7064 MOD 11-2 check digit.
 */
public class IdCardUtil {

    /** The number is valid. */
    public static final int OK = 0;
    /** Wrong length or characters. */
    public static final int ERROR_FORMAT = 1;
    /** No such province code. */
    public static final int ERROR_AREA = 2;
    /** The birth date is not a real date, or lies in the future. */
    public static final int ERROR_BIRTHDAY = 3;
    /** The check digit does not match. */
    public static final int ERROR_CHECK_CODE = 4;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final int[] PROVINCES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    private final String idCard;

    public IdCardUtil(String idCard) {
        this.idCard = idCard == null ? "" : idCard.trim();
    }

    /**
     * OK (0) for a valid number, otherwise one of the ERROR_ codes.
     */
    public int isCorrect() {
        String id = idCard.toUpperCase();
        String birth;
        if (id.length() == 18) {
            if (!isDigits(id.substring(0, 17)) || !(Character.isDigit(id.charAt(17)) || id.charAt(17) == 'X')) {
                return ERROR_FORMAT;
            }
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            if (!isDigits(id)) {
                return ERROR_FORMAT;
            }
            birth = "19" + id.substring(6, 12);
        } else {
            return ERROR_FORMAT;
        }
        if (!isProvince(Integer.parseInt(id.substring(0, 2)))) {
            return ERROR_AREA;
        }
        if (!isBirthday(birth)) {
            return ERROR_BIRTHDAY;
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES[sum % 11] != id.charAt(17)) {
                return ERROR_CHECK_CODE;
            }
        }
        return OK;
    }

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isProvince(int code) {
        for (int province : PROVINCES) {
            if (province == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * yyyyMMdd, from 1900-01-01 up to today.
     */
    private static boolean isBirthday(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        if (day > date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        date.set(Calendar.DAY_OF_MONTH, day);
        return !date.after(Calendar.getInstance());
    }
}
