/*
 * Pairs a view that receives the FreeOpenBean answer with a presenter that opens a free course by
 * its goods id.
 */
package com.allenex.lib.order_module.fragment;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.order_module.bean.FreeOpenBean;

/**
 * Opening a free course without an order.
 */
public class FreeOpenContract {

    interface FreeOpenContractView extends BaseContract.BaseView {
        void freeOpenCourseSuccess(FreeOpenBean bean);
    }

    interface FreeOpenContractPresenetr extends BaseContract.BasePresenter<FreeOpenContractView> {
        void freeOpenCourse(String goodsId);
    }
}
