/*
 * Pairs the study-flow view, which receives a CEStudyProcedureBean on success, with a presenter
 * that loads it by a string id.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.CEStudyProcedureBean;
import com.allenex.lib.base_module.mvp.BaseContract;

public class CEFlowContract {
    interface FlowView extends BaseContract.BaseView{
        void getDataSuccess(CEStudyProcedureBean bean);
    }

    interface FlowPresenter extends BaseContract.BasePresenter<FlowView>{
        void getData(String id);
    }
}
