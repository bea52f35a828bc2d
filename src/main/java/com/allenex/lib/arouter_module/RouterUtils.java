/*
 * Wraps ARouter navigation in one static method per destination. Each method builds a Postcard
 * from a RouterUrl path, attaches extras under fixed keys and calls navigation. The receiving
 * pages must read those exact keys, and several differ from the parameter names here: goodsCode
 * travels as "type" and coursePlanUuid as "freeCourseBean". ARouter must be initialised before any
 * call. Methods without an Activity argument start pages with the context ARouter was initialised
 * with.
 */
package com.allenex.lib.arouter_module;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterUtils {

    /**
     * The private constructor keeps this a static helper that cannot be instantiated.
     */
    private RouterUtils() {
    }

    public static void goLoginActivity() {
        ARouter.getInstance().build(RouterUrl.URL_LOGIN).navigation();
    }

    /**
     * Opens the test page in the test group, not the URL_BUYANDSELECT_TEST page that goSelect
     * opens.
     */
    public static void goEexmTestActivity() {
        ARouter.getInstance().build(RouterUrl.URL_EXAMTEST).navigation();
    }

    public static void goExam() {
        ARouter.getInstance().build(RouterUrl.URL_EXAM).navigation();
    }

    /**
     * The course center must read goodsCode from "type" and stageCode from "year".
     */
    public static void goCourseCenter(String goodsCode, String stageCode) {
        ARouter.getInstance()
                .build(RouterUrl.URL_COURSECENTER)
                .withString("type", goodsCode)
                .withString("year", stageCode)
                .navigation();
    }

    /**
     * The key is spelled "goodId" while the parameter is goodsId, so the detail page must read
     * that exact spelling.
     */
    public static void goCourseCenterDetail(String goodsId) {
        ARouter.getInstance()
                .build(RouterUrl.URL_COURSECENTERDETAIL)
                .withString("goodId", goodsId)
                .navigation();
    }

    public static void goOrderConfirm(String type, String payBillId) {
        ARouter.getInstance()
                .build(RouterUrl.URL_ORDERCONFIRM)
                .withString("type", type)
                .withString("payBillId", payBillId).navigation();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing live list in the task.
     * Passing the caller activity as the context starts the page from that activity.
     */
    public static void goLiveList(Activity activity) {
        ARouter.getInstance()
                .build(RouterUrl.URL_LIVE_LIST)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(activity);
    }

    public static void goLive(String channelId, String isFree) {
        ARouter.getInstance()
                .build(RouterUrl.URL_LIVE)
                .withString("channelId", channelId)
                .withString("isFree", isFree)
                .navigation();
    }

    /**
     * Only the uuid string is sent, under "freeCourseBean", along with the list position as an int
     * extra.
     */
    public static void goFreeCourse(String coursePlanUuid, int position) {
        ARouter.getInstance()
                .build(RouterUrl.URL_FREECOURSE)
                .withString("freeCourseBean", coursePlanUuid)
                .withInt("position", position)
                .navigation();
    }

    /**
     * isBlock reaches the home page as the "flag" extra.
     */
    public static void goHome(String isBlock) {
        ARouter.getInstance()
                .build(RouterUrl.URL_HOME)
                .withString("flag", isBlock)
                .navigation();
    }

    public static void goQuestionnaire() {
        ARouter.getInstance()
                .build(RouterUrl.URL_QUESTIONNAIRE)
                .navigation();
    }

    public static void goAuthSuccess(String fromFlag) {
        ARouter.getInstance()
                .build(RouterUrl.URL_FACE_AUTHSUCCESS)
                .withString("fromFlag",fromFlag)
                .navigation();
    }

    /**
     * Uses the same "fromFlag" key as goAuthSuccess, so both pages read the flag the same way.
     */
    public static void goAuthFail(String fromFalg) {
        ARouter.getInstance()
                .build(RouterUrl.URL_FACE_AUTHFAIL)
                .withString("fromFlag",fromFalg)
                .navigation();
    }

    /**
     * Sends two int extras. For example, goAuthFailNext(2, 1) delivers failNum=2 and restNum=1.
     */
    public static void goAuthFailNext(int mFailNum, int mRestCount) {
        ARouter.getInstance()
                .build(RouterUrl.URL_FACE_AUTHFAILNEXT)
                .withInt("failNum",mFailNum)
                .withInt("restNum",mRestCount)
                .navigation();
    }

    public static void goUpPhoto(String fromFlag) {
        ARouter.getInstance()
                .build(RouterUrl.URL_FACE_UPPHOTO)
                .withString("fromFlag", fromFlag)
                .navigation();
    }

    /**
     * currentChapterIndex goes out as "continueTag" and netMediaPreList as "isNeedPhonePop", so
     * the player must read them under those names.
     */
    public static void goExoPlayer(String course, String courseWareId, int currentChapterIndex, String netMediaPreList) {
        ARouter.getInstance()
                .build(RouterUrl.URL_PLAY_EXOPLAYER)
                .withString("course", course)
                .withString("courseWareId", courseWareId)
                .withInt("continueTag", currentChapterIndex)
                .withString("isNeedPhonePop", netMediaPreList)
                .navigation();
    }
    /**
     * This overload omits "continueTag" and "isNeedPhonePop", so the player must cope with both
     * keys being absent.
     */
    public static void goExoPlayer(String course, String courseWareId) {
        ARouter.getInstance()
                .build(RouterUrl.URL_PLAY_EXOPLAYER)
                .withString("course", course)
                .withString("courseWareId", courseWareId)
                .navigation();
    }

    public static void goOrder_TestActivity() {
        ARouter.getInstance().build(RouterUrl.URL_ORDER_TEST).navigation();
    }

    public static void goMain() {
        ARouter.getInstance().build(RouterUrl.URLMAIN).navigation();
    }
    /**
     * The success and failure pages both receive the bill id under "payBillId".
     */
    public static void goPaySuccess(String payBillId) {
        ARouter.getInstance().build(RouterUrl.URL_SUCCESS).withString("payBillId",payBillId).navigation();
    }
    public static void goFail(String payBillId) {
        ARouter.getInstance().build(RouterUrl.URL_FAIL).withString("payBillId",payBillId).navigation();
    }
    public static void goMyOrder() {
        ARouter.getInstance().build(RouterUrl.URL_MYORDER).navigation();
    }
    /**
     * With an Activity and a non-negative requestCode, ARouter starts the page for a result, which
     * arrives in that activity's onActivityResult with the same requestCode.
     */
    public static void goAddressList(Activity activity, int requestCode) {
        ARouter.getInstance().build(RouterUrl.URL_ORDER_Address).navigation(activity,requestCode);
    }
    /**
     * Follows the same result flow as goAddressList, and bean is sent as the "type" extra.
     */
    public static void goAddAddressList(Activity activity, int requestCode,String bean) {
        ARouter.getInstance().build(RouterUrl.URL_ORDER_AddAddress).withString("type",bean).navigation(activity,requestCode);
    }

    //选课测试跳转入口
    public static void goSelect(String flag) {
        ARouter.getInstance().build(RouterUrl.URL_BUYANDSELECT_TEST).withString("type", flag).navigation();
    }

    /**
     * isMainType travels under the "isMain" key.
     */
    public static void goMyInfo(String isMainType) {
        ARouter.getInstance().build(RouterUrl.URL_BUYANDSELECT_APPLYINFO).withString("isMain", isMainType).navigation();
    }

    //编辑信息跳转入口
    public static void goEditInfo(String editFlag, String editInfo) {
        // Reuses the "isMain" key for editFlag and sends editInfo as "bean".
        ARouter.getInstance().build(RouterUrl.URL_BUYANDSELECT_EDITINFO)
                .withString("isMain", editFlag).withString("bean", editInfo).navigation();
    }

    //消息通知跳转入口
    public static void goMsgNotify() {
        ARouter.getInstance().build(RouterUrl.URL_BUYANDSELECT_NOTIMSG).navigation();
    }

    /**
     * refuseString is keyed "faceFlag" and failFlag "fromFlag", so the bind-phone page must read
     * those names.
     */
    public static void goBindPhone(String isAppFaceCheck, String refuseString, String failFlag) {
        ARouter.getInstance().build(RouterUrl.URL_BUYANDSELECT_BINDPHONE)
                .withString("isAppFaceCheck", isAppFaceCheck)
                .withString("faceFlag", refuseString)
                .withString("fromFlag", failFlag)
                .navigation();
    }


    public static void goApprove(String fromFlag) {
        ARouter.getInstance().build(RouterUrl.URL_BUYANDSELECT_APPROVE).withString("fromFlag", fromFlag).navigation();
    }

    //审核跳转入口
    public static void goAudit(String failFlag) {
        // failFlag is sent under "fromFlag", the same key goApprove and goAuditFailure use.
        ARouter.getInstance().build(RouterUrl.URL_BUYANDSELECT_AUDIT).withString("fromFlag", failFlag).navigation();
    }

    //审核失败跳转入口
    public static void goAuditFailure(String msg, String failFlag) {
        ARouter.getInstance().build(RouterUrl.URL_BUYANDSELECT_AUDITFAILURE).withString("msg", msg).withString("fromFlag", failFlag).navigation();
    }

    //发票跳转入口
    public static void goApplyInvoice(String payBillId, String apply) {
        // apply is sent as a String extra, so the invoice page must read it as a string.
        ARouter.getInstance().build(RouterUrl.URL_BUYANDSELECT_APPLYINVOICE).withString("payBillId", payBillId).withString("apply", apply).navigation();
    }

    /**
     * time is the only int extra, and the other four are strings keyed by their parameter names.
     */
    public static void goExamActivity(int time, String isShowPracticeScore, String practiceShowAnswer, String courseId, String cwCode) {
        ARouter.getInstance()
                .build(RouterUrl.URL_EXAMACTIVITY)
                .withInt("time", time)
                .withString("isShowPracticeScore", isShowPracticeScore)
                .withString("practiceShowAnswer", practiceShowAnswer)
                .withString("courseId", courseId)
                .withString("cwCode", cwCode)
                .navigation();
    }
}
