/*
 * Server codes kept as strings, so compare them with equals, not ==.
 */
package com.allenex.lib.exam_module.utils;

/**
 * 常量类
 */
public class Const {
    //考试类型
    public static final String EXAMTYPE_FORMAL = "1";
    /**
     * A value of Common.exam_type; practice ("3") is its default.
     */
    public static final String EXAMTYPE_SIMULATION = "2";
    public static final String EXAMTYPE_PRACTICE = "3";

    //题型
    public static final String CHOICETYPE_SINGLE = "1";
    public static final String CHOICETYPE_MULTI = "2";
    public static final String CHOICETYPE_JUDGE = "3";

    //是否完成学习
    public static final String ISCOMPLETESTUDY_FALSE = "0";
    public static final String ISCOMPLETESTUDY_TRUE = "1";

    //是否过关
    public static final String EXAMPASS = "-1";
    /**
     * These pass flags reuse the same "1"/"0" strings as the study-completion flags, so a flag's
     * meaning depends on which field it is read from.
     */
    public static final String YES = "1";
    public static final String NO = "0";
}
