/*
 * Declares the interfaces linking the course detail screen and its presenter: the presenter loads
 * a detail by goods id and submits a JSON order, and the view receives each result.
 */
package com.allenex.lib.order_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.order_module.bean.CourseCenterDetailBean;
import com.allenex.lib.order_module.bean.OrderSuccessBean;

public class CourseCenterDetailContract {
    interface CourseCenterDetailPresenter extends BaseContract.BasePresenter<CourseCenterDetailView> {
        void getCourseDetail(String goodId);
        void buy(String s);
    }

    interface CourseCenterDetailView extends BaseContract.BaseView {
        void getCourseDetailSuccess(CourseCenterDetailBean bean);
        void buySuccess(OrderSuccessBean s);
    }
}
