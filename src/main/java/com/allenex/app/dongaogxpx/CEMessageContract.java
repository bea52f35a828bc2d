package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.MessageBean;
import com.allenex.app.dongaogxpx.bean.MessageInfoBean;
import com.allenex.lib.base_module.mvp.BaseContract;

/**
 * Platform notices: the list of an organisation and one notice in full.
 */
public interface CEMessageContract {

    interface CEMessageView extends BaseContract.BaseView {
        void getMessageListSuccess(MessageBean bean);

        void getMessageInfoSuccess(MessageInfoBean bean);
    }

    interface CEMessagePresenter extends BaseContract.BasePresenter<CEMessageView> {
        //公告列表
        void getMessageList(String partnerId);

        //公告详情
        void getMessageInfo(String noticeId);
    }
}
