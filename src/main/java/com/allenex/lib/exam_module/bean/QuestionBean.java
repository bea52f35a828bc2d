package com.allenex.lib.exam_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An exam or practice paper from getMobilePaperApp. It travels in fragment arguments, so it and
 * its parts are Serializable. The questions come grouped by type (all single-choice, then
 * multiple-choice, then true/false), which the answer sheet relies on. maked, sign and the
 * options' check are the student's state, kept on the same objects while the paper is answered.
 */
public class QuestionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id of this handed-out paper; the submit sends it back as examinationId.
     */
    private String examinationId;
    private String paperName;
    private List<QuestionListBean> questionList;

    public String getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    public static class QuestionListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String questionId;
        /**
         * "1" single choice, "2" multiple choice, "3" true/false (Const.CHOICETYPE_*).
         */
        private String choiceType;
        /**
         * Question stem, HTML.
         */
        private String title;
        /**
         * The right answer as shown to the student, e.g. "A" or "A,C".
         */
        private String realAnswer;
        private List<OptionListBean> optionList;
        /**
         * Answered (at least one option checked).
         */
        private boolean maked;
        /**
         * Marked by the student for a later look.
         */
        private boolean sign;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getChoiceType() {
            return choiceType;
        }

        public void setChoiceType(String choiceType) {
            this.choiceType = choiceType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRealAnswer() {
            return realAnswer;
        }

        public void setRealAnswer(String realAnswer) {
            this.realAnswer = realAnswer;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }

        public boolean isMaked() {
            return maked;
        }

        public void setMaked(boolean maked) {
            this.maked = maked;
        }

        public boolean isSign() {
            return sign;
        }

        public void setSign(boolean sign) {
            this.sign = sign;
        }
    }

    public static class OptionListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The option's letter ("A", "B", ... ; "对"/"错" style labels for true/false), shown as the
         * row prefix and sent back as the answer.
         */
        private String optionId;
        /**
         * Option text, HTML.
         */
        private String optionContent;
        private boolean check;

        public String getOptionId() {
            return optionId;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public String getOptionContent() {
            return optionContent;
        }

        public void setOptionContent(String optionContent) {
            this.optionContent = optionContent;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
