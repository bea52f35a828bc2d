/*
 * Collects shared constants for the play module: cache durations in milliseconds, storage paths,
 * and codes for question types, pop-up quiz triggers, credit sources, download states,
 * progress-bar locking, course states and page states. Most codes are strings and the rest are
 * ints, so a value has to be compared in the same type it is declared in.
 */
package com.allenex.lib.play_module.db;

import android.os.Environment;

public interface Constants {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, computed in int arithmetic.
     */
    int CACHE_TIME_ONEDAY = 24 * 60 * 60 * 1000;//一天的缓存时间
    /**
     * Ten days is 864,000,000 ms, still below Integer.MAX_VALUE (2,147,483,647); about 25 days
     * would overflow this int expression.
     */
    int CACHE_TIME = 10 * 24 * 60 * 60 * 1000;//缓存时间十天
    int CACHE_TIME_FOR_1 = 24 * 60 * 60 * 1000;//缓存时间 一天 本地题库章节目录

    /**
     * SD卡根目录
     */
    String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * SD_PATH and every path built from it are fixed once, when the interface's constants are
     * initialized, from the external storage directory at that moment.
     */
    String BASE_PATH = SD_PATH + "/STE/";


    /**
     * 图片缓存路径
     */
    String BASE_IMAGE_CACHE = BASE_PATH + "cache/images/";

    /**
     * 单选题
     */
    String QUESTION_SINGLE_SELECT = "1";

    /**
     * 多选题
     */
    String QUESTION_MULTI_SELECT = "2";

    /**
     * 判断题
     */
    String QUESTION_JUDGE = "3";

    String POP_PHONE_CODE = "5";

    /**
     * 手机结束弹题
     */
    String POP_REGULAR_TIME = "4";


    /**
     * 章节结束弹题
     */
    String POP_SIMPLE_CALCULATE = "3";

    /**
     * 章节开始前弹题
     */
    String POP_SIMPLE = "2";
    /**
     * 知识点结束弹题
     */
    String POP_KNOWLEDGE_POINT = "1";


    /**
     * 学分：观看视频页面获取题库题目
     */
    String CREDIT_TYPE_1 = "1";
    /**
     * 学分：点击上一页/下一页获取题库题目
     */
    String CREDIT_TYPE_2 = "2";
    /**
     * 学分：章节点击顺序播放/滑动进度条时获取题库题目
     */
    String CREDIT_TYPE_3 = "3";
    /**
     * 学分：跳转页面时获取题库题目
     */
    String CREDIT_TYPE_4 = "4";


    /**
     * 下载状态
     */
    int STATE_DownLoading = 1;
    /**
     * Download state codes run from 1 to 6 with no gaps, and STATE_STORAGERROR is the highest.
     */
    int STATE_Pause = 2;
    int STATE_Error = 3;
    int STATE_DownLoaded = 4;
    int STATE_Waiting = 5;
    int STATE_STORAGERROR = 6;


    /**
     * 不能拖动进度条
     */
    String DRAG_UNABLE = "0";

    /**
     * 可以拖动进度条
     */
    String DRAG_ABLE = "1";

    /**
     * 还未到进度条开锁
     */
    String IS_LOCK = "0";

    /**
     * 已经到进度条开锁
     */
    String IS_LOCK_NO = "1";

    int MIN_SPACE = 200;

    /**
     * These int question codes reuse the values 1 to 3 of the string QUESTION_* codes but form a
     * separate int set, so the two cannot be compared directly.
     */
    int ANTI_SINGLE_SELECT = 1;
    int ANTI_MULTI_SELECT = 2;
    int ANTI_JUDGE = 3;
    int ANTI_OVERTIME = 4;
    int ANTI_CALCULATE = 5;

    /**
     * 没有习题
     */
    String NO_QUESTION = "0";

    /**
     * 课程学习状态未开始
     */
    String COURSE_STATE_1 = "1";

    /**
     * 课程学习状态学习中
     */
    String COURSE_STATE_2 = "2";

    /**
     * 课程学习状态已挂科
     */
    String COURSE_STATE_3 = "3";

    /**
     * 课程学习状态已通过
     */
    String COURSE_STATE_4 = "4";


    String APP_WEBVIEW_TITLE = "app_webview_title";//传入app的webview的title

    String APP_WEBVIEW_URL = "app_webview_url";//传入app的url（http,https头的的url）


    int ACTIVITY_RESULT_CODE_LOGIN = 100;//跳入登录activity并且返回onactivityResult的标记

    int ACTIVITY_REQUEST_CODE_MAIN_LOGIN = 101;//跳入登录activity并且返回onactivityResult的标记

    /**
     * 页面状态
     */
    int VIEW_STATUS_INIT = 1;////初始化状态
    int VIEW_STATUS_SUCCESS = 2;///成功状态
    int VIEW_STATUS_ERROR_NET = 3;////网络错误
    int VIEW_STATUS_ERROR_OTHER = 4;////其他错误
    int VIEW_STATUS_EMPTY = 5;////数据为空

    /**
     * 是否需要作业
     */
    String IS_NEED_EXAM_1 = "1";
    /**
     * 不需要作业
     */
    String IS_NEED_EXAM_0 = "0";


}
