package com.allenex.lib.download_module.bean;

import java.io.Serializable;

/**
 * 我的课程（学年下已选的课程）。Only a list element type in the offline course list.
 */
public class MyCourse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cwCode;// 课程代码
    private String cwName;// 课程名称

    public String getCwCode() {
        return cwCode;
    }

    public void setCwCode(String cwCode) {
        this.cwCode = cwCode;
    }

    public String getCwName() {
        return cwName;
    }

    public void setCwName(String cwName) {
        this.cwName = cwName;
    }
}
