package com.allenex.lib.play_module.bean;

/**
 * Envelope of an API answer, {"result":{"code":1,"msg":""},"body":...}, the same shape as
 * base_module.http.BaseBean. CourseHandOutFragment parses a handout answer that is not a URL with
 * it (code 9 = the account is logged in on another device).
 */
public class BaseBean<T> {

    private Result result;
    private T body;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public static class Result {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
