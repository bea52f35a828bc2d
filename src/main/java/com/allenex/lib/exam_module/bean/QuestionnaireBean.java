package com.allenex.lib.exam_module.bean;

/**
 * Answer of appPartnerQuestionnaireRelation/getQuestionnaireUrl: code "1" comes with the
 * questionnaire address wjurl.
 */
public class QuestionnaireBean {
    private String code;
    private String wjurl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWjurl() {
        return wjurl;
    }

    public void setWjurl(String wjurl) {
        this.wjurl = wjurl;
    }
}
