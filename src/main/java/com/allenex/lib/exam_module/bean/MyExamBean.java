package com.allenex.lib.exam_module.bean;

import java.util.List;

/**
 * Answer of login/getSecondLoginApp for the exam home: one entry per season, index 0 being the
 * season asked for. Every value is text, flags and counts included.
 */
public class MyExamBean {
    private List<YearListBean> yearList;

    public List<YearListBean> getYearList() {
        return yearList;
    }

    public void setYearList(List<YearListBean> yearList) {
        this.yearList = yearList;
    }

    public static class YearListBean {
        /**
         * season (year name) the entry belongs to
         */
        private String yearName;
        /**
         * "1" = the season allows taking the exam on the phone
         */
        private String apExam;
        /**
         * "0" study not finished, "-1" exam passed (completed), anything else may take the exam
         */
        private String isCompleteStudy;
        /**
         * number of single-choice questions of the formal exam (integer text)
         */
        private String examSingleNum;
        /**
         * number of multiple-choice questions (integer text)
         */
        private String examMultiNum;
        /**
         * number of true/false questions (integer text)
         */
        private String examJudgeNum;
        /**
         * minutes of the formal exam (integer text)
         */
        private String examExamMinutes;
        /**
         * full score of the formal exam
         */
        private String examTotalScore;
        /**
         * score needed to pass
         */
        private String examPassScore;
        /**
         * first status line of the card
         */
        private String message1;
        /**
         * second status line of the card
         */
        private String message2;
        /**
         * "0" = no simulation exam offered
         */
        private String simulationRequired;
        /**
         * formal attempts left; "0" disables the start button
         */
        private String examSurplusNum;
        /**
         * "1" = the formal exam shows the right answers
         */
        private String examShowAnswer;
        /**
         * "1" = the formal exam shows the score after submitting
         */
        private String isShowExamScore;
        /**
         * minutes of the simulation exam (integer text)
         */
        private String simulationExamMinutes;
        /**
         * "1" = the simulation shows the right answers
         */
        private String simulationShowAnswer;
        /**
         * "1" = the simulation shows the score after submitting
         */
        private String isShowSimulationScore;

        public String getYearName() {
            return yearName;
        }

        public void setYearName(String yearName) {
            this.yearName = yearName;
        }

        public String getApExam() {
            return apExam;
        }

        public void setApExam(String apExam) {
            this.apExam = apExam;
        }

        public String getIsCompleteStudy() {
            return isCompleteStudy;
        }

        public void setIsCompleteStudy(String isCompleteStudy) {
            this.isCompleteStudy = isCompleteStudy;
        }

        public String getExamSingleNum() {
            return examSingleNum;
        }

        public void setExamSingleNum(String examSingleNum) {
            this.examSingleNum = examSingleNum;
        }

        public String getExamMultiNum() {
            return examMultiNum;
        }

        public void setExamMultiNum(String examMultiNum) {
            this.examMultiNum = examMultiNum;
        }

        public String getExamJudgeNum() {
            return examJudgeNum;
        }

        public void setExamJudgeNum(String examJudgeNum) {
            this.examJudgeNum = examJudgeNum;
        }

        public String getExamExamMinutes() {
            return examExamMinutes;
        }

        public void setExamExamMinutes(String examExamMinutes) {
            this.examExamMinutes = examExamMinutes;
        }

        public String getExamTotalScore() {
            return examTotalScore;
        }

        public void setExamTotalScore(String examTotalScore) {
            this.examTotalScore = examTotalScore;
        }

        public String getExamPassScore() {
            return examPassScore;
        }

        public void setExamPassScore(String examPassScore) {
            this.examPassScore = examPassScore;
        }

        public String getMessage1() {
            return message1;
        }

        public void setMessage1(String message1) {
            this.message1 = message1;
        }

        public String getMessage2() {
            return message2;
        }

        public void setMessage2(String message2) {
            this.message2 = message2;
        }

        public String getSimulationRequired() {
            return simulationRequired;
        }

        public void setSimulationRequired(String simulationRequired) {
            this.simulationRequired = simulationRequired;
        }

        public String getExamSurplusNum() {
            return examSurplusNum;
        }

        public void setExamSurplusNum(String examSurplusNum) {
            this.examSurplusNum = examSurplusNum;
        }

        public String getExamShowAnswer() {
            return examShowAnswer;
        }

        public void setExamShowAnswer(String examShowAnswer) {
            this.examShowAnswer = examShowAnswer;
        }

        public String getIsShowExamScore() {
            return isShowExamScore;
        }

        public void setIsShowExamScore(String isShowExamScore) {
            this.isShowExamScore = isShowExamScore;
        }

        public String getSimulationExamMinutes() {
            return simulationExamMinutes;
        }

        public void setSimulationExamMinutes(String simulationExamMinutes) {
            this.simulationExamMinutes = simulationExamMinutes;
        }

        public String getSimulationShowAnswer() {
            return simulationShowAnswer;
        }

        public void setSimulationShowAnswer(String simulationShowAnswer) {
            this.simulationShowAnswer = simulationShowAnswer;
        }

        public String getIsShowSimulationScore() {
            return isShowSimulationScore;
        }

        public void setIsShowSimulationScore(String isShowSimulationScore) {
            this.isShowSimulationScore = isShowSimulationScore;
        }
    }
}
