package com.allenex.lib.download_module.bean;

/**
 * 学年 (one study year of the organisation), parsed from BaseSp/SharedPrefHelper "curYear" and
 * "yearList". The offline screens write the chosen year back as JSON (CELocalCourseActivity), so the
 * class carries every field the other screens read from that JSON: it is the base module's year
 * bean (yearName, showYear, accountId, accountDate, creditType, isPay, listenCallback*, ...).
 */
public class YearInfo extends com.allenex.lib.base_module.view.YearInfo {
    private static final long serialVersionUID = 1L;
}
