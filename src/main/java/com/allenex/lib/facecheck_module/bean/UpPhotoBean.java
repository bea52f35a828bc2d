package com.allenex.lib.facecheck_module.bean;

import java.io.Serializable;

/**
 * Body of an image upload (ID photos for manual review, feedback with screenshots). Callers only
 * look at the envelope's result; the body may say what the server stored.
 */
public class UpPhotoBean implements Serializable {
    /**
     * Server-side state of the upload, e.g. the review state after ID photos were sent.
     */
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
