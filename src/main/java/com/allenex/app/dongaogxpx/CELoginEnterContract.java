/*
 * Defines how the login screen and its presenter talk: the presenter's secondLogin takes the
 * request parameters, and the view receives either the logged-in user or an error message.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.CESecendUser;
import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.Map;

public interface CELoginEnterContract {

    interface LoginEnterView extends BaseContract.BaseView {
        void getSecondLoginError(String msg);

        void getSecondLogin(CESecendUser bean);
    }

    interface LoginEnterPresenter extends BaseContract.BasePresenter<LoginEnterView> {
        void secondLogin(Map<String, String> params);
    }
}
