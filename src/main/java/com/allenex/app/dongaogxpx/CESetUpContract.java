/*
 * Declares the settings screen's logout request and the view callback that receives its String
 * result.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.lib.base_module.mvp.BaseContract;

public interface CESetUpContract {

    interface CESetUpView extends BaseContract.BaseView {
        void logoutSuccess(String bean);

    }

    interface CESetUpPresenter extends BaseContract.BasePresenter<CESetUpView> {
        void logout();

    }
}
