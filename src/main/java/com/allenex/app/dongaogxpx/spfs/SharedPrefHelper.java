/*
 * Stores app settings and session data in one private SharedPreferences file, reached through a
 * single lazily created instance. The first getInstance call builds that instance, and its
 * constructor opens the file and saves the handle in a static field. Every accessor then reads or
 * writes through that one handle. Each setter writes one key with commit(), which blocks the
 * calling thread until the write finishes, and each getter reads the same key with a fixed default
 * when the key is absent. Entries are flat strings, booleans, ints and longs under constant keys,
 * plus a playback position keyed by the current user id and one size value kept only in memory.
 */
package com.allenex.app.dongaogxpx.spfs;

import android.content.Context;
import android.content.SharedPreferences;

import com.allenex.lib.arouter_module.BaseApplication;

public class SharedPrefHelper {
    /**
     * Handle to the preferences file. It is assigned only in the private constructor, and
     * instances can only be obtained through getInstance, so the handle is already set by the time
     * any instance method runs.
     */
    private static SharedPreferences sharedPreferences;
    // sp文件名
    private static final String SP_FILE_NAME = "project";
    /**
     * Each key names one entry in the shared file. Changing a key string leaves values saved under
     * the old string unreachable through these accessors. Each key must also be read with the same
     * type it was written with, because SharedPreferences throws ClassCastException when the
     * stored type differs.
     */
    private static final String ISFIRSTIN_TAG = "isFirstIn"; // 首次进入标签
    private static final String ISFIRSTCHOICE_TAG = "isFirstChoice"; // 首次选择类目标签
    private static final String NETWORK_WARN = "network_warn"; // 非wifi环境是否提醒
    private static final String IS_LOGIN = "isLogin"; // 是否登录
    private static final String LOGIN_USERNAME = "login_username"; // 用户名
    private static final String LOGIN_PASSWORD = "login_password"; // 密码
    private static final String LAST_LEARN_TIME = "lastLearnTime"; // 课程播放断点保存
    private static final String LOGIN_TYPE = "login_type"; // 登录类型
    private static final String ACC_CATEGORY = "accCategory"; // 类目
    private static final String CATEGORY_ID = "categoryId";//类目选择项

    private static final String CATEGORY_NAME = "categoryName";//类目选择项

    private static final String LOGIN_COMMENT = "loginComment"; //政务云定制
    private static final String APP_SHOW_NAME = "appShowName"; //政务云定制
    private static final String NO_OPEN_COMMENT = "noOpenComment"; //政务云定制

    private static final String PROVINCE_NAME = "PROVINCE_NAME";
    private static final String CITY_NAME = "cityName";

    private static final String ACCESSTOKEN = "AccessToken";
    private static final String LOGIN_USERID = "Login_Userid"; // 用户登录ID
    private static final String IS_NO_WIFI_DOWNLOAD_AND_PLAY = "is_no_wifi_download_and_play"; // 非wifi情况下下载播放
    private static final String IS_NO_CELLULAR_PLAY = "is_no_cellular_play"; // 非wifi情况下播放
    private static final String IS_WIFI_BACKGROUND_DOWNLOAD = "is_wifi_background_download";// 非WIFI状态下后台下载
    private static final String IS_NO_WIFI_PLAY = "is_no_wifi_play"; // 非wifi情况下播放
    private static final String LOGIN_USER_CODE = "login_user_code"; // 用户id
    private static final String PARTNER_ID = "Parter_Id";
    private static final String PARTNER_NAME = "Partner_Name";
    private final static String UNIQURE_ID = "Uniqure_Id"; // 设备唯一标识
    private static final String MINI_SCREEN = "MINI_screen"; // 竖屏页面的高度
    private static final String FULL_SCREEN = "FULL_screen"; //全屏页面的高度
    private static final String COURSEPERIOD = "courseStudyDate"; //课程学习周期
    private static final String PERIODENDDDATE = "periodEndDate"; //所购课程班的期末日期
    private static final String STUDYENDDATE = "studyEndDate"; //所购课程班的学习期末日期
    private static final String ACCOUNTIND = "accountId"; //用户账户id
    private static final String ACCOUNTDATE = "accountDate"; //用户账户过期日期
    /**
     * The key string begins with a space, so it is a different entry from one named without the
     * space. Any code reading this file directly must include that space.
     */
    private static final String COURSEENDDATE = " courseEndDate"; //课程班的期末日期
    private static final String PARTNERPERIODID = "partnerPeriodID"; //校内版班级id
    private static final String BUYENDDATE = "buyEndDate"; //校外版班级到期日期
    private static final String ISQUESTIONNAIRE = "isQuestionnaire"; //调查问卷的开关
    private static final String QUESTIONNAIREID = "questionnaireId"; //问卷的id
    private static final String QUESTIONNAIREPOS = "questionnairePos"; //问卷的位置
    private static final String ISPARTFORMEVALUATE = "isPartformEvaluate"; //平台评价的开关
    private static final String ISYEARQUESTIONNAIRE = "isYearQuestionnaire"; //科目年度调查问卷的开关
    private static final String ISREQUIRED = "isRequired"; //是否显示必修课
    private static final String REQUIREDREMARK = "requiredRemark"; //必修课下方文本
    private static final String APPFINISHMSG = "appFinishMsg"; // 课程学习完成提示
    private static final String APPLEARNINGMSG = "appLearningMsg"; // 课程学习中提示
    private static final String NINGBOPHONEUPDATEMSG = "ningboPhoneUpdateMsg"; // 学习页徽章
    private static final String NINGBOMSG = "ningboMsg"; // 我的页面弹窗
    private static final String PHONEPOPUPTYPE = "phonePopUpType"; //站点手机弹窗类型
    private final static String MOBILEPHONE = "mobilephone"; // 用户手机号

    private static final String ISFIRSTPRIVACY = "isFirstPrivacy"; // 首次提示隐私政策

    private static final String STUDYSELECTED = "studyselected"; // 记住我的选择

    private static final String NEEDPRACTICE = "needPractice";
    /**
     * Like every setter here, this writes with commit() and ignores its boolean result. If the
     * write fails, nothing is reported, and the getter keeps returning the previous value or the
     * default.
     */
    public void setMobilephone(String mobilephone) {
        sharedPreferences.edit().putString(MOBILEPHONE, mobilephone).commit();
    }

    /**
     * Returns the empty default when nothing has been stored. That result looks the same as a
     * stored empty value.
     */
    public String getMobilephone() {
        return sharedPreferences.getString(MOBILEPHONE, "");
    }

    public void setNingbophoneupdatemsg(String ningbophoneupdatemsg) {
        sharedPreferences.edit().putString(NINGBOPHONEUPDATEMSG, ningbophoneupdatemsg).commit();
    }

    public String getNingbophoneupdatemsg() {
        return sharedPreferences.getString(NINGBOPHONEUPDATEMSG, "");
    }

    public void setNingbomsg(String ningbomsg) {
        sharedPreferences.edit().putString(NINGBOMSG, ningbomsg).commit();
    }

    public String getNingbomsg() {
        return sharedPreferences.getString(NINGBOMSG, "");
    }

    public void setPhonepopuptype(String phonepopuptype) {
        sharedPreferences.edit().putString(PHONEPOPUPTYPE, phonepopuptype).commit();
    }

    public String getPhonepopuptype() {
        return sharedPreferences.getString(PHONEPOPUPTYPE, "");
    }

    public void setAppLearningMsg(String appLearningMsg) {
        sharedPreferences.edit().putString(APPLEARNINGMSG, appLearningMsg).commit();
    }

    public String getAppLearningMsg() {
        return sharedPreferences.getString(APPLEARNINGMSG, "");
    }

    public void setAppFinishMsg(String appFinishMsg) {
        sharedPreferences.edit().putString(APPFINISHMSG, appFinishMsg).commit();
    }

    /**
     * This switch is stored as a string, not a boolean. Callers interpret the text themselves, and
     * the getter returns exactly what was written.
     */
    public void setIsrequired(String isrequired) {
        sharedPreferences.edit().putString(ISREQUIRED, isrequired).commit();
    }

    public String getIsrequired() {
        return sharedPreferences.getString(ISREQUIRED, "");
    }

    public void setRequiredremark(String requiredremark) {
        sharedPreferences.edit().putString(REQUIREDREMARK, requiredremark).commit();
    }

    public String getRequiredremark() {
        return sharedPreferences.getString(REQUIREDREMARK, "");
    }

    public String getAppFinishMsg() {
        return sharedPreferences.getString(APPFINISHMSG, "");
    }

    public void setIsyearquestionnaire(String isyearquestionnaire) {
        sharedPreferences.edit().putString(ISYEARQUESTIONNAIRE, isyearquestionnaire).commit();
    }

    public String getIsyearquestionnaire() {
        return sharedPreferences.getString(ISYEARQUESTIONNAIRE, "");
    }

    /**
     * The position is kept as text. These accessors neither parse nor range-check it.
     */
    public void setQuestionnairepos(String questionnairepos) {
        sharedPreferences.edit().putString(QUESTIONNAIREPOS, questionnairepos).commit();
    }

    public String getQuestionnairepos() {
        return sharedPreferences.getString(QUESTIONNAIREPOS, "");
    }

    public void setQuestionnaireid(String questionnaireid) {
        sharedPreferences.edit().putString(QUESTIONNAIREID, questionnaireid).commit();
    }

    public String getQuestionnaireid() {
        return sharedPreferences.getString(QUESTIONNAIREID, "");
    }

    /**
     * This questionnaire switch is also a string, so any value the caller chooses is accepted and
     * returned unchanged.
     */
    public void setIsquestionnaire(String isquestionnaire) {
        sharedPreferences.edit().putString(ISQUESTIONNAIRE, isquestionnaire).commit();
    }

    public String getIsquestionnaire() {
        return sharedPreferences.getString(ISQUESTIONNAIRE, "");
    }

    public void setIspartformevaluate(String ispartformevaluate) {
        sharedPreferences.edit().putString(ISPARTFORMEVALUATE, ispartformevaluate).commit();
    }

    public String getIspartformevaluate() {
        return sharedPreferences.getString(ISPARTFORMEVALUATE, "");
    }

    public void setBuyEndDate(String buyEndDate) {
        sharedPreferences.edit().putString(BUYENDDATE, buyEndDate).commit();
    }

    public String getBuyEndDate() {
        return sharedPreferences.getString(BUYENDDATE, "");
    }

    /**
     * Held only in this object's memory and never written to the file. Because there is a single
     * instance, all callers share it for the life of the process, and it is back to 0 after the
     * process restarts.
     */
    private long downloadSize;
    private final static String DOWNLOAD = "download";//音频文件的显示开关

    /**
     * Unlike most switches here, this one is stored as a real boolean.
     */
    public void setDownload(boolean download) {
        sharedPreferences.edit().putBoolean(DOWNLOAD, download).commit();
    }
    /**
     * Defaults to true, so the switch reads as on until something writes false.
     */
    public boolean Download(){
        return sharedPreferences.getBoolean(DOWNLOAD,true);
    }
    /**
     * The date is stored as a plain string in whatever format the caller writes. It is never
     * parsed or compared here.
     */
    private static final String MESSAGEDATE = "messageDate";//消息列表最后显示的时间
    public void setMessageDate(String messageDate) {
        sharedPreferences.edit().putString(MESSAGEDATE, messageDate).commit();
    }
    public String getMessageDate() {
        return sharedPreferences.getString(MESSAGEDATE,"");
    }
    private static final String INDEXWINDOWDATE = "indexWindowDate";//首页弹窗显示的时间
    public void setIndexWindowDate(String indexWindowDate) {
        sharedPreferences.edit().putString(INDEXWINDOWDATE, indexWindowDate).commit();
    }
    public String getIndexWindowDate() {
        return sharedPreferences.getString(INDEXWINDOWDATE,"");
    }

    /**
     * These two entries are separate from ISQUESTIONNAIRE and QUESTIONNAIREID above. Writing one
     * pair leaves the other pair unchanged.
     */
    private static final String ISCOURSEQUESTIONNAIRE = "isCourseQuestionnaire"; //点播课程评价开关
    private static final String COURSEQUESTIONNAIREID = "courseQuestionnaireId"; //点播课程评价id
    public void setIsCourseQuestionnaire(String isCourseQuestionnaire) {
        sharedPreferences.edit().putString(ISCOURSEQUESTIONNAIRE, isCourseQuestionnaire).commit();
    }

    public String getIsCourseQuestionnaire() {
        return sharedPreferences.getString(ISCOURSEQUESTIONNAIRE, "");
    }

    public void setCourseQuestionnaireId(String courseQuestionnaireId) {
        sharedPreferences.edit().putString(COURSEQUESTIONNAIREID, courseQuestionnaireId).commit();
    }

    public String getCourseQuestionnaireId() {
        return sharedPreferences.getString(COURSEQUESTIONNAIREID, "");
    }

    /**
     * This entry is separate from ISREQUIRED. The two switches are read and written independently.
     */
    private static final String ISREQUIREDCOURSE = "isRequiredCourse"; //点播课程的必修课显示开关
    public void setIsRequiredCourse(String isRequiredCourse) {
        sharedPreferences.edit().putString(ISREQUIREDCOURSE, isRequiredCourse).commit();
    }

    public String getIsRequiredCourse() {
        return sharedPreferences.getString(ISREQUIREDCOURSE, "");
    }
    private static final String COURSEREMARK = "courseRemark"; //点播课程页面的必修课文本内容
    public void setCourseRemark(String courseRemark) {
        sharedPreferences.edit().putString(COURSEREMARK, courseRemark).commit();
    }

    public String getCourseRemark() {
        return sharedPreferences.getString(COURSEREMARK, "");
    }
    /**
     * The flag, time and URL below are three independent string entries. Setting one does not
     * clear or update the others.
     */
    private static final String CALLBACKFLAG = "listenCallbackFlag";//打卡开关
    public void setCallbackflag(String listenCallbackFlag) {
        sharedPreferences.edit().putString(CALLBACKFLAG, listenCallbackFlag).commit();
    }

    public String getCallbackflag() {
        return sharedPreferences.getString(CALLBACKFLAG, "");
    }
    /**
     * The time is kept as text, and any conversion to a number or date is left to the caller.
     */
    private static final String CALLBACKTIME = "listenCallbackTime"; //打卡时间
    public void setCallbacktime(String listenCallbackTime) {
        sharedPreferences.edit().putString(CALLBACKTIME, listenCallbackTime).commit();
    }

    public String getCallbacktime() {
        return sharedPreferences.getString(CALLBACKTIME, "");
    }
    private static final String CALLBACKURL = "listenCallbackUrl";//发送打卡url
    public void setCallbackurl(String listenCallbackUrl) {
        sharedPreferences.edit().putString(CALLBACKURL, listenCallbackUrl).commit();
    }

    public String getCallbackurl() {
        return sharedPreferences.getString(CALLBACKURL, "");
    }

    /**
     * Returns the value last passed to setDownloadSize, or 0 if there has been none since the
     * process started. Nothing is read from the file.
     */
    public long getDownloadSize() {
        return downloadSize;
    }

    /**
     * Only updates the in-memory field. No commit happens, so the value is gone on the next
     * process start.
     */
    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }
    public void setNeedPractice(String needPractice) {
        sharedPreferences.edit().putString(NEEDPRACTICE, needPractice).commit();
    }

    public String getNeedPractice() {
        return sharedPreferences.getString(NEEDPRACTICE, "");
    }

    /**
     * Read as an int with default 0, so a stored position of 0 looks the same as never having
     * stored one.
     */
    public int getStudyselected() {
        return sharedPreferences.getInt(STUDYSELECTED, 0);
    }

    /**
     * Stores an int. Reading this key as a string elsewhere would throw ClassCastException.
     */
    public void setStudyselected(int position) {
        sharedPreferences.edit().putInt(STUDYSELECTED, position).commit();
    }

    /**
     * Uses the literal key "apPractice" instead of a constant, so the getter below must spell it
     * exactly the same for the value to round-trip.
     */
    public void setApPractice(String apPractice) {
        sharedPreferences.edit().putString("apPractice", apPractice).commit();
    }

    public String getApPractice() {
        return sharedPreferences.getString("apPractice", "");
    }

    /**
     * The face and phone check switches below are strings, and the getters return the empty
     * default when a switch was never stored.
     */
    private static final String ISAPPFACECHECK = "isAppFaceCheck";//直播是否需要人脸识别
    private static final String ISAPPPHONECHECK = "isAppPhoneCheck";//直播手机是否需要验证
    private static final String ISAPPSTUDYFACECHECK = "isAppStudyFaceCheck";//运用部分APP端直播是否需要人脸识别
    private static final String ISAPPSTUDYPHONECHECK = "isAppStudyPhoneCheck";//运用部分APP端直播手机是否需要验证
    private static final String FACECHECKMSG = "faceCheckMsg"; //摄像头检测无响应提示文案
    /**
     * The counts below are stored as strings, so callers must convert them to numbers themselves;
     * nothing here checks that they hold digits.
     */
    private static final String STUDYCHECKNUM = "studyCheckNum"; //摄像头和手机验证码学习中验证次数
    private static final String STUDYVALIDATENUM = "studyValidateNum";//摄像头和手机验证码学习中个关闭验证码次数
    private static final String LOGINCHECKNUM = "loginCheckNum"; //直播间登录人脸验证次数
    private static final String CHECKVALIDATENUM = "checkValidateNum";//直播间登录人脸和手机验证码验证次数
    private static final String FACEFLAG = "faceFlag"; //登录人脸验证方式（00：人脸采集，01：人脸验证）
    private static final String PHONEFLAG = "phoneFlag"; //登录人脸验证方式（00：手机采集，01：手机验证）
    private static final String LOGIN_REALNAME = "login_realname";//真实姓名
    private static final String LOGIN_IDCARDNO = "login_idcardno";//身份证号
    private static final String ISALLELECTIVE = "isAllElective";//是否显示学习见面会
    private static final String ISDOWNCOURSE  = "isDownCourse";//回放和下载功能是否显示

    private static final String MAIN_IS_UPDATE = "main_is_update";

    /**
     * The whole list is kept as one string. Any separator or encoding inside it is chosen and
     * parsed by the caller.
     */
    private static final String YEAR_LIST = "yearList"; // 年度列表
    public void setYearList(String yearList) {
        sharedPreferences.edit().putString(YEAR_LIST, yearList).commit();
    }
    public String getYearList() {
        return sharedPreferences.getString(YEAR_LIST, "");
    }

    /**
     * CUR_YEAR and CURRENT_YEAR below are two distinct keys. Writing one leaves the other
     * unchanged, so they can hold different years.
     */
    private static final String CUR_YEAR = "curYear"; // 当前支付的年度
    public void setCurYear(String curYear) {
        sharedPreferences.edit().putString(CUR_YEAR, curYear).commit();
    }
    public String getCurYear() {
        return sharedPreferences.getString(CUR_YEAR, "");
    }

    private static final String CURRENT_YEAR = "currentYear"; // 当前支付的年度
    public void setCurrentYear(String currrentYear) {
        sharedPreferences.edit().putString(CURRENT_YEAR, currrentYear).commit();
    }
    public String getCurrentYear() {
        return sharedPreferences.getString(CURRENT_YEAR, "");
    }

    private static final String CREDIT_TYPE = "creditType"; // 当前学分类型
    public void setCreditType(String creditType) {
        sharedPreferences.edit().putString(CREDIT_TYPE, creditType).commit();
    }
    public String getCreditType() {
        return sharedPreferences.getString(CREDIT_TYPE, "");
    }

    /**
     * Takes a boxed Boolean that is unboxed for putBoolean, so passing null throws
     * NullPointerException before anything is written.
     */
    public void setMainIsUpdate(Boolean isUpdate) {
        sharedPreferences.edit().putBoolean(MAIN_IS_UPDATE, isUpdate).commit();
    }
    /**
     * Returns a boxed Boolean, but it is never null because getBoolean yields a primitive. The
     * default is false.
     */
    public Boolean getMainIsUpdate() {
        return sharedPreferences.getBoolean(MAIN_IS_UPDATE, false);
    }

    /**
     * The practice time is stored under the short key "time". Any other entry written under "time"
     * in this file would share it.
     */
    private static final String PRACTICE_TIME = "time"; // 客观题练习时间
    private static final String PRACTICE_SHOWANSWER = "showAnswer"; // 是否显示参考答案
    private static final String PRACTICE_SHOWSCORE = "showScore"; // 是否显示小题得分
    /**
     * Stores an int, so getPracticeTime reads it back with getInt.
     */
    public void setPracticeTime(int time) {
        sharedPreferences.edit().putInt(PRACTICE_TIME, time).commit();
    }

    /**
     * Defaults to 0 when no practice time has been stored.
     */
    public int getPracticeTime() {
        return sharedPreferences.getInt(PRACTICE_TIME, 0);
    }


    public void setPracticeShowanswer(String practiceShowanswer) {
        sharedPreferences.edit().putString(PRACTICE_SHOWANSWER, practiceShowanswer).commit();
    }

    public String getPracticeShowanswer() {
        return sharedPreferences.getString(PRACTICE_SHOWANSWER, "");
    }

    public void setPracticeShowscore(String practiceShowscore) {
        sharedPreferences.edit().putString(PRACTICE_SHOWSCORE, practiceShowscore).commit();
    }

    public String getPracticeShowscore() {
        return sharedPreferences.getString(PRACTICE_SHOWSCORE, "");
    }

    /**
     * The single instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static SharedPrefHelper sharedPrefHelper = null;

    /**
     * Synchronized, so concurrent first calls create only one instance. Every call takes the class
     * lock, even after creation. The first call requires BaseApplication.getContext() to return a
     * usable Context, because the constructor opens the file through it.
     */
    public static synchronized SharedPrefHelper getInstance() {
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPrefHelper();
        }
        return sharedPrefHelper;
    }

    /**
     * Private, so getInstance is the only way to create an instance. If opening the file throws,
     * the assignment in getInstance never happens, the instance field stays null, and the next
     * getInstance call tries again.
     */
    private SharedPrefHelper() {
        sharedPreferences = BaseApplication.getContext().getSharedPreferences(
                SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Calling this with false makes isFirstPrivacy report false from then on, until the file is
     * cleared.
     */
    public void setFirstPrivacy(boolean flag) {
        sharedPreferences.edit().putBoolean(ISFIRSTPRIVACY, flag).commit();
    }

    /**
     * Defaults to true, so a fresh install reads true until setFirstPrivacy(false) has been
     * committed.
     */
    public boolean isFirstPrivacy() {
        return sharedPreferences.getBoolean(ISFIRSTPRIVACY, true);
    }

    public void setFirstIn(boolean flag) {
        sharedPreferences.edit().putBoolean(ISFIRSTIN_TAG, flag).commit();
    }

    /**
     * Defaults to true, so the first launch reads true until setFirstIn stores false.
     */
    public boolean isFirstIn() {
        return sharedPreferences.getBoolean(ISFIRSTIN_TAG, true);
    }

    public void setNowifiWarn(boolean flag) {
        sharedPreferences.edit().putBoolean(NETWORK_WARN, flag).commit();
    }

    /**
     * Defaults to true, so the non-Wi-Fi warning counts as enabled until false is stored.
     */
    public boolean getNowifiWarn() {

        return sharedPreferences.getBoolean(NETWORK_WARN, true);
    }

    public void setIsLogin(boolean flag) {
        sharedPreferences.edit().putBoolean(IS_LOGIN, flag).commit();
    }

    /**
     * Defaults to false, so with no stored flag the user reads as logged out.
     */
    public boolean isLogin() {
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }
    public void setIsappfacecheck(String isappfacecheck){
        sharedPreferences.edit().putString(ISAPPFACECHECK,isappfacecheck).commit();
    }
    public  String getIsappfacecheck(){
        return sharedPreferences.getString(ISAPPFACECHECK,"");
    }
    public void setIsappphonecheck(String isappphonecheck){
        sharedPreferences.edit().putString(ISAPPPHONECHECK,isappphonecheck).commit();
    }
    public  String getIsappphonecheck(){
        return sharedPreferences.getString(ISAPPPHONECHECK,"");
    }

    public void setIsappstudyfacecheck(String isappstudyfacecheck){
        sharedPreferences.edit().putString(ISAPPSTUDYFACECHECK,isappstudyfacecheck).commit();
    }
    public  String getIsappstudyfacecheck(){
        return sharedPreferences.getString(ISAPPSTUDYFACECHECK,"");
    }
    public void setIsappstudyphonecheck(String isappstudyphonecheck){
        sharedPreferences.edit().putString(ISAPPSTUDYPHONECHECK,isappstudyphonecheck).commit();
    }
    public  String getIsappstudyphonecheck(){
        return sharedPreferences.getString(ISAPPSTUDYPHONECHECK,"");
    }
    public void setFacecheckmsg(String facecheckmsg){
        sharedPreferences.edit().putString(FACECHECKMSG,facecheckmsg).commit();
    }
    public  String getFacecheckmsg(){
        return sharedPreferences.getString(FACECHECKMSG,"");
    }
    /**
     * Accepts any string. The caller decides whether it holds a number.
     */
    public void setStudychecknum(String studychecknum){
        sharedPreferences.edit().putString(STUDYCHECKNUM,studychecknum).commit();
    }
    public  String getStudychecknum(){
        return sharedPreferences.getString(STUDYCHECKNUM,"");
    }
    public void setStudyvalidatenum(String studyvalidatenum){
        sharedPreferences.edit().putString(STUDYVALIDATENUM,studyvalidatenum).commit();
    }
    public  String getStudyvalidatenum(){
        return sharedPreferences.getString(STUDYVALIDATENUM,"");
    }

    public void setLoginchecknum(String loginchecknum){
        sharedPreferences.edit().putString(LOGINCHECKNUM,loginchecknum).commit();
    }
    public  String getLoginchecknum(){
        return sharedPreferences.getString(LOGINCHECKNUM,"");
    }
    public void setCheckvalidatenum(String checkvalidatenum){
        sharedPreferences.edit().putString(CHECKVALIDATENUM,checkvalidatenum).commit();
    }
    public  String getCheckvalidatenum(){
        return sharedPreferences.getString(CHECKVALIDATENUM,"");
    }

    public void setFaceflag(String faceflag){
        sharedPreferences.edit().putString(FACEFLAG,faceflag).commit();
    }
    public  String getFaceflag(){
        return sharedPreferences.getString(FACEFLAG,"");
    }
    public void setPhoneflag(String phoneflag){
        sharedPreferences.edit().putString(PHONEFLAG,phoneflag).commit();
    }
    public  String getPhoneflag(){
        return sharedPreferences.getString(PHONEFLAG,"");
    }
    public void setRealname(String realname){
        sharedPreferences.edit().putString(LOGIN_REALNAME,realname).commit();
    }
    public  String getRealname(){
        return sharedPreferences.getString(LOGIN_REALNAME,"");
    }
    public void setIdcardno(String idcard){
        sharedPreferences.edit().putString(LOGIN_IDCARDNO,idcard).commit();
    }
    public  String getIdcardno(){
        return sharedPreferences.getString(LOGIN_IDCARDNO,"");
    }


    public void setIsallelective(String isAllElective){
        sharedPreferences.edit().putString(ISALLELECTIVE,isAllElective).commit();
    }
    public  String getIsallelective(){
        return sharedPreferences.getString(ISALLELECTIVE,"");
    }

    public void setIsdowncourse(String isDawnCourse){
        sharedPreferences.edit().putString(ISDOWNCOURSE,isDawnCourse).commit();
    }
    public  String getIsdowncourse(){
        return sharedPreferences.getString(ISDOWNCOURSE,"");
    }

    public void setLoginUsername(String username) {
        sharedPreferences.edit().putString(LOGIN_USERNAME, username).commit();
    }

    public String getLoginUsername() {
        return sharedPreferences.getString(LOGIN_USERNAME, "");
    }

    public void setLoginPassword(String password) {
        sharedPreferences.edit().putString(LOGIN_PASSWORD, password).commit();
    }

    public String getLoginPassword() {
        return sharedPreferences.getString(LOGIN_PASSWORD, "");
    }

    /**
     * The key is the current value of getUserId(), so each user id gets its own entry. For
     * example, after setUserId("42"), setLastLearnTime(9000) stores 9000 under "42", and logging
     * in as another id reads that other id's entry instead. With no id stored, the key is the
     * getter's default and is shared by all such calls.
     */
    public void setLastLearnTime(long longtime) {
        // 保存课程播放断点,记录用户ID防止登录切换后的混乱
        sharedPreferences.edit()
                .putLong(getUserId(), longtime)
                .commit();
    }

    /**
     * Looks up the key at call time, so calling setUserId first changes which entry is read.
     * Returns 0 when the current id has no entry.
     */
    public long getLastLearnTime() {
        return sharedPreferences.getLong(getUserId(), 0);
    }

    public void setLoginType(String type) {
        sharedPreferences.edit().putString(LOGIN_TYPE, type).commit();
    }

    public String getLoginType() {
        return sharedPreferences.getString(LOGIN_TYPE, "");
    }

    public void setAccCategory(String accCategory) {
        sharedPreferences.edit().putString(ACC_CATEGORY, accCategory).commit();
    }

    public String getAccCategory() {
        return sharedPreferences.getString(ACC_CATEGORY, "");
    }

    /**
     * Stores a long. The getter must keep using getLong, or SharedPreferences throws
     * ClassCastException.
     */
    public void setCategoryId(long categoryId) {
        sharedPreferences.edit().putLong(CATEGORY_ID, categoryId).commit();
    }

    /**
     * Defaults to -1 when no category has been stored, which callers can tell apart from any
     * stored non-negative id.
     */
    public long getCategoryId() {
        return sharedPreferences.getLong(CATEGORY_ID, -1);
    }

    public void setCategoryName(String categoryName) {
        sharedPreferences.edit().putString(CATEGORY_NAME, categoryName).commit();
    }

    public String getCategoryName() {
        return sharedPreferences.getString(CATEGORY_NAME, "");
    }

    public void setLoginComment(String loginComment) {
        sharedPreferences.edit().putString(LOGIN_COMMENT, loginComment).commit();
    }

    public String getLoginComment() {
        return sharedPreferences.getString(LOGIN_COMMENT, "");
    }

    public void setAppShowName(String appShowName) {
        sharedPreferences.edit().putString(APP_SHOW_NAME, appShowName).commit();
    }

    public String getAppShowName() {
        return sharedPreferences.getString(APP_SHOW_NAME, "");
    }

    public void setNoOpenComment(String noOpenComment) {
        sharedPreferences.edit().putString(NO_OPEN_COMMENT, noOpenComment).commit();
    }

    public String getNoOpenComment() {
        return sharedPreferences.getString(NO_OPEN_COMMENT, "");
    }

    public void setProvinceName(String provinceName) {
        sharedPreferences.edit().putString(PROVINCE_NAME, provinceName).commit();
    }

    public String getProvinceName() {
        return sharedPreferences.getString(PROVINCE_NAME, "");
    }
    public void setCityName(String cityName) {
        sharedPreferences.edit().putString(CITY_NAME, cityName).commit();
    }

    public String getCityName() {
        return sharedPreferences.getString(CITY_NAME, "");
    }


    public void setAccessToken(String accessToken) {
        sharedPreferences.edit().putString(ACCESSTOKEN, accessToken).commit();
    }

    public String getAccessToken() {
        return sharedPreferences.getString(ACCESSTOKEN, "");
    }

    /**
     * Changing the user id also changes which entry setLastLearnTime and getLastLearnTime use,
     * because they use this value as their key.
     */
    public void setUserId(String userId) {
        sharedPreferences.edit().putString(LOGIN_USERID, userId).commit();
    }

    public String getUserId() {
        return sharedPreferences.getString(LOGIN_USERID, "");
    }

    public void setIsNoWifiDownloadAndPlay(boolean tag) {
        sharedPreferences.edit().putBoolean(IS_NO_WIFI_DOWNLOAD_AND_PLAY, tag).commit();
    }

    /**
     * Reads the key written by setIsNoWifiDownloadAndPlay. It defaults to false, so this use stays
     * off until true is stored.
     */
    public boolean getIsNoWifiDowanloadAndPlay() {
        return sharedPreferences.getBoolean(IS_NO_WIFI_DOWNLOAD_AND_PLAY, false);
    }

    public void setIsNoCellularPlay(boolean tag) {
        sharedPreferences.edit().putBoolean(IS_NO_CELLULAR_PLAY, tag).commit();
    }

    /**
     * Defaults to false, so this use stays off until true is stored.
     */
    public boolean getIsNoCellularPlay() {
        return sharedPreferences.getBoolean(IS_NO_CELLULAR_PLAY, false);

    }


    public void setLoginUserCode(String userCode) {
        sharedPreferences.edit().putString(LOGIN_USER_CODE, userCode).commit();
    }

    public String getLoginUserCode() {
        return sharedPreferences.getString(LOGIN_USER_CODE, "");
    }

    public void setPartnerId(String partnerId) {
        sharedPreferences.edit().putString(PARTNER_ID, partnerId).commit();
    }

    public String getPartnerId() {
        return sharedPreferences.getString(PARTNER_ID, "");
    }

    public void setPartnerName(String partnerName) {
        sharedPreferences.edit().putString(PARTNER_NAME, partnerName).commit();
    }

    public String getPartnerName() {
        return sharedPreferences.getString(PARTNER_NAME, "");
    }

    public void setUniqureId(String uniqureId) {
        sharedPreferences.edit().putString(UNIQURE_ID, uniqureId).commit();
    }

    public String getUniqureId() {
        return sharedPreferences.getString(UNIQURE_ID, "");
    }

    /**
     * Stores the height as an int under MINI_SCREEN. getMiniScreenHight reads it back with getInt.
     */
    public void setMiniScreenHight(int hight) {
        sharedPreferences.edit().putInt(MINI_SCREEN, hight).commit();
    }

    /**
     * Defaults to -1 when no height has been stored, so callers can tell an unmeasured value from
     * any real height of 0 or more.
     */
    public int getMiniScreenHight() {
        return sharedPreferences.getInt(MINI_SCREEN, -1);
    }

    public void setFullScreenHight(int hight) {
        sharedPreferences.edit().putInt(FULL_SCREEN, hight).commit();
    }

    /**
     * Defaults to -1 when no full-screen height has been stored, the same rule as the mini-screen
     * height.
     */
    public int getFullScreenHight() {
        return sharedPreferences.getInt(FULL_SCREEN, -1);
    }


    /**
     * Reads the entry whose key is held in COURSEPERIOD. The constant's name and its key text
     * differ, so any direct reader of the file must use the text.
     */
    public String getCourseStudyDate() {
        return sharedPreferences.getString(COURSEPERIOD,"");
    }
    public void setCourseStudyDate(String courseStudyDate) {
        sharedPreferences.edit().putString(COURSEPERIOD,courseStudyDate).commit();
    }

    public String getPeriodEndDate() {
        return sharedPreferences.getString(PERIODENDDDATE,"");
    }
    public void setPeriodEndDate(String periodEndDate) {
        sharedPreferences.edit().putString(PERIODENDDDATE,periodEndDate).commit();
    }

    public String getStudyEndDate() {
        return sharedPreferences.getString(STUDYENDDATE,"");
    }
    public void setStudyEndDate(String studyEndDate) {
        sharedPreferences.edit().putString(STUDYENDDATE,studyEndDate).commit();
    }


    public String getAccountId(){
        return sharedPreferences.getString(ACCOUNTIND,"");
    }
    public void setAccountId(String accountId) {
        sharedPreferences.edit().putString(ACCOUNTIND, accountId).commit();
    }

    public String getAccountDate() {
        return sharedPreferences.getString(ACCOUNTDATE,"");
    }
    public void setAccountDate(String accountDate) {
        sharedPreferences.edit().putString(ACCOUNTDATE,accountDate).commit();
    }

    /**
     * Uses the key with the leading space. A value written under "courseEndDate" without the space
     * is not returned here.
     */
    public String getCourseEndDate() {
        return sharedPreferences.getString(COURSEENDDATE,"");
    }
    public void setCourseEndDate(String courseEndDate) {
        sharedPreferences.edit().putString(COURSEENDDATE,courseEndDate).commit();
    }

    public String getPartnerperiodid() {
        return sharedPreferences.getString(PARTNERPERIODID,"");
    }
    public void setPartnerperiodid(String partnerperiodid) {
        sharedPreferences.edit().putString(PARTNERPERIODID,partnerperiodid).commit();
    }

    //学习界面拖动浮窗距离上下左右的距离
    private final static String DRAG_TOP = "dragtop";
    /**
     * The top and left offsets below are separate string entries. Callers convert them to numbers,
     * and each reads as the empty default until the window has been placed once.
     */
    private final static String DRAG_LEFT = "dragLeft";

    public void setDragTop(String dragTop) {
        sharedPreferences.edit().putString(DRAG_TOP,dragTop).commit();
    }
    public String getDragTop() {
        return sharedPreferences.getString(DRAG_TOP,"");
    }

    public void setDragLeft(String dragLeft) {
        sharedPreferences.edit().putString(DRAG_LEFT,dragLeft).commit();
    }
    public String getDragLeft() {
        return sharedPreferences.getString(DRAG_LEFT,"");
    }

    /**
     * Uses the literal key "loginCategoryDicStr", so the getter below must spell it exactly the
     * same. The whole dictionary is stored as one string.
     */
    public void setLoginCategoryDicStr(String dicStr){
        sharedPreferences.edit().putString("loginCategoryDicStr",dicStr).commit();
    }

    /**
     * Returns the empty default when no dictionary string has been stored. Parsing the stored text
     * is left to the caller.
     */
    public String getLoginCategoryDicStr(){
        return sharedPreferences.getString("loginCategoryDicStr","");
    }


}
