/*
 * Keeps app-wide settings, login session data and course and practice options in one private
 * SharedPreferences file, with a typed getter and setter for each key. getInstance builds the only
 * instance on first use. Its constructor opens the file through BaseApplication.getContext() and
 * stores it in a static field that every accessor reads, so that context must be ready before the
 * first getInstance call. Each setter writes one key with commit(), which saves to disk
 * synchronously on the calling thread before returning. Each getter supplies its own default when
 * the key is absent, and the download size is the one value held only in memory.
 */
package com.allenex.lib.download_module.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.allenex.lib.arouter_module.BaseApplication;

/**
 * 工具类
 */
public class SharedPrefHelper {
    /**
     * Holds the lazily created instance; only getInstance assigns it, so all callers share one
     * object and its downloadSize.
     */
    private static SharedPrefHelper sharedPrefHelper = null;
    /**
     * Static, but assigned only by the private constructor; since an instance can only come from
     * getInstance, every instance method runs after this field has been set.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Renaming the file would open a new, empty file, and every getter would then return its
     * default.
     */
    private static final String SP_FILE_NAME = "project";//文件名
    /**
     * Each key constant is the exact string written to disk. Editing one leaves values saved under
     * the old string unreachable. Reading a key through a getter of a different type than the one
     * it was stored with makes SharedPreferences throw ClassCastException.
     */
    private static final String ISFIRSTIN_TAG = "isFirstIn";//是否是第一次登录
    private static final String ISFIRSTCHOICE_TAG = "isFirstChoice";//是否是第一次选科
    private static final String IS_WIFI_BACKGROUND_DOWNLOAD = "is_wifi_background_download";//wifi后台下载开关
    private static final String IS_NO_WIFI_PLAY = "is_no_wifi_play";//非wifi下播放时提示
    private static final String NETWORK_WARN = "network_warn";
    private static final String IS_LOGIN = "isLogin";//用户是否登录
    private static final String UNIQURE_ID = "Uniqure_Id";//用户唯一id
    private static final String MINI_SCREEN = "MINI_screen";//竖屏屏幕高度
    private static final String FULL_SCREEN = "FULL_screen";//横屏屏幕高度
    private static final String ISDOWNCOURSE = "isDownCourse";//是否能下载课程
    private static final String ISALLELECTIVE = "isAllElective";//是否能全选
    private static final String ISAPPPHONECHECK = "isAppPhoneCheck";//当本校内的用户登录手机需要验证
    private static final String ISAPPPAY = "isAppPay";//是否在app端售课  用于控制课程的删除（报名状态）功能
    private static final String ISAPPFACECHECK = "isAppFaceCheck";//是否要求进行人脸识别
    /**
     * The level is kept as a string such as "1", "2" or "3", and an unset value reads back as "".
     */
    private static final String NEEDPRACTICE = "needPractice";//1正常级别 2中级 3高级
    /**
     * Stored with putInt and read with getInt; an unset value reads as 0, which by this key's
     * meaning is no time limit.
     */
    private static final String PRACTICE_TIME = "time";//练习时间 单位分钟, 0为不限
    private static final String PRACTICE_SHOWANSWER = "showAnswer";//是否显示参考答案
    private static final String PRACTICE_SHOWSCORE = "showScore"; //是否显示分数	0不显示，1显示

    private static final String CALLBACKFLAG = "listenCallbackFlag";//是否监听网校和考场
    private static final String CALLBACKTIME = "listenCallbackTime";//监听时间
    private static final String CALLBACKURL = "listenCallbackUrl";//回调地址

    private static final String LOGIN_TYPE = "login_type";//登录验证类型
    private static final String ACC_CATEGORY = "accCategory";//考试类型
    private static final String LOGIN_COMMENT = "loginComment";//登录验证
    private static final String APP_SHOW_NAME = "appShowName";//自定义app名字
    private static final String NO_OPEN_COMMENT = "noOpenComment";//资源文件要查看的文件
    private static final String LOGIN_USERNAME = "login_username";//登录用户名
    private static final String LOGIN_PASSWORD = "login_password";//登录密码

    private static final String PROVINCE_NAME = "PROVINCE_NAME";//选择的省份名
    private static final String CITY_NAME = "cityName";//选择的城市名
    private static final String CATEGORY_ID = "categoryId";//分类id
    private static final String CATEGORY_NAME = "categoryName";//考试类型名

    private static final String REALNAME = "login_realname";//真实姓名
    private static final String IDCARDNO = "login_idcardno";//身份证号

    private static final String ACCESSTOKEN = "AccessToken";//登录接口返回的token
    private static final String LASLEARNTIME = "lastLearnTime";//最后学习的时间
    private static final String LOGIN_USERID = "Login_Userid";//Userid
    private static final String IS_NO_WIFI_DOWNLOAD_AND_PLAY = "is_no_wifi_download_and_play";//是否允许非wifi下载和播放
    private static final String LOGIN_USER_CODE = "login_user_code";
    private static final String PARTNER_ID = "Parter_Id";//地区码
    private static final String PARTNER_NAME = "Partner_Name";//地区名
    private static final String USER_NAME = "user_name";//昵称
    private static final String MAIN_IS_UPDATE = "main_is_update";//主页是否更新数据
    private static final String YEAR_LIST = "yearList";//主页年份 次年; 12月显示下一年
    private static final String CUR_YEAR = "curYear";//主页当前选中年份
    private static final String CREDIT_TYPE = "creditType";//1是不在学分范围内,0和null是 在学分范围内
    private static final String PHONEFLAG = "phoneFlag";
    private static final String FACEFLAG = "faceFlag";
    private static final String LOGINCHECKNUM = "loginCheckNum";
    private static final String CHECKVALIDATENUM = "checkValidateNum";

    private static final String COURSEPERIOD = "courseStudyDate";
    private static final String PERIODENDDDATE = "periodEndDate";
    private static final String STUDYENDDATE = "studyEndDate";
    private static final String ACCOUNTIND = "accountId";
    private static final String ACCOUNTDATE = "accountDate";
    private static final String COURSEENDDATE = " courseEndDate";
    private static final String PARTNERPERIODID = "partnerPeriodID";


    /**
     * The three listen-callback values are plain strings defaulting to "", so a caller cannot tell
     * an unset value from one explicitly saved as "".
     */
    public void setCallbackflag(String string) {
        // commit() returns whether the write succeeded; that result is dropped here and in every
        // other setter, so a failed disk write is not reported to the caller.
        sharedPreferences.edit().putString(CALLBACKFLAG, string).commit();
    }

    public String getCallbackflag() {
        return sharedPreferences.getString(CALLBACKFLAG, "");
    }

    public void setCallbacktime(String string) {
        sharedPreferences.edit().putString(CALLBACKTIME, string).commit();
    }

    public String getCallbacktime() {
        return sharedPreferences.getString(CALLBACKTIME, "");
    }

    public void setCallbackurl(String string) {
        sharedPreferences.edit().putString(CALLBACKURL, string).commit();
    }

    public String getCallbackurl() {
        return sharedPreferences.getString(CALLBACKURL, "");
    }

    /**
     * Not written to the preferences file, so it resets to 0 when the process restarts; while the
     * process lives, every caller sees the same value through the singleton.
     */
    private long downloadSize;

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long size) {
        this.downloadSize = size;
    }

    public void setNeedPractice(String string) {
        sharedPreferences.edit().putString(NEEDPRACTICE, string).commit();
    }

    public String getNeedPractice() {
        return sharedPreferences.getString(NEEDPRACTICE, "");
    }

    public void setIsAppPay(String string) {
        sharedPreferences.edit().putString(ISAPPPAY, string).commit();
    }

    public String getIsAppPay() {
        return sharedPreferences.getString(ISAPPPAY, "");
    }

    /**
     * The key is a literal here rather than a constant, so this setter and getApPractice must keep
     * the identical string.
     */
    public void setApPractice(String string) {
        sharedPreferences.edit().putString("apPractice", string).commit();
    }

    public String getApPractice() {
        return sharedPreferences.getString("apPractice", "");
    }

    public void setPracticeTime(int n) {
        // Must stay putInt, because getPracticeTime reads with getInt; storing another type under
        // this key would make that read throw ClassCastException.
        sharedPreferences.edit().putInt(PRACTICE_TIME, n).commit();
    }

    public int getPracticeTime() {
        return sharedPreferences.getInt(PRACTICE_TIME, 0);
    }

    public void setPracticeShowanswer(String string) {
        sharedPreferences.edit().putString(PRACTICE_SHOWANSWER, string).commit();
    }

    public String getPracticeShowanswer() {
        return sharedPreferences.getString(PRACTICE_SHOWANSWER, "");
    }

    public void setPracticeShowscore(String string) {
        sharedPreferences.edit().putString(PRACTICE_SHOWSCORE, string).commit();
    }

    public String getPracticeShowscore() {
        return sharedPreferences.getString(PRACTICE_SHOWSCORE, "");
    }

    /**
     * Takes a boxed Boolean, so passing null fails with a NullPointerException when it is unboxed
     * for putBoolean.
     */
    public void setMainIsUpdate(Boolean bool) {
        sharedPreferences.edit().putBoolean(MAIN_IS_UPDATE, bool).commit();
    }

    public Boolean getMainIsUpdate() {
        // Defaults to false, so the home page is treated as not needing an update until this flag
        // is set.
        return sharedPreferences.getBoolean(MAIN_IS_UPDATE, false);
    }

    public void setYearList(String string) {
        sharedPreferences.edit().putString(YEAR_LIST, string).commit();
    }

    public String getYearList() {
        return sharedPreferences.getString(YEAR_LIST, "");
    }

    public void setCurYear(String string) {
        sharedPreferences.edit().putString(CUR_YEAR, string).commit();
    }

    public String getCurYear() {
        return sharedPreferences.getString(CUR_YEAR, "");
    }

    public void setCreditType(String string) {
        sharedPreferences.edit().putString(CREDIT_TYPE, string).commit();
    }

    public String getCreditType() {
        return sharedPreferences.getString(CREDIT_TYPE, "");
    }


    /**
     * 获取唯一的SF实例
     *
     * @return
     */
    public static synchronized SharedPrefHelper getInstance() {
        // Because the check runs inside a synchronized method, two threads calling at once cannot
        // create two instances and reassign the static preferences field twice.
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPrefHelper();
        }
        return sharedPrefHelper;
    }

    /**
     * 初始化SP参数
     */
    private SharedPrefHelper() {
        // BaseApplication.getContext() must already return a usable context at this point;
        // MODE_PRIVATE makes the file readable only by this app.
        sharedPreferences = BaseApplication.getContext().getSharedPreferences(
                SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置App第一次启动标志
     *
     * @param isFirstIn
     */
    public void setFirstIn(boolean isFirstIn) {
        sharedPreferences.edit().putBoolean(ISFIRSTIN_TAG, isFirstIn).commit();
    }

    /**
     * 获取是否为第一次启动
     *
     * @return
     */
    public boolean isFirstIn() {
        // Defaults to true, so a fresh install with no saved flag reports a first launch until
        // setFirstIn(false) is stored.
        return sharedPreferences.getBoolean(ISFIRSTIN_TAG, true);
    }


    /**
     * 无网时提示
     *
     * @param nobool
     */
    public void setNowifiWarn(boolean nobool) {
        sharedPreferences.edit().putBoolean(NETWORK_WARN, nobool).commit();
    }

    public boolean getNowifiWarn() {
        // Defaults to true, so the no-network prompt stays on until it is explicitly set to false.
        return sharedPreferences.getBoolean(NETWORK_WARN, true);
    }

    /**
     * 设置是否登录
     *
     * @param islogin
     */
    public void setIsLogin(boolean islogin) {
        sharedPreferences.edit().putBoolean(IS_LOGIN, islogin).commit();
    }

    public boolean isLogin() {
        // Defaults to false, so with no saved flag the user is treated as logged out.
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }

    public void setIsappfacecheck(String islogin) {
        sharedPreferences.edit().putString(ISAPPFACECHECK, islogin).commit();
    }

    /**
     * The face-check flag is kept as a string, and an unset value reads back as "" rather than a
     * yes or no value.
     */
    public String getIsappfacecheck() {
        return sharedPreferences.getString(ISAPPFACECHECK, "");
    }

    public void setIsappphonecheck(String islogin) {
        sharedPreferences.edit().putString(ISAPPPHONECHECK, islogin).commit();
    }

    public String getIsappphonecheck() {
        // Like the face-check flag, this reads "" when nothing has been stored.
        return sharedPreferences.getString(ISAPPPHONECHECK, "");
    }


    public void setLoginchecknum(String loginchecknum) {
        sharedPreferences.edit().putString(LOGINCHECKNUM, loginchecknum).commit();
    }

    public String getLoginchecknum() {
        // The login check count is stored as a string, so any numeric comparison must parse it,
        // and "" must be handled when it is unset.
        return sharedPreferences.getString(LOGINCHECKNUM, "");
    }

    public void setCheckvalidatenum(String checkvalidatenum) {
        sharedPreferences.edit().putString(CHECKVALIDATENUM, checkvalidatenum).commit();
    }

    public String getCheckvalidatenum() {
        // Also a string, like the login check count, and "" when unset.
        return sharedPreferences.getString(CHECKVALIDATENUM, "");
    }

    public void setFaceflag(String faceflag) {
        sharedPreferences.edit().putString(FACEFLAG, faceflag).commit();
    }

    public String getFaceflag() {
        return sharedPreferences.getString(FACEFLAG, "");
    }

    public void setPhoneflag(String phoneflag) {
        sharedPreferences.edit().putString(PHONEFLAG, phoneflag).commit();
    }

    public String getPhoneflag() {
        return sharedPreferences.getString(PHONEFLAG, "");
    }

    public void setRealname(String realname) {
        sharedPreferences.edit().putString(REALNAME, realname).commit();
    }


    public String getRealname() {
        // Returns "" until setRealname stores a value.
        return sharedPreferences.getString(REALNAME, "");
    }

    public void setIdcardno(String idcardno) {
        sharedPreferences.edit().putString(IDCARDNO, idcardno).commit();
    }


    public String getIdcardno() {
        // Returns "" until setIdcardno stores a value.
        return sharedPreferences.getString(IDCARDNO, "");
    }


    /**
     * 设置是否需要全选
     *
     * @param islogin
     */
    public void setIsallelective(String islogin) {
        sharedPreferences.edit().putString(ISALLELECTIVE, islogin).commit();
    }

    public String getIsallelective() {
        // Despite the parameter names on these setters, the values are strings, not booleans;
        // callers must agree on the text they compare against.
        return sharedPreferences.getString(ISALLELECTIVE, "");
    }


    /**
     * 设置是否需要下载
     *
     * @param islogin
     */
    public void setIsdowncourse(String islogin) {
        sharedPreferences.edit().putString(ISDOWNCOURSE, islogin).commit();
    }

    public String getIsdowncourse() {
        // Returns "" when the download permission has never been saved.
        return sharedPreferences.getString(ISDOWNCOURSE, "");
    }

    /**
     * 设置登录用户名
     *
     * @param login_username
     */
    public void setLoginUsername(String login_username) {
        sharedPreferences.edit().putString(LOGIN_USERNAME, login_username).commit();
    }

    public String getLoginUsername() {
        // Returns "" when no username has been saved.
        return sharedPreferences.getString(LOGIN_USERNAME, "");
    }


    /**
     * 设置登录密码
     *
     * @param login_password
     */
    public void setLoginPassword(String login_password) {
        sharedPreferences.edit().putString(LOGIN_PASSWORD, login_password).commit();
    }

    public String getLoginPassword() {
        return sharedPreferences.getString(LOGIN_PASSWORD, "");
    }


    // 最后学习时间按用户id分别保存
    public void setLastLearnTime(long lastlearntime) {
        // The key is the current user id, not a fixed constant, so each user keeps a separate
        // time. For example, after setUserId("42") and setLastLearnTime(1000), a switch to
        // setUserId("43") makes getLastLearnTime return 0 until a time is stored for that id.
        // Switching back to "42" returns 1000 again, so setUserId must be called before either
        // method.
        sharedPreferences.edit().putLong(getUserId(), lastlearntime).commit();
    }

    public long getLastLearnTime() {
        // Reads under the same user-id key as setLastLearnTime and returns 0 when nothing is
        // stored for the current id.
        return sharedPreferences.getLong(getUserId(), 0);
    }


    public void setLoginType(String logintype) {
        sharedPreferences.edit().putString(LOGIN_TYPE, logintype).commit();
    }

    public String getLoginType() {
        return sharedPreferences.getString(LOGIN_TYPE, "");
    }

    public void setAccCategory(String type) {
        sharedPreferences.edit().putString(ACC_CATEGORY, type).commit();
    }

    public String getAccCategory() {
        return sharedPreferences.getString(ACC_CATEGORY, "");
    }

    public void setCategoryId(long id) {
        // Stored with putLong, matching the getLong read in getCategoryId.
        sharedPreferences.edit().putLong(CATEGORY_ID, id).commit();
    }

    public long getCategoryId() {
        // Returns -1 when no category has been stored, so callers can tell that case apart from a
        // saved id.
        return sharedPreferences.getLong(CATEGORY_ID, -1);
    }

    public void setCategoryName(String name) {
        sharedPreferences.edit().putString(CATEGORY_NAME, name).commit();
    }

    public String getCategoryName() {
        return sharedPreferences.getString(CATEGORY_NAME, "");
    }


    /**
     * 登录验证
     *
     * @param comment
     */
    public void setLoginComment(String comment) {
        sharedPreferences.edit().putString(LOGIN_COMMENT, comment).commit();
    }

    public String getLoginComment() {
        return sharedPreferences.getString(LOGIN_COMMENT, "");
    }

    public void setAppShowName(String comment) {
        sharedPreferences.edit().putString(APP_SHOW_NAME, comment).commit();
    }

    public String getAppShowName() {
        return sharedPreferences.getString(APP_SHOW_NAME, "");
    }

    /**
     * 登录不跳转
     *
     * @param comment
     */
    public void setNoOpenComment(String comment) {
        sharedPreferences.edit().putString(NO_OPEN_COMMENT, comment).commit();
    }

    public String getNoOpenComment() {
        return sharedPreferences.getString(NO_OPEN_COMMENT, "");
    }


    /**
     * 目前实验室属于那个省
     *
     * @param comment
     */
    public void setProvinceName(String comment) {
        sharedPreferences.edit().putString(PROVINCE_NAME, comment).commit();
    }

    public String getProvinceName() {
        return sharedPreferences.getString(PROVINCE_NAME, "");
    }


    /**
     * 目前实验室属于那个城市
     *
     * @param comment
     */
    public void setCityName(String comment) {
        sharedPreferences.edit().putString(CITY_NAME, comment).commit();
    }

    public String getCityName() {
        return sharedPreferences.getString(CITY_NAME, "");
    }


    /**
     * 登录接口返回的token
     *
     * @param comment
     */
    public void setAccessToken(String comment) {
        // SharedPreferences treats a null value in putString as a removal, so after
        // setAccessToken(null), getAccessToken returns "" again.
        sharedPreferences.edit().putString(ACCESSTOKEN, comment).commit();
    }

    public String getAccessToken() {
        return sharedPreferences.getString(ACCESSTOKEN, "");
    }


    /**
     * 登录接口返回的Userid
     *
     * @param comment
     */
    public void setUserId(String comment) {
        sharedPreferences.edit().putString(LOGIN_USERID, comment).commit();
    }

    public String getUserId() {
        // The value returned here also serves as the preference key for the last-learn time, so
        // changing the stored id redirects setLastLearnTime and getLastLearnTime to another entry.
        return sharedPreferences.getString(LOGIN_USERID, "");
    }


    /**
     * 设置是否允许非wifi下载和播放
     *
     * @param comment
     */
    public void setIsNoWifiDownloadAndPlay(boolean comment) {
        sharedPreferences.edit().putBoolean(IS_NO_WIFI_DOWNLOAD_AND_PLAY, comment).commit();
    }

    public boolean getIsNoWifiDowanloadAndPlay() {
        // Defaults to false, so downloading and playing off wifi stay disallowed until this is set
        // to true.
        return sharedPreferences.getBoolean(IS_NO_WIFI_DOWNLOAD_AND_PLAY, false);
    }


    /**
     * 设置userCode
     *
     * @param comment
     */
    public void setLoginUserCode(String comment) {
        sharedPreferences.edit().putString(LOGIN_USER_CODE, comment).commit();
    }

    public String getLoginUserCode() {
        // Returns "" until a user code is stored.
        return sharedPreferences.getString(LOGIN_USER_CODE, "");
    }


    /**
     * 设置uniqureId
     *
     * @param comment
     */
    public void setUniqureId(String comment) {
        sharedPreferences.edit().putString(UNIQURE_ID, comment).commit();
    }

    public String getUniqureId() {
        // Returns "" until a unique id is stored.
        return sharedPreferences.getString(UNIQURE_ID, "");
    }

    /**
     * 设置Partner_Id
     *
     * @param comment
     */
    public void setPartnerId(String comment) {
        sharedPreferences.edit().putString(PARTNER_ID, comment).commit();
    }

    public String getPartnerId() {
        // Returns "" until a partner id is stored.
        return sharedPreferences.getString(PARTNER_ID, "");
    }

    /**
     * 设置Partner_Name
     *
     * @param comment
     */
    public void setPartnerName(String comment) {
        sharedPreferences.edit().putString(PARTNER_NAME, comment).commit();
    }

    public String getPartnerName() {
        // Returns "" until a partner name is stored.
        return sharedPreferences.getString(PARTNER_NAME, "");
    }

    /**
     * 记录竖屏
     *
     * @param hight
     */
    public void setMiniScreenHight(int hight) {
        sharedPreferences.edit().putInt(MINI_SCREEN, hight).commit();
    }

    public int getMiniScreenHight() {
        // Returns -1 when no portrait height has been saved, a value that cannot be a real
        // measured height.
        return sharedPreferences.getInt(MINI_SCREEN, -1);
    }

    /**
     * 记录横屏
     *
     * @param hight
     */
    public void setFullScreenHight(int hight) {
        sharedPreferences.edit().putInt(FULL_SCREEN, hight).commit();
    }

    public int getFullScreenHight() {
        // Returns -1 when no landscape height has been saved, matching the portrait getter's
        // convention.
        return sharedPreferences.getInt(FULL_SCREEN, -1);
    }

    public String getCourseStudyDate() {
        // The date is kept as text in whatever format the caller passed, and nothing here parses
        // or checks it.
        return sharedPreferences.getString(COURSEPERIOD, "");
    }

    public void setCourseStudyDate(String courseStudyDate) {
        sharedPreferences.edit().putString(COURSEPERIOD, courseStudyDate).commit();
    }

    public String getPeriodEndDate() {
        // Returns "" when no period end date has been stored.
        return sharedPreferences.getString(PERIODENDDDATE, "");
    }

    /**
     * 期数结束时间
     *
     * @param periodEndDate
     */
    public void setPeriodEndDate(String periodEndDate) {
        sharedPreferences.edit().putString(PERIODENDDDATE, periodEndDate).commit();
    }

    public String getStudyEndDate() {
        // Like the other date values, this is returned exactly as stored, or "" if absent.
        return sharedPreferences.getString(STUDYENDDATE, "");
    }

    public void setStudyEndDate(String studyEndDate) {
        sharedPreferences.edit().putString(STUDYENDDATE, studyEndDate).commit();
    }

    public String getAccountId() {
        // The account id is a string and reads "" when unset.
        return sharedPreferences.getString(ACCOUNTIND, "");
    }

    public void setAccountId(String accountId) {
        sharedPreferences.edit().putString(ACCOUNTIND, accountId).commit();
    }

    public String getAccountDate() {
        // Returns the stored text, or "" when no account date was saved.
        return sharedPreferences.getString(ACCOUNTDATE, "");
    }

    public void setAccountDate(String accountDate) {
        sharedPreferences.edit().putString(ACCOUNTDATE, accountDate).commit();
    }

    public String getCourseEndDate() {
        // Setter and getter share the COURSEENDDATE constant, so they always address the same key
        // string.
        return sharedPreferences.getString(COURSEENDDATE, "");
    }

    public void setCourseEndDate(String courseEndDate) {
        sharedPreferences.edit().putString(COURSEENDDATE, courseEndDate).commit();
    }

    public String getPartnerperiodid() {
        // Returns "" until setPartnerperiodid stores a value.
        return sharedPreferences.getString(PARTNERPERIODID, "");
    }

    /**
     * 记录partnerperiodid
     *
     * @param partnerperiodid
     */
    public void setPartnerperiodid(String partnerperiodid) {
        // Each date or id setter here overwrites any earlier value under its key and writes it to
        // disk at once.
        sharedPreferences.edit().putString(PARTNERPERIODID, partnerperiodid).commit();
    }
}
