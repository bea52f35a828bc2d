package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;

/**
 * One study year ("season") of the user, as cached in BaseSp yearList / curYear (JSON written from
 * the home page's year list). It carries the same fields as the app's YearInfo, so that reading it
 * and writing it back keeps every field, plus showYear (label shown for the year), yearType ("2" =
 * a year that can't be chosen for course selection) and isStudentElective ("0" = no course
 * selection in that year). Every value is text, null when absent, except yearType and
 * isStudentElective: the home page's year list (which rewrites the cache) does not carry them, and
 * the course selection screen compares them without a null check, so they default to "" (no limit).
 */
public class YearInfo implements Serializable {

    private String isShowPracticeScore;
    private String accountDate;
    private String accountId;
    private String creditStudy;
    private String yearName;
    private String isPay;
    private String isYearQuestionnaire;
    private String timeLineDragFlag;
    private String creditTotalNeed;
    private String listenCallbackUrl;
    private String popUpType;
    private String listenCallbackTime;
    private String creditType;
    private String studyState;
    private String popUpTime;
    private String listenCallbackFlag;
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
    private String needPractice;
    private String practicePassScore;
    private String maxPracticeNum;
    private String studyNextPrerequisite;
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
    private String apPractice;
    private String apExam;
    private String notpassWhattodo;
    private String printCertificate;
    private String showYear;
    private String yearType = "";
    private String isStudentElective = "";

    public String getIsShowPracticeScore() {
        return isShowPracticeScore;
    }

    public void setIsShowPracticeScore(String isShowPracticeScore) {
        this.isShowPracticeScore = isShowPracticeScore;
    }

    public String getAccountDate() {
        return accountDate;
    }

    public void setAccountDate(String accountDate) {
        this.accountDate = accountDate;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCreditStudy() {
        return creditStudy;
    }

    public void setCreditStudy(String creditStudy) {
        this.creditStudy = creditStudy;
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

    public String getIsYearQuestionnaire() {
        return isYearQuestionnaire;
    }

    public void setIsYearQuestionnaire(String isYearQuestionnaire) {
        this.isYearQuestionnaire = isYearQuestionnaire;
    }

    public String getTimeLineDragFlag() {
        return timeLineDragFlag;
    }

    public void setTimeLineDragFlag(String timeLineDragFlag) {
        this.timeLineDragFlag = timeLineDragFlag;
    }

    public String getCreditTotalNeed() {
        return creditTotalNeed;
    }

    public void setCreditTotalNeed(String creditTotalNeed) {
        this.creditTotalNeed = creditTotalNeed;
    }

    public String getListenCallbackUrl() {
        return listenCallbackUrl;
    }

    public void setListenCallbackUrl(String listenCallbackUrl) {
        this.listenCallbackUrl = listenCallbackUrl;
    }

    public String getPopUpType() {
        return popUpType;
    }

    public void setPopUpType(String popUpType) {
        this.popUpType = popUpType;
    }

    public String getListenCallbackTime() {
        return listenCallbackTime;
    }

    public void setListenCallbackTime(String listenCallbackTime) {
        this.listenCallbackTime = listenCallbackTime;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public String getStudyState() {
        return studyState;
    }

    public void setStudyState(String studyState) {
        this.studyState = studyState;
    }

    public String getPopUpTime() {
        return popUpTime;
    }

    public void setPopUpTime(String popUpTime) {
        this.popUpTime = popUpTime;
    }

    public String getListenCallbackFlag() {
        return listenCallbackFlag;
    }

    public void setListenCallbackFlag(String listenCallbackFlag) {
        this.listenCallbackFlag = listenCallbackFlag;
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

    public String getNeedPractice() {
        return needPractice;
    }

    public void setNeedPractice(String needPractice) {
        this.needPractice = needPractice;
    }

    public String getPracticePassScore() {
        return practicePassScore;
    }

    public void setPracticePassScore(String practicePassScore) {
        this.practicePassScore = practicePassScore;
    }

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

    public String getApPractice() {
        return apPractice;
    }

    public void setApPractice(String apPractice) {
        this.apPractice = apPractice;
    }

    public String getApExam() {
        return apExam;
    }

    public void setApExam(String apExam) {
        this.apExam = apExam;
    }

    public String getNotpassWhattodo() {
        return notpassWhattodo;
    }

    public void setNotpassWhattodo(String notpassWhattodo) {
        this.notpassWhattodo = notpassWhattodo;
    }

    public String getPrintCertificate() {
        return printCertificate;
    }

    public void setPrintCertificate(String printCertificate) {
        this.printCertificate = printCertificate;
    }

    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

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
