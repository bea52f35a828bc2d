/*
 * Presenter and view interfaces for the course center: courses load by partner id, optionally
 * filtered by year, orders go out as a JSON body, and results return through getCoursesSuccess and
 * buySuccess.
 */
package com.allenex.lib.order_module;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.order_module.bean.BuyCourseBean;
import com.allenex.lib.order_module.bean.OrderSuccessBean;

public class CourseCenterContract {
    interface CourseCenterPresenter extends BaseContract.BasePresenter<CourseCenterView> {
        void getCourses(String partnerId);

        void getCourses(String partnerId, String year);

        void buy(String json);
    }

    interface CourseCenterView extends BaseContract.BaseView {
        void getCoursesSuccess(BaseBean<BuyCourseBean> buyCourseBean, String type);

        void buySuccess(OrderSuccessBean bean);
    }
}
