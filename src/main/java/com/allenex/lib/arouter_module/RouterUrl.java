/*
 * Lists the ARouter page and provider paths the app navigates to, grouped by feature, and
 * RouterUtils builds its navigations from these constants. ARouter treats the first path segment
 * as the group, so each string needs a leading slash and at least two segments. The destination
 * must be registered with the identical path for navigation to resolve it.
 */
package com.allenex.lib.arouter_module;

public interface RouterUrl {
    //主页
    String URLMAIN = "/main/main_activity";
    //登录
    String URL_LOGIN = "/login/login_activity";
    //开户模块
    String URL_BUYANDSELECT_TEST = "/buyandselect/test_activity";//选课测试
    String URL_BUYANDSELECT_APPLYINFO = "/buyandselect/applyinfo_activity";//我的信息
    String URL_BUYANDSELECT_EDITINFO = "/buyandselect/editinfo_activity";//编辑信息
    String URL_BUYANDSELECT_NOTIMSG = "/buyandselect/notifymsg_activity";//通知消息
    String URL_BUYANDSELECT_BINDPHONE = "/buyandselect/bindphone_activity";//绑定手机验证
    String URL_BUYANDSELECT_APPROVE = "/buyandselect/approve_activity";//资料审核（审核成功/提交成功)
    String URL_BUYANDSELECT_AUDIT = "/buyandselect/audit_activity";//申请审核（审核成功/提交失败/审核中)
    String URL_BUYANDSELECT_AUDITFAILURE = "/buyandselect/auditfailure_activity";//审核失败
    String URL_BUYANDSELECT_APPLYINVOICE = "/buyandselect/applyinvoice_activity";//申请发票
    //题库
    String URL_EXAM = "/my_test/my_test_activity";//题库
    String URL_EXAMACTIVITY = "/exam/exam_activity";//答题
    /**
     * URL_EXAMTEST and URL_BUYANDSELECT_TEST carry the same label but are distinct paths in
     * different groups, so the constant must match the one the target activity registers.
     */
    String URL_EXAMTEST = "/test/test_activity";//选课测试
    //订单
    String URL_COURSECENTER = "/order/coursecenter_activity";//课程中心
    String URL_COURSECENTERDETAIL = "/order/coursecenterdetail_activity";//课程中心详情
    String URL_ORDERCONFIRM = "/order/orderConfirmActivity";//订单确认
    String URL_SUCCESS = "/order/buysuccess_activity";//购买成功
    String URL_FAIL = "/order/buyfail_activity";//购买失败
    String URL_MYORDER = "/order/myorder_activity";//我的订单
    String URL_ORDER_Address = "/order/Address_activity";//Address_activity
    String URL_ORDER_AddAddress = "/order/AddAddress_activity";//AddAddress_activity
    String URL_ORDER_TEST = "/order/test_activity";//test_activity
    //直播_回放
    String URL_COURSE_PROVIDER ="/live/course_provider";//直播接口
    String URL_LIVE = "/live/live_activity";//直播
    String URL_LIVE_POST_LOG = "/live/live_post_log";//上传直播日志
    /**
     * This route sits in the app group, not the live group, so ARouter loads it together with
     * URL_HOME and URL_QUESTIONNAIRE when it loads routes by group.
     */
    String URL_LIVE_LIST = "/app/liveList_activity";//直播列表
    /**
     * The replay page shares the play group with URL_PLAY_EXOPLAYER.
     */
    String URL_FREECOURSE = "/play/freecourse_activity";//回放
    //系统设置
    String URL_HOME = "/app/cehome_activity";//首页
    String URL_QUESTIONNAIRE = "/app/year_questionnaire_activity";//问卷调查
    //人脸识别
    String URL_FACE_AUTHSUCCESS = "/face/authSuccess_activity";//认证成功
    String URL_FACE_AUTHFAIL = "/face/authFail_activity";//认证失败
    String URL_FACE_AUTHFAILNEXT = "/face/authFailNext_activity";//认证失败后取下一次的提示
    String URL_FACE_UPPHOTO = "/face/upPhoto_activity";//人脸录入
    //高清高码播放页
    String URL_PLAY_EXOPLAYER = "/play/exoplayer_activity";//播放器
    //已看视频记录
    String URL_LIST_COURSE_RECORD = "/list/course_record_activity";//记录列表
}
