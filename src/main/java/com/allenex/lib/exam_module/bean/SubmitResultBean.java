/*
 * Holds the graded result of one submitted paper as parsed from the server's answer. Each field is
 * plain text with only a getter and setter and no logic, so any comparison or arithmetic on the
 * scores or counts needs parsing first.
 */
package com.allenex.lib.exam_module.bean;

/**
 * Answer of syncUserAnswerToServerApp: the score the server computed from the submitted answers.
 * Numbers arrive as text.
 */
public class SubmitResultBean {
    private String examinationId;
    /**
     * Score reached.
     */
    private String score;
    /**
     * Maximum score of the paper. Like score and passScore it is text, so values must be compared
     * as numbers: "80" against "60" works either way, but as strings "100" sorts before "60".
     */
    private String totalScore;
    private String passScore;
    /**
     * "1" passed, "0" not passed.
     */
    private String isPass;
    /**
     * Questions answered right, out of questionNum.
     */
    private String rightNum;
    /**
     * Count of questions in the paper; with rightNum it gives, for example, "18" right of "20".
     */
    private String questionNum;

    public String getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getPassScore() {
        return passScore;
    }

    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public String getRightNum() {
        return rightNum;
    }

    public void setRightNum(String rightNum) {
        this.rightNum = rightNum;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }
}
