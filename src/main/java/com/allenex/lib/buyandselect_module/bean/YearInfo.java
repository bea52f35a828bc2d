package com.allenex.lib.buyandselect_module.bean;

/**
 * One study year ("season") of the user, as cached in BaseSp yearList / curYear (JSON written from
 * the home page's year list). It is the base module's year bean, so that reading it and writing it
 * back (the course selection's year switch) keeps every field, plus yearType ("2" = a year that
 * can't be chosen for course selection) and isStudentElective ("0" = no course selection in that
 * year). These two default to "" (no limit): the home page's year list (which rewrites the cache)
 * does not carry them, and the course selection screen compares them without a null check.
 */
public class YearInfo extends com.allenex.lib.base_module.view.YearInfo {
    private static final long serialVersionUID = 1L;

    private String yearType = "";
    private String isStudentElective = "";

    public String getYearType() {
        return yearType;
    }

    public void setYearType(String yearType) {
        this.yearType = yearType;
    }

    public String getIsStudentElective() {
        return isStudentElective;
    }

    public void setIsStudentElective(String isStudentElective) {
        this.isStudentElective = isStudentElective;
    }
}
