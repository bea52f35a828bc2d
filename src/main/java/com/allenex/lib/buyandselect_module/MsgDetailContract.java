/*
 * Links a view that shows one push message to a presenter that fetches it by user code, device
 * token and message id.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.buyandselect_module.bean.PushMsgDetailBean;

/**
 * One push message in full.
 */
public interface MsgDetailContract {

    interface MsgDetailView extends BaseContract.BaseView {
        void getMsgDetail(PushMsgDetailBean pushMsgDetailBean);
    }

    interface MsgDetailPresenter extends BaseContract.BasePresenter<MsgDetailView> {
        void pushMsgDetail(String userCode, String deviceToken, String msgId);
    }
}
