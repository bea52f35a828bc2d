package com.allenex.lib.download_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课中防作弊考题 (a question popped up during playback). questionType "1" single choice, "2" multiple
 * choice, anything else true/false; questionAnswer holds the option values of the right answer, comma
 * separated for multiple choice ("Y"/"N" for true/false); questionCotent is HTML. popUpTime is the
 * second of the video at which the question pops up (a knowledge point, popUpType "1").
 */
public class CourseVedioQuestion implements Serializable {
    private static final long serialVersionUID = 1L;

    private String questionType;
    private String questionAnswer;
    private String questionCotent;
    private List<VedioQuestionSelection> questionOptionDtos;
    private String popUpTime;

    public String getPopUpTime() {
        return popUpTime;
    }

    public void setPopUpTime(String popUpTime) {
        this.popUpTime = popUpTime;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public String getQuestionCotent() {
        return questionCotent;
    }

    public void setQuestionCotent(String questionCotent) {
        this.questionCotent = questionCotent;
    }

    public List<VedioQuestionSelection> getQuestionOptionDtos() {
        return questionOptionDtos;
    }

    public void setQuestionOptionDtos(List<VedioQuestionSelection> questionOptionDtos) {
        this.questionOptionDtos = questionOptionDtos;
    }

    /**
     * 选项: optionValue is the letter ("A"), optionContent its text; isChecked 1 while the student has
     * it ticked (kept on the item, 0 by default).
     */
    public static class VedioQuestionSelection implements Serializable {
        private static final long serialVersionUID = 1L;

        private String optionValue;
        private String optionContent;
        private int isChecked;

        public String getOptionValue() {
            return optionValue;
        }

        public void setOptionValue(String optionValue) {
            this.optionValue = optionValue;
        }

        public String getOptionContent() {
            return optionContent;
        }

        public void setOptionContent(String optionContent) {
            this.optionContent = optionContent;
        }

        public int getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(int isChecked) {
            this.isChecked = isChecked;
        }
    }
}
