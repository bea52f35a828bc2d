package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The organisation's platform notices (notice/noticeList), newest first. The rows have the shape
 * of the home page's notices, so both lists share MessageListAdapter.
 */
public class MessageBean implements Serializable {

    private List<HomeBean.NoticeListBean> noticeList;

    public List<HomeBean.NoticeListBean> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<HomeBean.NoticeListBean> noticeList) {
        this.noticeList = noticeList;
    }
}
