/*
 * Pairs a view that receives the class record result with a presenter that requests it by year
 * name and user code.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.CEClassRecordBean;
import com.allenex.lib.base_module.mvp.BaseContract;

public interface CEClassRecoreContract {


    interface ClassRecoreView extends BaseContract.BaseView {
        void getClassRecordSuccess(CEClassRecordBean cClassRecordBean);
    }

    interface ClassRecorePresenter extends BaseContract.BasePresenter<ClassRecoreView> {

        void getClassRecord(String year, String userCode);
    }
}
