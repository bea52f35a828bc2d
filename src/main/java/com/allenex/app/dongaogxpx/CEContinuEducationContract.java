/*
 * Pairs a view that receives the continuing-education data with a presenter whose parameterless
 * getData starts the load.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.CEContinuBean;
import com.allenex.lib.base_module.mvp.BaseContract;

public class CEContinuEducationContract {

    interface ContinuView extends BaseContract.BaseView {
        void getDataSuccess(CEContinuBean cContinuBean);
    }


    interface ContinuPresenter extends BaseContract.BasePresenter<ContinuView> {
        void getData();
    }


}
