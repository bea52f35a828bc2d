/*
 * Declares the presenter and view pair for category loading and a second login: the presenter
 * takes request parameter maps, and the view receives categories, the logged-in user, or a
 * second-login error message.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.CECategories;
import com.allenex.app.dongaogxpx.bean.CESecendUser;
import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.Map;

public interface CEClassificationContract {

    interface ClassificationPresenter extends BaseContract.BasePresenter<ClassificationView> {

        void classification(Map<String, String> params);

        void secondLogin(Map<String, String> params);
    }

    interface ClassificationView extends BaseContract.BaseView {
        void getClassification(CECategories cClassification);

        void getSecondLogin(CESecendUser cSecendUser);

        void getSecondLoginError(String msg);
    }
}
