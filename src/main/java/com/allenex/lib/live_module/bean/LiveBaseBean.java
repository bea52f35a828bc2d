package com.allenex.lib.live_module.bean;

/**
 * The live service's envelope {"Code":0,"Message":"","Data":...}: code 0 is success. A Data
 * object read into a String keeps its JSON text.
 */
public class LiveBaseBean<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
