/*
 * Mutable static exam state shared by every class in the process; starts in practice mode with
 * answers hidden.
 */
package com.allenex.lib.exam_module.utils;

/**
 * 公共类（缓存和临时变量类）
 */
public class Common {
    public static boolean isShowAnswer = false; //是否显示答案
    public static String exam_type = Const.EXAMTYPE_PRACTICE;   // 考试类型
    public static boolean isShowSorce; // 考试结束，是否显示结果
    public static int time;
}
