package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.PartnerBean;
import com.allenex.lib.base_module.mvp.BaseContract;

/**
 * Organisation picker: the provinces, cities and partners to choose from.
 */
public interface CEPartnerContract {

    interface PartnerView extends BaseContract.BaseView {
        void getDataSuccess(PartnerBean bean);
    }

    interface PartnerPresenter extends BaseContract.BasePresenter<PartnerView> {
        //获取机构列表
        void getData();
    }
}
