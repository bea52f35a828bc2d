/*
 * Holds a tree of plain, mutable values: a root holder that groups one notice, one study-center
 * record and five lists, each element of which is a small nested holder made only of String
 * fields, lists and further nested holders. No method does anything beyond storing or returning a
 * field, so nothing is parsed, checked, copied or defaulted here, and every value stays null until
 * a setter runs. Each class in the tree implements Serializable, so the whole tree can be written
 * and read as one object graph by Java serialization. Because no constructors are declared, each
 * holder is built with the implicit no-argument constructor and then filled field by field through
 * setters, in any order.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. It declares no serialVersionUID, so the JVM computes one from the class shape;
 * adding, removing or retyping a field changes that value, and previously serialized HomeBean
 * instances then fail to deserialize with InvalidClassException. The same holds for each nested
 * class. Without equals or hashCode, two roots with identical contents are still unequal unless
 * they are the same instance.
 */
public class HomeBean implements Serializable{

    /**
     * Single nested holder, not a list. It is null until setNotice runs, so callers must check it
     * before reading the text inside. When the root is serialized, this object and its String go
     * with it.
     */
    private NoticeBean notice;
    private StudyCenterBean studyCenter;
    /**
     * The declared type is the List interface, which is not itself Serializable. Whether the root
     * can be serialized therefore depends on the concrete list passed to the setter. An ArrayList
     * works, while a list whose class does not implement Serializable makes writeObject throw
     * NotSerializableException. The same applies to each list field below.
     */
    private List<SlideshowListBean> slideshowList;
    private List<YearListBean> yearList;
    private List<PartnerPeriodGoodsBean> partnerPeriodGoods;
    private List<TeacherListBean> teacherList;
    /**
     * Holds a list of NoticeListBean, which is a different class from the single NoticeBean above.
     * Each list element carries its own id, title, content, date, image and type, while NoticeBean
     * holds one String.
     */
    private List<NoticeListBean> noticeList;

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public StudyCenterBean getStudyCenter() {
        return studyCenter;
    }

    public void setStudyCenter(StudyCenterBean studyCenter) {
        this.studyCenter = studyCenter;
    }

    /**
     * Returns the stored list itself rather than a copy. Adding to or clearing the returned list
     * changes what this holder and any later serialization see. A null result means the list was
     * never set, which is different from an empty list.
     */
    public List<SlideshowListBean> getSlideshowList() {
        return slideshowList;
    }

    /**
     * Stores the given reference without copying or validating it. Null, an empty list and lists
     * with duplicate elements are all accepted as they are, and later changes to the caller's list
     * show through this getter.
     */
    public void setSlideshowList(List<SlideshowListBean> slideshowList) {
        this.slideshowList = slideshowList;
    }

    public List<YearListBean> getYearList() {
        return yearList;
    }

    public void setYearList(List<YearListBean> yearList) {
        this.yearList = yearList;
    }

    public List<PartnerPeriodGoodsBean> getPartnerPeriodGoods() {
        return partnerPeriodGoods;
    }

    public void setPartnerPeriodGoods(List<PartnerPeriodGoodsBean> partnerPeriodGoods) {
        this.partnerPeriodGoods = partnerPeriodGoods;
    }

    public List<TeacherListBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherListBean> teacherList) {
        this.teacherList = teacherList;
    }

    public List<NoticeListBean> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeListBean> noticeList) {
        this.noticeList = noticeList;
    }

    /**
     * Wraps one String so the root can treat the notice as a nested object. Like the other nested
     * types it is static, so it can be created without a HomeBean instance.
     */
    public static class NoticeBean implements Serializable{

        private String notice;

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }
    }

    /**
     * Flat record of thirteen String fields with no nesting. Identifiers, dates and yes/no-style
     * values are all kept as text, so this class does no date parsing, number conversion or range
     * checking. Any caller that needs a number or a date must convert the string itself and handle
     * null.
     */
    public static class StudyCenterBean implements Serializable{

        private String partnerPeriodID;
        private String ccID;
        /**
         * Although the name reads like a boolean, the field is a String, so a test on it must
         * compare text with equals, not ==. A null value passes through unchanged, so calling
         * equals on the field itself throws NullPointerException when it was never set. Putting
         * the constant first avoids this.
         */
        private String isNeedExam;
        private String courseStudyDate;
        private String isDownCourse;
        private String courseRemark;
        private String isCourseQuestionnaire;
        private String isPartformEvaluate;
        private String courseQuestionnaireId;
        private String isRequiredCourse;
        /**
         * Stored exactly as set. Comparing two such dates as Strings orders them character by
         * character, which matches time order only if both use the same zero-padded format.
         */
        private String buyEndDate;
        private String creditSelect;
        /**
         * This field is declared last but its accessors come first. Declaration order has no
         * effect on access, though Java serialization records fields by name, so renaming it
         * changes the serialized form.
         */
        private String phonePopUpType;

        public String getPhonePopUpType() {
            return phonePopUpType;
        }

        public void setPhonePopUpType(String phonePopUpType) {
            this.phonePopUpType = phonePopUpType;
        }

        public String getCreditSelect() {
            return creditSelect;
        }

        public void setCreditSelect(String creditSelect) {
            this.creditSelect = creditSelect;
        }

        public String getPartnerPeriodID() {
            return partnerPeriodID;
        }

        public void setPartnerPeriodID(String partnerPeriodID) {
            this.partnerPeriodID = partnerPeriodID;
        }

        public String getCcID() {
            return ccID;
        }

        public void setCcID(String ccID) {
            this.ccID = ccID;
        }

        public String getIsNeedExam() {
            return isNeedExam;
        }

        public void setIsNeedExam(String isNeedExam) {
            this.isNeedExam = isNeedExam;
        }

        public String getCourseStudyDate() {
            return courseStudyDate;
        }

        public void setCourseStudyDate(String courseStudyDate) {
            this.courseStudyDate = courseStudyDate;
        }

        public String getIsDownCourse() {
            return isDownCourse;
        }

        public void setIsDownCourse(String isDownCourse) {
            this.isDownCourse = isDownCourse;
        }

        public String getCourseRemark() {
            return courseRemark;
        }

        public void setCourseRemark(String courseRemark) {
            this.courseRemark = courseRemark;
        }

        public String getIsCourseQuestionnaire() {
            return isCourseQuestionnaire;
        }

        public void setIsCourseQuestionnaire(String isCourseQuestionnaire) {
            this.isCourseQuestionnaire = isCourseQuestionnaire;
        }

        public String getIsPartformEvaluate() {
            return isPartformEvaluate;
        }

        public void setIsPartformEvaluate(String isPartformEvaluate) {
            this.isPartformEvaluate = isPartformEvaluate;
        }

        public String getCourseQuestionnaireId() {
            return courseQuestionnaireId;
        }

        public void setCourseQuestionnaireId(String courseQuestionnaireId) {
            this.courseQuestionnaireId = courseQuestionnaireId;
        }

        public String getIsRequiredCourse() {
            return isRequiredCourse;
        }

        public void setIsRequiredCourse(String isRequiredCourse) {
            this.isRequiredCourse = isRequiredCourse;
        }

        public String getBuyEndDate() {
            return buyEndDate;
        }

        public void setBuyEndDate(String buyEndDate) {
            this.buyEndDate = buyEndDate;
        }
    }

    /**
     * Three-String holder used as the element type of the slideshow list on the root. Its three
     * values are stored and returned verbatim with no URL parsing or checking, so a malformed or
     * empty value is only detected by whatever consumes it.
     */
    public static class SlideshowListBean implements Serializable{

        private String url;
        private String href;
        private String target;

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 学年列表
     */
    public static class YearListBean implements Serializable{
        /**
         * This holder carries over sixty String fields and no other types. Scores, counts,
         * minutes, flags and dates all arrive as text, so arithmetic on them needs explicit
         * parsing. For example, Integer.parseInt("60") gives 60, but Integer.parseInt(null) or
         * parseInt("") throws NumberFormatException, and "60.5" needs Double.parseDouble instead.
         */
        private String buyEndTime;
        private String isYearQuestionnaire;
        private String yearName;
        private String isAppExamCheck;
        private String appExamBeforeNum;
        private String appBeforeValidateNum;
        private String appExamingNum;
        private String appExamingValidateNum;
        private String checkRemark;
        private String accountId;
        private String accountDate;
        private String creditType;
        /**
         * These three String values are stored together but never validated against each other. A
         * flag can be set without a time or URL, and nothing here enforces that they agree.
         */
        private String listenCallbackFlag;
        private String listenCallbackTime;
        private String listenCallbackUrl;
        private String studyState;
        /**
         * Both credit values are text. A comparison such as creditStudy against creditTotalNeed
         * must parse both first. Compared as Strings, "9" sorts after "10" because '9' is greater
         * than '1', which inverts the numeric result.
         */
        private String creditTotalNeed;
        private String creditStudy;
        private String printCertificate;
        private String apExam;
        private String popUpType;
        private String popUpTime;
        private String timeLineDragFlag;

        /**
         * Practice settings occupy this group. The counts and per-question scores here are
         * independent strings; nothing in this class derives a total from them or checks that a
         * stored total equals the sum of parts.
         */
        private String apPractice;
        private String studyNextPrerequisite;
        private String needPractice;
        private String maxPracticeNum;
        private String practicePassScore;
        private String practiceTotalScore;
        private String practiceExamMinutes;
        private String practiceSingleNum;
        private String practiceSinglePerScore;
        private String practiceMultiNum;
        private String practiceMultiPerScore;
        private String practiceJudgeNum;
        private String practiceJudgePerScore;
        private String practiceShowAnswer;
        private String practiceShowAnswerInfo;
        /**
         * Exam settings mirror the practice group field for field, plus the examQuestionFrom
         * field. The two groups are separate values, so changing one never updates the other.
         */
        private String examRequired;
        private String examPassScore;
        private String maxExamNum;
        private String examQuestionFrom;
        private String examTotalScore;
        private String examExamMinutes;
        private String examSingleNum;
        private String examSinglePerScore;
        private String examMultiNum;
        private String examMultiPerScore;
        private String examJudgeNum;
        private String examJudgePerScore;
        private String examShowAnswer;
        private String examShowAnswerInfo;
        private String isShowPracticeScore;
        /**
         * Kept exactly as set with no mapping to choices. Any branching on this value happens
         * outside the holder and must handle null.
         */
        private String notpassWhattodo;
        private String isPay;

        /**
         * Simulation settings form a third parallel group alongside practice and exam. The
         * single-count field is spelled simulationSingleNuml, unlike practiceSingleNum and
         * examSingleNum.
         */
        private String simulationRequired;
        private String simulationPassScore;
        private String simulationTotalScore;
        private String simulationExamMinutes;
        private String simulationSingleNuml;
        private String simulationSinglePerScore;
        private String simulationMultiNum;
        private String simulationMultiPerScore;
        private String simulationJudgeNum;
        private String simulationJudgePerScore;
        private String simulationShowAnswer;
        private String simulationShowAnswerInfo;

        public String getBuyEndTime() {
            return buyEndTime;
        }

        public void setBuyEndTime(String buyEndTime) {
            this.buyEndTime = buyEndTime;
        }

        public String getSimulationRequired() {
            return simulationRequired;
        }

        public void setSimulationRequired(String simulationRequired) {
            this.simulationRequired = simulationRequired;
        }

        public String getSimulationPassScore() {
            return simulationPassScore;
        }

        public void setSimulationPassScore(String simulationPassScore) {
            this.simulationPassScore = simulationPassScore;
        }

        public String getSimulationTotalScore() {
            return simulationTotalScore;
        }

        public void setSimulationTotalScore(String simulationTotalScore) {
            this.simulationTotalScore = simulationTotalScore;
        }

        public String getSimulationExamMinutes() {
            return simulationExamMinutes;
        }

        public void setSimulationExamMinutes(String simulationExamMinutes) {
            this.simulationExamMinutes = simulationExamMinutes;
        }

        /**
         * The getter and setter keep the simulationSingleNuml spelling, so its bean property name
         * differs from the matching practice and exam names. Renaming any of these changes the
         * serialized field name too.
         */
        public String getSimulationSingleNuml() {
            return simulationSingleNuml;
        }

        public void setSimulationSingleNuml(String simulationSingleNuml) {
            this.simulationSingleNuml = simulationSingleNuml;
        }

        public String getSimulationSinglePerScore() {
            return simulationSinglePerScore;
        }

        public void setSimulationSinglePerScore(String simulationSinglePerScore) {
            this.simulationSinglePerScore = simulationSinglePerScore;
        }

        public String getSimulationMultiNum() {
            return simulationMultiNum;
        }

        public void setSimulationMultiNum(String simulationMultiNum) {
            this.simulationMultiNum = simulationMultiNum;
        }

        public String getSimulationMultiPerScore() {
            return simulationMultiPerScore;
        }

        public void setSimulationMultiPerScore(String simulationMultiPerScore) {
            this.simulationMultiPerScore = simulationMultiPerScore;
        }

        public String getSimulationJudgeNum() {
            return simulationJudgeNum;
        }

        public void setSimulationJudgeNum(String simulationJudgeNum) {
            this.simulationJudgeNum = simulationJudgeNum;
        }

        public String getSimulationJudgePerScore() {
            return simulationJudgePerScore;
        }

        public void setSimulationJudgePerScore(String simulationJudgePerScore) {
            this.simulationJudgePerScore = simulationJudgePerScore;
        }

        public String getSimulationShowAnswer() {
            return simulationShowAnswer;
        }

        public void setSimulationShowAnswer(String simulationShowAnswer) {
            this.simulationShowAnswer = simulationShowAnswer;
        }

        public String getSimulationShowAnswerInfo() {
            return simulationShowAnswerInfo;
        }

        public void setSimulationShowAnswerInfo(String simulationShowAnswerInfo) {
            this.simulationShowAnswerInfo = simulationShowAnswerInfo;
        }

        public String getIsYearQuestionnaire() {
            return isYearQuestionnaire;
        }

        public void setIsYearQuestionnaire(String isYearQuestionnaire) {
            this.isYearQuestionnaire = isYearQuestionnaire;
        }

        public String getPrintCertificate() {
            return printCertificate;
        }

        public void setPrintCertificate(String printCertificate) {
            this.printCertificate = printCertificate;
        }

        public String getApExam() {
            return apExam;
        }

        public void setApExam(String apExam) {
            this.apExam = apExam;
        }

        public String getYearName() {
            return yearName;
        }

        public void setYearName(String yearName) {
            this.yearName = yearName;
        }

        public String getIsPay() {
            return isPay;
        }

        public void setIsPay(String isPay) {
            this.isPay = isPay;
        }

        public String getPopUpType() {
            return popUpType;
        }

        public void setPopUpType(String popUpType) {
            this.popUpType = popUpType;
        }

        public String getPopUpTime() {
            return popUpTime;
        }

        public void setPopUpTime(String popUpTime) {
            this.popUpTime = popUpTime;
        }

        public String getTimeLineDragFlag() {
            return timeLineDragFlag;
        }

        public void setTimeLineDragFlag(String timeLineDragFlag) {
            this.timeLineDragFlag = timeLineDragFlag;
        }

        public String getApPractice() {
            return apPractice;
        }

        public void setApPractice(String apPractice) {
            this.apPractice = apPractice;
        }

        public String getNeedPractice() {
            return needPractice;
        }

        public void setNeedPractice(String needPractice) {
            this.needPractice = needPractice;
        }

        /**
         * The pass score is text. Deciding pass or fail means parsing both this and the achieved
         * score as numbers; comparing the Strings directly can give wrong answers, as "100" is
         * less than "90" when compared character by character.
         */
        public String getPracticePassScore() {
            return practicePassScore;
        }

        public void setPracticePassScore(String practicePassScore) {
            this.practicePassScore = practicePassScore;
        }

        /**
         * Holds the allowed attempt count as text. Nothing here counts attempts or caps them; any
         * limit check must parse this value, and a null or non-numeric value needs handling before
         * the comparison.
         */
        public String getMaxPracticeNum() {
            return maxPracticeNum;
        }

        public void setMaxPracticeNum(String maxPracticeNum) {
            this.maxPracticeNum = maxPracticeNum;
        }


        public String getStudyNextPrerequisite() {
            return studyNextPrerequisite;
        }

        public void setStudyNextPrerequisite(String studyNextPrerequisite) {
            this.studyNextPrerequisite = studyNextPrerequisite;
        }

        public String getPracticeTotalScore() {
            return practiceTotalScore;
        }

        public void setPracticeTotalScore(String practiceTotalScore) {
            this.practiceTotalScore = practiceTotalScore;
        }

        public String getPracticeExamMinutes() {
            return practiceExamMinutes;
        }

        public void setPracticeExamMinutes(String practiceExamMinutes) {
            this.practiceExamMinutes = practiceExamMinutes;
        }

        public String getPracticeSingleNum() {
            return practiceSingleNum;
        }

        public void setPracticeSingleNum(String practiceSingleNum) {
            this.practiceSingleNum = practiceSingleNum;
        }

        public String getPracticeSinglePerScore() {
            return practiceSinglePerScore;
        }

        public void setPracticeSinglePerScore(String practiceSinglePerScore) {
            this.practiceSinglePerScore = practiceSinglePerScore;
        }

        public String getPracticeMultiNum() {
            return practiceMultiNum;
        }

        public void setPracticeMultiNum(String practiceMultiNum) {
            this.practiceMultiNum = practiceMultiNum;
        }

        public String getPracticeMultiPerScore() {
            return practiceMultiPerScore;
        }

        public void setPracticeMultiPerScore(String practiceMultiPerScore) {
            this.practiceMultiPerScore = practiceMultiPerScore;
        }

        public String getPracticeJudgeNum() {
            return practiceJudgeNum;
        }

        public void setPracticeJudgeNum(String practiceJudgeNum) {
            this.practiceJudgeNum = practiceJudgeNum;
        }

        public String getPracticeJudgePerScore() {
            return practiceJudgePerScore;
        }

        public void setPracticeJudgePerScore(String practiceJudgePerScore) {
            this.practiceJudgePerScore = practiceJudgePerScore;
        }

        public String getPracticeShowAnswer() {
            return practiceShowAnswer;
        }

        public void setPracticeShowAnswer(String practiceShowAnswer) {
            this.practiceShowAnswer = practiceShowAnswer;
        }

        public String getPracticeShowAnswerInfo() {
            return practiceShowAnswerInfo;
        }

        public void setPracticeShowAnswerInfo(String practiceShowAnswerInfo) {
            this.practiceShowAnswerInfo = practiceShowAnswerInfo;
        }

        public String getExamRequired() {
            return examRequired;
        }

        public void setExamRequired(String examRequired) {
            this.examRequired = examRequired;
        }

        public String getExamPassScore() {
            return examPassScore;
        }

        public void setExamPassScore(String examPassScore) {
            this.examPassScore = examPassScore;
        }

        /**
         * The exam counterpart of maxPracticeNum; it is stored independently, so the two limits
         * can differ or be unset separately.
         */
        public String getMaxExamNum() {
            return maxExamNum;
        }

        public void setMaxExamNum(String maxExamNum) {
            this.maxExamNum = maxExamNum;
        }

        public String getExamQuestionFrom() {
            return examQuestionFrom;
        }

        public void setExamQuestionFrom(String examQuestionFrom) {
            this.examQuestionFrom = examQuestionFrom;
        }

        public String getExamTotalScore() {
            return examTotalScore;
        }

        public void setExamTotalScore(String examTotalScore) {
            this.examTotalScore = examTotalScore;
        }

        public String getExamExamMinutes() {
            return examExamMinutes;
        }

        public void setExamExamMinutes(String examExamMinutes) {
            this.examExamMinutes = examExamMinutes;
        }

        public String getExamSingleNum() {
            return examSingleNum;
        }

        public void setExamSingleNum(String examSingleNum) {
            this.examSingleNum = examSingleNum;
        }

        public String getExamSinglePerScore() {
            return examSinglePerScore;
        }

        public void setExamSinglePerScore(String examSinglePerScore) {
            this.examSinglePerScore = examSinglePerScore;
        }

        public String getExamMultiNum() {
            return examMultiNum;
        }

        public void setExamMultiNum(String examMultiNum) {
            this.examMultiNum = examMultiNum;
        }

        public String getExamMultiPerScore() {
            return examMultiPerScore;
        }

        public void setExamMultiPerScore(String examMultiPerScore) {
            this.examMultiPerScore = examMultiPerScore;
        }

        public String getExamJudgeNum() {
            return examJudgeNum;
        }

        public void setExamJudgeNum(String examJudgeNum) {
            this.examJudgeNum = examJudgeNum;
        }

        public String getExamJudgePerScore() {
            return examJudgePerScore;
        }

        public void setExamJudgePerScore(String examJudgePerScore) {
            this.examJudgePerScore = examJudgePerScore;
        }

        public String getExamShowAnswer() {
            return examShowAnswer;
        }

        public void setExamShowAnswer(String examShowAnswer) {
            this.examShowAnswer = examShowAnswer;
        }

        public String getExamShowAnswerInfo() {
            return examShowAnswerInfo;
        }

        public void setExamShowAnswerInfo(String examShowAnswerInfo) {
            this.examShowAnswerInfo = examShowAnswerInfo;
        }

        public String getIsShowPracticeScore() {
            return isShowPracticeScore;
        }

        public void setIsShowPracticeScore(String isShowPracticeScore) {
            this.isShowPracticeScore = isShowPracticeScore;
        }

        public String getNotpassWhattodo() {
            return notpassWhattodo;
        }

        public void setNotpassWhattodo(String notpassWhattodo) {
            this.notpassWhattodo = notpassWhattodo;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getAccountDate() {
            return accountDate;
        }

        public void setAccountDate(String accountDate) {
            this.accountDate = accountDate;
        }

        public String getCreditType() {
            return creditType;
        }

        public void setCreditType(String creditType) {
            this.creditType = creditType;
        }

        public String getListenCallbackFlag() {
            return listenCallbackFlag;
        }

        public void setListenCallbackFlag(String listenCallbackFlag) {
            this.listenCallbackFlag = listenCallbackFlag;
        }

        public String getListenCallbackTime() {
            return listenCallbackTime;
        }

        public void setListenCallbackTime(String listenCallbackTime) {
            this.listenCallbackTime = listenCallbackTime;
        }

        public String getListenCallbackUrl() {
            return listenCallbackUrl;
        }

        public void setListenCallbackUrl(String listenCallbackUrl) {
            this.listenCallbackUrl = listenCallbackUrl;
        }

        public String getStudyState() {
            return studyState;
        }

        public void setStudyState(String studyState) {
            this.studyState = studyState;
        }

        public String getCreditTotalNeed() {
            return creditTotalNeed;
        }

        public void setCreditTotalNeed(String creditTotalNeed) {
            this.creditTotalNeed = creditTotalNeed;
        }

        public String getCreditStudy() {
            return creditStudy;
        }

        public void setCreditStudy(String creditStudy) {
            this.creditStudy = creditStudy;
        }
        /**
         * The four numeric-looking fields that follow are independent strings, like every other
         * field in this holder. None is compared with or derived from another inside this class.
         */
        public String getIsAppExamCheck() {
            return isAppExamCheck;
        }

        public void setIsAppExamCheck(String isAppExamCheck) {
            this.isAppExamCheck = isAppExamCheck;
        }

        public String getAppExamBeforeNum() {
            return appExamBeforeNum;
        }

        public void setAppExamBeforeNum(String appExamBeforeNum) {
            this.appExamBeforeNum = appExamBeforeNum;
        }

        public String getAppBeforeValidateNum() {
            return appBeforeValidateNum;
        }

        public void setAppBeforeValidateNum(String appBeforeValidateNum) {
            this.appBeforeValidateNum = appBeforeValidateNum;
        }

        public String getAppExamingNum() {
            return appExamingNum;
        }

        public void setAppExamingNum(String appExamingNum) {
            this.appExamingNum = appExamingNum;
        }

        public String getAppExamingValidateNum() {
            return appExamingValidateNum;
        }

        public void setAppExamingValidateNum(String appExamingValidateNum) {
            this.appExamingValidateNum = appExamingValidateNum;
        }

        public String getCheckRemark() {
            return checkRemark;
        }

        public void setCheckRemark(String checkRemark) {
            this.checkRemark = checkRemark;
        }
    }

    /**
     * Adds one grouping level. Each element of the root's partnerPeriodGoods list pairs a year
     * string with its own list of goods, so reaching a lecturer takes three list steps: root list,
     * then this goods list, then the lecturer list.
     */
    public static class PartnerPeriodGoodsBean implements Serializable{
        private String year;
        /**
         * Null and empty are distinct states here as on the root. A year entry can exist with no
         * goods list at all, so iterating it needs a null check first.
         */
        private List<PartnerPeriodGoodBean> partnerPeriodGood;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public List<PartnerPeriodGoodBean> getPartnerPeriodGood() {
            return partnerPeriodGood;
        }

        public void setPartnerPeriodGood(List<PartnerPeriodGoodBean> partnerPeriodGood) {
            this.partnerPeriodGood = partnerPeriodGood;
        }

        /**
         * Static and nested two levels deep. Code outside must name it as
         * HomeBean.PartnerPeriodGoodsBean.PartnerPeriodGoodBean or import it, and it can be
         * created on its own without either enclosing class being instantiated.
         */
        public static class PartnerPeriodGoodBean implements Serializable{

            private String lessonCountType;
            private String coursePrice;
            private String studyNum;
            private String isBuy;
            private String commodityCategoryId;

            /**
             * This is the only list at this level. Declaring it among the String fields has no
             * effect on access; it still needs a Serializable concrete list for the root to
             * serialize.
             */
            private List<LecturerListBean> lecturerList;

            private String courseName;
            private String studyRuleId;
            private String periodGoodsId;
            private String sumCredits;

            public String getPeriodGoodsId() {
                return periodGoodsId;
            }

            public void setPeriodGoodsId(String periodGoodsId) {
                this.periodGoodsId = periodGoodsId;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getStudyRuleId() {
                return studyRuleId;
            }

            public void setStudyRuleId(String studyRuleId) {
                this.studyRuleId = studyRuleId;
            }

            public String getSumCredits() {
                return sumCredits;
            }

            public void setSumCredits(String sumCredits) {
                this.sumCredits = sumCredits;
            }

            public String getLessonCountType() {
                return lessonCountType;
            }

            public void setLessonCountType(String lessonCountType) {
                this.lessonCountType = lessonCountType;
            }

            /**
             * The price is kept as text, so no rounding happens in this class. "19.90" comes back
             * exactly as set, and any sum or comparison must parse it first.
             */
            public String getCoursePrice() {
                return coursePrice;
            }

            public void setCoursePrice(String coursePrice) {
                this.coursePrice = coursePrice;
            }

            public String getStudyNum() {
                return studyNum;
            }

            public void setStudyNum(String studyNum) {
                this.studyNum = studyNum;
            }

            /**
             * Despite the yes/no-style name this is a String; checks must use equals, and a
             * never-set value is null rather than false.
             */
            public String getIsBuy() {
                return isBuy;
            }

            public void setIsBuy(String isBuy) {
                this.isBuy = isBuy;
            }

            public String getCommodityCategoryId() {
                return commodityCategoryId;
            }

            public void setCommodityCategoryId(String commodityCategoryId) {
                this.commodityCategoryId = commodityCategoryId;
            }

            public List<LecturerListBean> getLecturerList() {
                return lecturerList;
            }

            public void setLecturerList(List<LecturerListBean> lecturerList) {
                this.lecturerList = lecturerList;
            }

            /**
             * Innermost holder of the goods branch, made of three Strings. Its instances are
             * reached only through a PartnerPeriodGoodBean's lecturer list, and each good keeps
             * its own list, so the same lecturer may appear as separate objects under different
             * goods.
             */
            public static class LecturerListBean implements Serializable{
                private String lecturerId;
                private String lecturerName;
                private String lecturerPicPath;

                public String getLecturerId() {
                    return lecturerId;
                }

                public void setLecturerId(String lecturerId) {
                    this.lecturerId = lecturerId;
                }

                public String getLecturerName() {
                    return lecturerName;
                }

                public void setLecturerName(String lecturerName) {
                    this.lecturerName = lecturerName;
                }

                public String getLecturerPicPath() {
                    return lecturerPicPath;
                }

                public void setLecturerPicPath(String lecturerPicPath) {
                    this.lecturerPicPath = lecturerPicPath;
                }
            }
        }
    }

    /**
     * Element type of the root's teacher list. It is unrelated to LecturerListBean even though
     * both hold an id, a name and an image string; nothing links or merges the two lists.
     */
    public static class TeacherListBean implements Serializable{
        private String teacherId;
        private String teacherName;
        private String teacherImg;
        private String teacherDescription;

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherDescription() {
            return teacherDescription;
        }

        public void setTeacherDescription(String teacherDescription) {
            this.teacherDescription = teacherDescription;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public void setTeacherImg(String teacherImg) {
            this.teacherImg = teacherImg;
        }
    }

    /**
     * Element type of the root's noticeList, with six String fields. It is independent of
     * NoticeBean: setting one never fills the other.
     */
    public static class NoticeListBean implements Serializable{
        private String noticeTitle;
        private String noticeContent;
        private String noticeId;
        /**
         * The date is kept as text. Sorting notices by this field compares characters, so dates in
         * the same zero-padded format order correctly, while mixed formats do not.
         */
        private String noticeDate;
        private String noticeImg;
        /**
         * The type is stored as text with no allowed set. Any code branching on it must compare
         * with equals and decide what to do with null or unknown values.
         */
        private String noticeType;

        public String getNoticeImg() {
            return noticeImg;
        }

        public void setNoticeImg(String noticeImg) {
            this.noticeImg = noticeImg;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getNoticeDate() {
            return noticeDate;
        }

        public void setNoticeDate(String noticeDate) {
            this.noticeDate = noticeDate;
        }

        public String getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(String noticeType) {
            this.noticeType = noticeType;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        /**
         * Last setter of the tree. Like every setter in this file it assigns the reference
         * directly and returns nothing, so callers get no signal that a value was null, empty or
         * replaced an earlier one.
         */
        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }
    }
}
