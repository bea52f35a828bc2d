/*
 * Pairs the information screen's view, which receives a loaded ApplyInfoBean, with a presenter
 * offering two applyInfo overloads: load by partner id, or submit a field map.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.buyandselect_module.bean.ApplyInfoBean;

import java.util.Map;

public interface ApplyInfoContract {
    interface ApplyInfoView extends BaseContract.BaseView {
        void getApplyInfo(ApplyInfoBean applyInfoBean);
    }

    interface ApplyInfoPresenter extends BaseContract.BasePresenter<ApplyInfoView> {
        void applyInfo(String partnerID);
        /**
         * 提交信息
         */
        void applyInfo(Map<String, String> map);
    }
}
