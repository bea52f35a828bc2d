package com.allenex.lib.live_module.provider;

import com.allenex.lib.live_module.bean.BaseRes;

/**
 * A server answer that is not a success, as an error of the stream: its code and message.
 */
public class ApiException extends Exception {

    private final int code;
    private String msg;

    public ApiException(BaseRes res) {
        this(res.getCode(), res.getMsg());
    }

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
