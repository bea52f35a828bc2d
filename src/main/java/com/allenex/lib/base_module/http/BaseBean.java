package com.allenex.lib.base_module.http;

/**
 * Envelope of every app API answer: {"result":{"code":1,"msg":""},"body":...}.
 * Code 1 is success; 9 means the account is logged in on another device; other codes carry a
 * message for the user in msg. Parsed by fastjson, so it keeps a no-argument constructor and
 * setters.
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
