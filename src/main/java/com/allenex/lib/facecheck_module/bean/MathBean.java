package com.allenex.lib.facecheck_module.bean;

import java.io.Serializable;

/**
 * Answer of the face match (face/api/match), parsed with fastjson from the raw response text:
 * {"result":{"code":"1","msg":""},"body":{"times":2}}.
 * result.code "1" = the face matches, "0" = it does not. body.times = attempts still left in this
 * check (0 = none left, -1 = no enrolled photo to compare with).
 */
public class MathBean implements Serializable {
    private Result result;
    private Body body;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Result implements Serializable {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static class Body implements Serializable {
        /**
         * Attempts left; -1 when the user has no enrolled photo.
         */
        private int times;

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }
}
