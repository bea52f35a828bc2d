/*
 * Links a view that receives the push message list with a presenter that requests it for a user
 * code and partner id.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.buyandselect_module.bean.PushMsgListBean;

/**
 * Push message list.
 */
public interface MsgNotificationContract {

    interface MsgView extends BaseContract.BaseView {
        void getPushMsgList(PushMsgListBean pushMsgListBean);
    }

    interface MsgPresenter extends BaseContract.BasePresenter<MsgView> {
        void pushMsgList(String userCode, String partnerId);
    }
}
