/*
 * Keeps the app's saved settings and session values in one private SharedPreferences file, exposed
 * through a single shared instance from getInstance. init must run once with a Context before any
 * getter or setter, because every accessor uses the preferences object that init creates; later
 * init calls are ignored. Each setter writes one key and commits at once, through either a fresh
 * editor or the editor cached by init, and each getter reads the same key with a fixed default. A
 * key must always be read with the type it was written with. A few methods build keys at runtime
 * from the stored user id or a course id, and removeData clears a fixed batch of keys in one
 * commit.
 */
package com.allenex.lib.base_module.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基础SharedPreferences
 */
public class BaseSp implements BaseProvider {
    /**
     * Name of the preferences file opened in init with MODE_PRIVATE; every key in this class lives
     * in this one file, so two constants with the same string value address the same entry.
     */
    private static final String SP_NAME = "project";
    private Context context;
    /**
     * Null until init runs; init's null check on this field is what limits init to running its
     * body once.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Created once in init and reused by setAccountId, setToken, setUserId, setUniqueId,
     * setValueForKey and removeData, while the other setters call edit() for a fresh editor each
     * time. Both paths end in commit(), which writes to disk on the calling thread before
     * returning; its boolean success result is ignored everywhere in this class.
     */
    private SharedPreferences.Editor editor;
    private static final String ACCOUNTIND = "accountId";
    private static final String ACCOUNTDATE = "accountDate";
    private static final String BUYENDDATE = "buyEndDate";
    private static final String CREDIT_TYPE = "creditType";
    private static final String PARTNER_NAME = "Partner_Name";
    private static final String PARTNER_ID = "Parter_Id";
    private static final String TOKEN = "token";
    private static final String LOGIN_USER_CODE = "login_user_code";
    private static final String ISAPPFACECHECK = "isAppFaceCheck";//恢复App人脸验证配置
    private static final String ISAPPSTUDYFACECHECK = "isAppStudyFaceCheck";//开启课程学习过程中App端人脸抓取
    private static final String FACEFLAG = "faceFlag";//App端在线人脸识别功能开关0:关闭，1开启
    private static final String PHONEFLAG = "phoneFlag";//App端手机刷脸功能开关0:关闭，1开启
    private static final String ISDOWNCOURSE = "isDownCourse";
    private static final String LIVE_USER_UUID = "live_user_uuid";
    private static final String LOGIN_USERNAME = "LOGIN_USERNAME";
    private static final String YEAR_LIST = "yearList";//影响新用户登录页面的平台年份选择
    private static final String CUR_YEAR = "curYear";//用户选择的年份
    private static final String ISFIRSTCOME = "isFirstCome";//是否初次打开App
    private static final String PARTNERPERIODID = "partnerPeriodID";//影像新用户登录页面课程信息
    private static final String DEVICETOKEN = "deviceToken";
    private static final String REALNAME = "login_realname";
    private static final String IDCARDNO = "login_idcardno";
    private static final String CHECKVALIDATENUM = "checkValidateNum";
    private static final String STUDYVALIDATENUM = "studyValidateNum";
    private static final String CODETIME = "codetime";
    private static final String ISALLELECTIVE = "isAllElective";
    private static final String ISAPPPAY = "isAppPay";
    private static final String CALLBACKFLAG = "listenCallbackFlag";
    private static final String CALLBACKTIME = "listenCallbackTime";
    private static final String CALLBACKURL = "listenCallbackUrl";
    private static final String SELET_COURSETYPE = "courseType";
    private static final String SELET_COURSEYET = "courseYet";
    private static final String SELET_COURSESHOULD = "courseShould";
    private static final String SELET_LESSONCOUNTTYPENAME = "lessonCountTypeName";
    private static final String SELET_DIVIDEREQUIREDOPTIONAL = "divideRequiredOptional";
    private static final String SELET_CURRENCYREQUIREDOPTIONAL = "currencyRequiredOptional";
    private static final String SELET_ISCURRENCY = "isCurrency";
    private static final String FONTSIZE = "fontsize";
    private static final String REQUIREDREMARK = "requiredRemark";
    private static final String ISREQUIRED = "isRequired";
    private static final String ISYEARQUESTIONNAIRE = "isYearQuestionnaire";
    private static final String PROVINCE_NAME = "PROVINCE_NAME";
    private static final String PROVINCE_ID = "provinceId";
    private static final String QUESTIONNAIREPOS = "questionnairePos";
    private static final String ISQUESTIONNAIRE = "isQuestionnaire";
    private static final String NINGBOPHONEUPDATEMSG = "ningboPhoneUpdateMsg";//修改宁波手机号提示信息
    private static final String PHONEPOPUPTYPE = "phonePopUpType";//点击取消的类型
    private static final String NINGBOMSG = "ningboMsg";//宁波信息提示
    private static final String MOBILEPHONE = "mobilephone";//手机号码
    /**
     * Unlike most keys here, this value is stored as an int, so it must not be read through
     * getValueForKey, which reads strings and would throw ClassCastException.
     */
    private static final String TimeLenDealInterval = "timeLenDealInterval";//学习记录上报频率
    private static final String IS_LOGIN = "isLogin";
    public void setMobilephone(String mobilephone){
        // The pattern most setters follow: a new editor, a single put, and a synchronous commit.
        // Passing null to putString removes the entry, which later reads back as the getter's
        // default.
        sharedPreferences.edit().putString(MOBILEPHONE,mobilephone).commit();
    }
    public String getMobilephone(){
        // The pattern most string getters follow: a missing key yields the empty string rather
        // than null, so callers can test the result with isEmpty() without a null check.
        return sharedPreferences.getString(MOBILEPHONE,"");
    }

    public void setNingbophoneupdatemsg(String msg){
        sharedPreferences.edit().putString(NINGBOPHONEUPDATEMSG,msg).commit();
    }
    public String getNingbophoneupdatemsg(){
        return sharedPreferences.getString(NINGBOPHONEUPDATEMSG,"");
    }
    public void setNingbomsg(String msg){
        sharedPreferences.edit().putString(NINGBOMSG,msg).commit();
    }
    public String getNingbomsg(){
        return sharedPreferences.getString(NINGBOMSG,"");
    }
    public void setPhonepopuptype(String phonepopuptype){
        sharedPreferences.edit().putString(PHONEPOPUPTYPE,phonepopuptype).commit();
    }
    public String getPhonepopuptype(){
        return sharedPreferences.getString(PHONEPOPUPTYPE,"");
    }
    /**
     * There is no paired setter in this class; a value under this key can only come from a generic
     * write such as setValueForKey with the same key string.
     */
    public String getProvinceId(){
        return sharedPreferences.getString(PROVINCE_ID,"");
    }
    public void setFontsize(String fontSize){
        sharedPreferences.edit().putString(FONTSIZE,fontSize).commit();
    }
    public void setIsrequired(String isrequired){
        sharedPreferences.edit().putString(ISREQUIRED,isrequired).commit();
    }
    public String getIsrequired(){
        return sharedPreferences.getString(ISREQUIRED,"");
    }
    public void setRequiredremark(String requiredremark){
        sharedPreferences.edit().putString(REQUIREDREMARK,requiredremark).commit();
    }
    public String getRequiredremark(){
        return sharedPreferences.getString(REQUIREDREMARK,"");
    }
    public void setIsyearquestionnaire(String requiredremark){
        sharedPreferences.edit().putString(ISYEARQUESTIONNAIRE,requiredremark).commit();
    }
    public String getIsyearquestionnaire(){
        return sharedPreferences.getString(ISYEARQUESTIONNAIRE,"");
    }
    public void setQuestionnairepos(String questionnairePos){
        sharedPreferences.edit().putString(QUESTIONNAIREPOS,questionnairePos).commit();
    }
    public String getQuestionnairepos(){
        return sharedPreferences.getString(QUESTIONNAIREPOS,"");
    }
    public void setIsquestionnaire(String isquestionnaire){
        sharedPreferences.edit().putString(ISQUESTIONNAIRE,isquestionnaire).commit();
    }
    public String getIsquestionnaire(){
        return sharedPreferences.getString(ISQUESTIONNAIRE,"");
    }
    public void setProvinceName(String provinceName){
        sharedPreferences.edit().putString(PROVINCE_NAME,provinceName).commit();
    }
    public String getProvinceName(){
        return sharedPreferences.getString(PROVINCE_NAME,"");
    }
    public String getFontsize(){
        return sharedPreferences.getString(FONTSIZE,"");
    }
    public void setIsCurrency(String isCurrency){
        sharedPreferences.edit().putString(SELET_ISCURRENCY,isCurrency).commit();
    }
    public String getIsCurrency(){
        return sharedPreferences.getString(SELET_ISCURRENCY,"");
    }

    //通选题的组卷方式
    public void setCurrencyRequiredOptional(String currencyRequiredOptional){
        sharedPreferences.edit().putString(SELET_CURRENCYREQUIREDOPTIONAL,currencyRequiredOptional).commit();
    }
    public String getCurrencyRequiredOptional(){
        return sharedPreferences.getString(SELET_CURRENCYREQUIREDOPTIONAL,"");
    }
    //分割题的组卷方式
    public void setDivideRequiredOptional(String divideRequiredOptional){
        sharedPreferences.edit().putString(SELET_DIVIDEREQUIREDOPTIONAL,divideRequiredOptional).commit();
    }
    public String getDivideRequiredOptional(){
        return sharedPreferences.getString(SELET_DIVIDEREQUIREDOPTIONAL,"");
    }
    //名称
    public void setLessonCountTypeName(String lessonCountTypeName){
        sharedPreferences.edit().putString(SELET_LESSONCOUNTTYPENAME,lessonCountTypeName).commit();
    }
    public String getLessonCountTypeName(){
        return sharedPreferences.getString(SELET_LESSONCOUNTTYPENAME,"");
    }
    public void setCourseYet(String courseYet){
        sharedPreferences.edit().putString(SELET_COURSEYET,courseYet).commit();
    }
    public String getCourseYet(){
        return sharedPreferences.getString(SELET_COURSEYET,"");
    }
    public void setCourseShould(String courseShould){
        sharedPreferences.edit().putString(SELET_COURSESHOULD,courseShould).commit();
    }
    public String getCourseShould(){
        return sharedPreferences.getString(SELET_COURSESHOULD,"");
    }
    public void setCourseType(String courseType){
        sharedPreferences.edit().putString(SELET_COURSETYPE,courseType).commit();
    }
    public String getCourseType(){
        return sharedPreferences.getString(SELET_COURSETYPE,"");
    }
    public void setCallbackflag(String callflag){
        sharedPreferences.edit().putString(CALLBACKFLAG,callflag).commit();
    }
    public String getCallbackflag(){
        return sharedPreferences.getString(CALLBACKFLAG,"");
    }
    public void setCallbacktime(String callbacktime){
        sharedPreferences.edit().putString(CALLBACKTIME,callbacktime).commit();
    }
    public String getCallbacktime(){
        return sharedPreferences.getString(CALLBACKTIME,"");
    }
    public void setCallbackurl(String callbackurl){
        sharedPreferences.edit().putString(CALLBACKURL,callbackurl).commit();
    }
    public String getCallbackurl(){
        return sharedPreferences.getString(CALLBACKURL,"");
    }
    public void setIsAppPay(String isAppPay) {
        sharedPreferences.edit().putString(ISAPPPAY, isAppPay).commit();
    }
    public String getIsAppPay() {
        return sharedPreferences.getString(ISAPPPAY, "");
    }

    private static final String LASLEARNTIME = "lastLearnTime";

    /**
     * 最后一次学习时间
     */
    public void setLastLearnTime(long longtime) {
        // The key is the current result of getUserId, so each stored user id keeps its own
        // last-learn time, and setUserId has to run first for the time to be tied to the right
        // user. Example: with user id "1001" stored, the long is saved under the key "1001".
        sharedPreferences.edit().putLong(getUserId(), longtime).commit();
    }

    public long getLastLearnTime() {
        // Returns 0 when nothing is stored under the current user id, which includes the moment
        // just after the stored user id changes to one with no saved time.
        return sharedPreferences.getLong(getUserId(), 0l);
    }

    /**
     * Private, so the only instance is the one created inside SingletonHolder.
     */
    private BaseSp() {}
    public void setIsLogin(boolean flag) {
        sharedPreferences.edit().putBoolean(IS_LOGIN, flag).commit();
    }
    public boolean isLogin(){
        // Defaults to false, so before anything is stored the app reads as logged out.
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }

    /**
     * 保持文件下载的bytes
     */
    private long downloadSize;

    /**
     * Held only in this object's memory and never written to the preferences file, so it returns
     * to 0 when the process restarts; because the instance is shared, every caller sees and
     * overwrites the same value.
     */
    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }
    /**
     * Holder idiom: the JVM initialises this nested class, and so creates INSTANCE, the first time
     * getInstance reads it, and class initialisation runs once even with concurrent callers, with
     * no explicit locking.
     */
    private static class SingletonHolder {
        private static final BaseSp INSTANCE = new BaseSp();
    }
    /**
     * Returns the shared instance, which is usable only after init has been called on it once.
     */
    public final static BaseSp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Opens the preferences file on the first call; any later call returns at once, so the first
     * Context passed stays in use for the life of the process. Calling an accessor before this
     * throws NullPointerException, because sharedPreferences and editor are still null.
     */
    public void init(Context context) {
        if (sharedPreferences!=null){
            return;
        }
        this.context = context;
        sharedPreferences = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        // Cached for the setters that reuse it; it is created from the preferences object just
        // opened, so its writes always go to the same file the getters read.
        editor=sharedPreferences.edit();
    }
    public String getAccountId() {
        return sharedPreferences.getString(ACCOUNTIND, "");
    }
    public void setAccountId(String accountId) {
        // Uses the cached editor; the separate put and commit calls have the same effect as the
        // chained form used elsewhere.
        editor.putString(ACCOUNTIND, accountId);
        editor.commit();
    }
    public String getAccountDate() {
        return sharedPreferences.getString(ACCOUNTDATE, "");
    }
    public void setAccountDate(String accountDate) {
        sharedPreferences.edit().putString(ACCOUNTDATE,accountDate).commit();
    }
    public void setBuyEndDate(String buyEndDate) {
        sharedPreferences.edit().putString(BUYENDDATE,buyEndDate).commit();
    }
    public String getBuyEndDate() {
        return sharedPreferences.getString(BUYENDDATE, "");
    }
    public void setCreditType(String creditType) {
        sharedPreferences.edit().putString(CREDIT_TYPE,creditType).commit();
    }
    public String getCreditType() {
        return sharedPreferences.getString(CREDIT_TYPE, "");
    }
    public void setPartnerName(String partnerName){
        sharedPreferences.edit().putString(PARTNER_NAME,partnerName).commit();
    }
    public String getPartnerName(){
        return sharedPreferences.getString(PARTNER_NAME,"");
    }
    public void setPartnerId(String partnerId){
        sharedPreferences.edit().putString(PARTNER_ID,partnerId).commit();
    }
    public String getPartnerId(){
        return sharedPreferences.getString(PARTNER_ID,"");
    }
    /**
     * The access token has its own key, distinct from the "token" key behind getLiveToken, so
     * setToken and setLiveToken never overwrite each other.
     */
    private static final String TOKEN_KEY="AccessToken";
    public void setToken(String token) {
        editor.putString(TOKEN_KEY, token);
        editor.commit();
    }
    /**
     * Part of BaseProvider, so code that holds that interface can read the token without depending
     * on this class.
     */
    @Override
    public String getToken() {
        return sharedPreferences.getString(TOKEN_KEY, "");
    }

    public void setUserCode(String userCode){
        sharedPreferences.edit().putString(LOGIN_USER_CODE,userCode).commit();
    }
    public String getUserCode() {
        return sharedPreferences.getString(LOGIN_USER_CODE, "");
    }
    public void setIsappfacecheck(String isappfacecheck){
        sharedPreferences.edit().putString(ISAPPFACECHECK,isappfacecheck).commit();
    }
    public String getIsappfacecheck() {
        return sharedPreferences.getString(ISAPPFACECHECK, "");
    }
    public void setIsappstudyfacecheck(String isappstudyfacecheck){
        sharedPreferences.edit().putString(ISAPPSTUDYFACECHECK,isappstudyfacecheck).commit();
    }
    public String getIsappstudyfacecheck() {
        return sharedPreferences.getString(ISAPPSTUDYFACECHECK, "");
    }
    public void setFaceflag(String faceflag){
        sharedPreferences.edit().putString(FACEFLAG,faceflag).commit();
    }
    public String getFaceflag() {
        return sharedPreferences.getString(FACEFLAG, "");
    }
    public void setPhoneflag(String phoneflag){
        sharedPreferences.edit().putString(PHONEFLAG,phoneflag).commit();
    }
    public String getPhoneflag() {
        return sharedPreferences.getString(PHONEFLAG, "");
    }
    public void setIsdowncourse(String isDawnCourse){
        sharedPreferences.edit().putString(ISDOWNCOURSE,isDawnCourse).commit();
    }
    public String getIsdowncourse() {
        return sharedPreferences.getString(ISDOWNCOURSE, "");
    }

    /**
     * Besides backing setUserId and getUserId, the value stored under this key becomes the key
     * name for the last-learn time.
     */
    private static final String USERID="Login_Userid";

    private static final String BACKSTAGE = "backstage";//可否后台播放
    private static final String SCREEN = "projectionScreen";//已投屏

    private static final String UNIQUE_ID="Uniqure_Id";
    public void setUserId(String userId) {
        editor.putString(USERID, userId);
        editor.commit();
    }
    @Override
    public String getUserId() {
        return sharedPreferences.getString(USERID, "");
    }
    /**
     * Writes the UNIQUE_ID entry whatever the parameter is called; getUniqueId reads it back.
     */
    public void setUniqueId(String userId) {
        editor.putString(UNIQUE_ID, userId);
        editor.commit();
    }
    private static final String IS_NO_WIFI_DOWNLOAD_AND_PLAY="is_no_wifi_download_and_play";
    private static final String IS_NO_CELLULAR_PLAY="is_no_cellular_play";

    /**
     * Both network flags below default to false when unset, so a fresh install reads as neither
     * restriction being switched on.
     */
    public void setIsNoWifiDownloadAndPlay(boolean tag) {
        sharedPreferences.edit().putBoolean(IS_NO_WIFI_DOWNLOAD_AND_PLAY, tag).commit();
    }

    public boolean getIsNoWifiDowanloadAndPlay() {
        return sharedPreferences.getBoolean(IS_NO_WIFI_DOWNLOAD_AND_PLAY, false);
    }

    public void setIsNoCellularPlay(boolean tag) {
        sharedPreferences.edit().putBoolean(IS_NO_CELLULAR_PLAY, tag).commit();
    }

    public boolean getIsNoCellularPlay() {
        return sharedPreferences.getBoolean(IS_NO_CELLULAR_PLAY, false);
    }
    @Override
    public String getUniqueId() {
        return sharedPreferences.getString(UNIQUE_ID, "");
    }
    /**
     * Reads LOGIN_USERNAME, which no setter in this class writes; it stays empty unless that key
     * is stored through setValueForKey.
     */
    @Override
    public String getLoginName() {
        return sharedPreferences.getString(LOGIN_USERNAME, "");
    }
    public void setYearList(String yearList){
        sharedPreferences.edit().putString(YEAR_LIST,yearList).commit();
    }
    public String getYearList() {
        return sharedPreferences.getString(YEAR_LIST, "");
    }
    public void setCurYear(String curYear){
        sharedPreferences.edit().putString(CUR_YEAR,curYear).commit();
    }
    public String getCurYear() {
        return sharedPreferences.getString(CUR_YEAR, "");
    }
    public void setIsfirstcome(boolean isfirstcome){
        sharedPreferences.edit().putBoolean(ISFIRSTCOME,isfirstcome).commit();
    }
    public boolean isfirstcome() {
        // Defaults to true, so a missing key, as on a fresh install, reads as a first launch until
        // setIsfirstcome(false) is stored.
        return sharedPreferences.getBoolean(ISFIRSTCOME, true);
    }

    public String getPartnerperiodid() {
        return sharedPreferences.getString(PARTNERPERIODID, "");
    }

    public void setPartnerperiodid(String partnerperiodid) {
        sharedPreferences.edit().putString(PARTNERPERIODID,partnerperiodid).commit();
    }
    public void setDeviceToken(String deviceToken){
        sharedPreferences.edit().putString(DEVICETOKEN,deviceToken).commit();
    }
    public String getDeviceToken() {
        return sharedPreferences.getString(DEVICETOKEN, "");
    }
    public void setRealname(String realname){
        sharedPreferences.edit().putString(REALNAME,realname).commit();
    }
    public String getRealname() {
        return sharedPreferences.getString(REALNAME, "");
    }
    public void setIdcardno(String idcard){
        sharedPreferences.edit().putString(IDCARDNO,idcard).commit();
    }
    public String getIdcardno() {
        return sharedPreferences.getString(IDCARDNO, "");
    }
    public void setCheckvalidatenum(String checkvalidatenum){
        sharedPreferences.edit().putString(CHECKVALIDATENUM,checkvalidatenum).commit();
    }
    public String getCheckvalidatenum() {
        return sharedPreferences.getString(CHECKVALIDATENUM, "");
    }
    public void setStudyvalidatenum(String studyvalidatenum){
        sharedPreferences.edit().putString(STUDYVALIDATENUM,studyvalidatenum).commit();
    }
    public String getStudyvalidatenum() {
        return sharedPreferences.getString(STUDYVALIDATENUM, "");
    }
    public void setIsallelective(String isAllElective){
        sharedPreferences.edit().putString(ISALLELECTIVE,isAllElective).commit();
    }
    public String getIsallelective() {
        return sharedPreferences.getString(ISALLELECTIVE, "");
    }
    /**
     * Stored with putInt, and gettimeLenDealInterval reads it back with a default of 0 when unset.
     */
    public void setTimeLenDealInterval(int timeLenDealInterval){
        sharedPreferences.edit().putInt(TimeLenDealInterval,timeLenDealInterval).commit();
    }
    public int gettimeLenDealInterval() {
        return sharedPreferences.getInt(TimeLenDealInterval, 0);
    }
    /**
     * Generic string read for keys without a dedicated method; a key already stored with another
     * type, such as one of the int or boolean keys in this class, makes getString throw
     * ClassCastException.
     */
    public String getValueForKey(String key){
        return sharedPreferences.getString(key,"");
    }
    public void setValueForKey(String key,String value){
        // Writes through the cached editor, so passing one of this class's key names replaces that
        // setting's value with a string.
        editor.putString(key, value).commit();
    }

    /**
     * Queues removal of fifteen fixed keys on the cached editor and commits them together, so the
     * file is written once; keys that are not present are simply skipped.
     */
    public void removeData() {
        editor.remove("type_info");
        editor.remove("titletype_info");
        editor.remove("title_info");
        editor.remove("no_info");
        editor.remove("content_info");
        editor.remove("price_info");
        editor.remove("num_info");
        editor.remove("payway_info");
        editor.remove("logisticsprice_info");
        editor.remove("address_info");
        editor.remove("name_info");
        editor.remove("numaddress_info");
        editor.remove("logisticsType_info");
        editor.remove("consigneeId");
        editor.remove("flag");
        // The one commit for all removals; without it the removals would stay pending on the
        // shared editor and be applied by whichever cached-editor setter commits next.
        editor.commit();
    }

    private static final String LIVE_EXAM_FIRST = "live_exam_first";//直播考试第一次点击 yes

    public void setLiveExamFirst(boolean flag){
        sharedPreferences.edit().putBoolean(LIVE_EXAM_FIRST,flag).commit();
    }
    public boolean isLiveExamFirst(){
        // Defaults to true, so the first check before anything is stored reads as a first click.
        return sharedPreferences.getBoolean(LIVE_EXAM_FIRST,true);
    }

    private static final String LIVE_UNLOGIN_NAME = "live_unlogin_name";//未登录活动缓存昵称

    public String getNickName(){
        return sharedPreferences.getString(LIVE_UNLOGIN_NAME,"");
    }
    public void setNickName(String name){
        sharedPreferences.edit().putString(LIVE_UNLOGIN_NAME,name).commit();
    }
    public String getLiveUUID(){
        return sharedPreferences.getString(LIVE_USER_UUID,"");
    }
    public void setLiveUUID(String uuid){
        sharedPreferences.edit().putString(LIVE_USER_UUID,uuid).commit();
    }

    /**----------------------------播放器设置-------------------------------**/
    private static final String PLAY_USE_IP = "play_use_ip";
    /**
     * The player settings below are plain key reads and writes; each getter's default is what the
     * player sees on a fresh install.
     */
    public boolean isPlayUseIp() {
        return sharedPreferences.getBoolean(PLAY_USE_IP, false);
    }
    public void setPlayUserIp(boolean isUserIp) {
        sharedPreferences.edit().putBoolean(PLAY_USE_IP, isUserIp).commit();
    }

    private static final String PLAY_VIDEO_ENGINE = "play_video_engine";//播放器引擎
    public int getPlayVideoEngine(){
        // Defaults to engine number 0 when nothing has been chosen.
        return sharedPreferences.getInt(PLAY_VIDEO_ENGINE,0);
    }
    public void setPlayVideoEngine(int engine){
        sharedPreferences.edit().putInt(PLAY_VIDEO_ENGINE,engine).commit();
    }


    private static final String PLAY_IS_HTTPS = "play_is_https";
    public boolean isPlayHttps() {
        // Defaults to true, unlike most boolean flags in this class.
        return sharedPreferences.getBoolean(PLAY_IS_HTTPS, true);
    }
    public void setPlayHttps(boolean isHttps) {
        sharedPreferences.edit().putBoolean(PLAY_IS_HTTPS, isHttps).commit();
    }


    private static final String PLAY_SOURCE_IP = "play_source_ip";
    public String getSourceIp() {
        // Falls back to a fixed built-in address string when no source address has been saved.
        return sharedPreferences.getString(PLAY_SOURCE_IP, "203.0.113.23");
    }
    public void setSourceIp(String sourceIp) {
        sharedPreferences.edit().putString(PLAY_SOURCE_IP, sourceIp).commit();
    }

    private static final String UUID = "uuid";
    public String getUUID() {
        return sharedPreferences.getString(UUID, "");
    }
    public void setUUID(String uuid) {
        sharedPreferences.edit().putString(UUID, uuid).commit();
    }

    private static final String LIVE_TOKEN = "token";
    public String getLiveToken() {
        return sharedPreferences.getString(LIVE_TOKEN, "");
    }
    public void setLiveToken(String token) {
        sharedPreferences.edit().putString(LIVE_TOKEN, token).commit();
    }
    private static final String BOOK_TOKEN = "book_token";
    public String getBookToken() {
        return sharedPreferences.getString(BOOK_TOKEN, "");
    }
    public void setBookToken(String bookToken) {
        sharedPreferences.edit().putString(BOOK_TOKEN, bookToken).commit();
    }
    private static final String PLAY_VIDEO_DD = "play_video_dd";
    public String getPlayQuality() {
        // Stores and returns a display label rather than a numeric code; when unset, the 480P
        // label is returned.
        return sharedPreferences.getString(PLAY_VIDEO_DD, "标清 480P");
    }

    public void setPlayQuality(String quality) {
        sharedPreferences.edit().putString(PLAY_VIDEO_DD, quality).commit();
    }

    private static final String PLAY_VIDEO_LINE = "play_video_line";
    public String getPlayLine() {
        // Like the quality setting, stored as a label string, with the first line's label as the
        // default.
        return sharedPreferences.getString(PLAY_VIDEO_LINE, "线路1");
    }
    public void setPlayLine(String line) {
        sharedPreferences.edit().putString(PLAY_VIDEO_LINE, line).commit();
    }

    private static final String PLAY_VIDEO_DISPLAY = "play_video_display";
    public int getPlayerDisplay() {
        // Defaults to 1, not 0, when no display mode is stored.
        return sharedPreferences.getInt(PLAY_VIDEO_DISPLAY, 1);
    }
    public void setPlayerDisplay(int display) {
        sharedPreferences.edit().putInt(PLAY_VIDEO_DISPLAY, display).commit();
    }
    private static final String PLAY_COURSE_SPEED = "play_course_speed";
    public void setCoursePlaySpeed(String speed,String courseId) {
        // The key is the prefix followed by courseId, so each course keeps its own speed: courseId
        // "42" gives the key "play_course_speed42". A null courseId is concatenated as the text
        // "null", so all such calls share one key.
        sharedPreferences.edit().putString(PLAY_COURSE_SPEED+courseId, speed).commit();
    }
    public String getCoursePlaySpeed(String courseId) {
        // Falls back to the global speed, which itself falls back to "1.0", so a course with no
        // saved speed follows the current global setting. Trace: with nothing stored for course
        // "7" and the global speed set to "1.5", this returns "1.5"; with nothing stored at all it
        // returns "1.0".
        return sharedPreferences.getString(PLAY_COURSE_SPEED+courseId, getPlaySpeed());
    }
    private static final String PLAY_VIDEO_SPEED = "play_video_speed";
    public String getPlaySpeed() {
        // The global speed, used directly and as the fallback for every course without its own
        // entry.
        return sharedPreferences.getString(PLAY_VIDEO_SPEED, "1.0");
    }

    public void setPlaySpeed(String speed) {
        sharedPreferences.edit().putString(PLAY_VIDEO_SPEED, speed).commit();
    }

    private static final String PLAY_VIDEO_PROXY = "play_video_proxy";
    public boolean isPlayProxy() {
        // Defaults to true, so the proxy is on until it is explicitly stored as false.
        return sharedPreferences.getBoolean(PLAY_VIDEO_PROXY, true);
    }

    public void setPlayProxy(boolean isProxy) {
        sharedPreferences.edit().putBoolean(PLAY_VIDEO_PROXY, isProxy).commit();
    }


    private static final String PLAY_VIDEO_DISPLAY_TILING = "play_video_tiling";
    public boolean getPlayerDisplayTiling() {
        return sharedPreferences.getBoolean(PLAY_VIDEO_DISPLAY_TILING, false);
    }
    /**
     * Takes no argument and always stores true; no method in this class writes false back, so
     * after one call getPlayerDisplayTiling returns true from then on.
     */
    public void setPlayerDisplayTiling() {
        sharedPreferences.edit().putBoolean(PLAY_VIDEO_DISPLAY_TILING, true).commit();
    }

    private static final String ENABLE_PLAYER_SUBTITLE= "enable_player_subtitle";
    public boolean enablePlayerSubtitle() {
        // Defaults to false, so subtitles stay off until enabled.
        return sharedPreferences.getBoolean(ENABLE_PLAYER_SUBTITLE, false);
    }
    public void setEnablePlayerSubtitle(boolean enable) {
        sharedPreferences.edit().putBoolean(ENABLE_PLAYER_SUBTITLE, enable).commit();
    }

    public void setProjectionScreen(boolean flag){
        // Writes the SCREEN key declared with the other playback flags; ProjectionScreen reads it
        // back with a default of false.
        sharedPreferences.edit().putBoolean(SCREEN,flag).commit();
    }
    public boolean ProjectionScreen() {
        return sharedPreferences.getBoolean(SCREEN, false);
    }

    public void setBackstage(boolean flag){
        sharedPreferences.edit().putBoolean(BACKSTAGE,flag).commit();
    }
    /**
     * Defaults to false when the background-play flag has never been stored.
     */
    public boolean Backstage() {
        return sharedPreferences.getBoolean(BACKSTAGE, false);
    }

    private static final String TVIP = "tvip";
    public String getTvIp() {
        // Returns the empty string until a TV address has been saved with setTvIp.
        return sharedPreferences.getString(TVIP, "");
    }
    public void setTvIp(String ip) {
        sharedPreferences.edit().putString(TVIP, ip).commit();
    }
}
