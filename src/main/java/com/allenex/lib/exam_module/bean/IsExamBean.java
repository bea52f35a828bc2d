package com.allenex.lib.exam_module.bean;

/**
 * Answer of rule/startExamCheck. examStatus "1" means the exam may start, and getExamPaper is then
 * the key that getMobilePaperApp takes to hand out the paper. Any other status comes with the two
 * messages shown on the exam card.
 */
public class IsExamBean {
    private String examStatus;
    private String message1;
    private String message2;
    private String getExamPaper;

    public String getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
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

    public String getGetExamPaper() {
        return getExamPaper;
    }

    public void setGetExamPaper(String getExamPaper) {
        this.getExamPaper = getExamPaper;
    }
}
