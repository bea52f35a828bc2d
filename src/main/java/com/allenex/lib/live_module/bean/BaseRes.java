/*
 * Envelope of an API response: Result carries the code and message, and body the payload of type
 * T. The helpers read the code and message without failing when the result block is absent.
 */
package com.allenex.lib.live_module.bean;

/**
 * The app API's envelope {"result":{"code":1,"msg":""},"body":...}: code 1 is success.
 */
public class BaseRes<T> {

    public static final int CODE_SUCCESS = 1;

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

    /**
     * Success needs both a result block and code 1, so a missing result counts as failure.
     */
    public boolean isSuccess() {
        return result != null && result.getCode() == CODE_SUCCESS;
    }

    public int getCode() {
        // -1 when the response had no result block.
        return result == null ? -1 : result.getCode();
    }

    public String getMsg() {
        // "" when there is no result block, but a result whose msg was never set still gives null.
        return result == null ? "" : result.getMsg();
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
