/*
 * Declares the splash contract: the presenter checks the version, with or without a partner id,
 * and the review status, and the view gets a success or failure callback for each.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.CheckReviewStatusBean;
import com.allenex.app.dongaogxpx.update.bean.UpdateInfo;
import com.allenex.lib.base_module.mvp.BaseContract;

public class CEWelcomeActivityContract {
    interface WelcomeView extends BaseContract.BaseView{
        void getCheckVersionSuccess(UpdateInfo bean);
        void getCheckVersionFailes();
        void getStatusDataSuccess(CheckReviewStatusBean bean);
        void getStatusDataFailes();
    }

    interface WelcomePresenter extends BaseContract.BasePresenter<WelcomeView>{
        void checkVersion(String partnerId);

        void checkVersion();
        void StatusData();
    }
}
