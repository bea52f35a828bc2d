package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.WarmPromptDetailBean;
import com.allenex.lib.base_module.mvp.BaseContract;

/**
 * Contract of the study centre's prompt details (温馨提示).
 */
public interface WarmPromptDetailContract {

    interface WarmPromptDetailContractView extends BaseContract.BaseView {
        void getWarmDetailSuccess(WarmPromptDetailBean bean);
    }

    interface WarmPromptDetailContractPresenter extends BaseContract.BasePresenter<WarmPromptDetailContractView> {
        /**
         * Loads the prompts of the study account (year) accountId.
         */
        void getWarmDetail(String accountId);
    }
}
