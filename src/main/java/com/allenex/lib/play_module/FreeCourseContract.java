/*
 * MVP contract for the free-course screen: a single detail request whose successful CourseDetail
 * result comes back through getVideoDetailSuccess.
 */
package com.allenex.lib.play_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.play_module.db.CourseDetail;

public interface FreeCourseContract {

    interface FreeCourseView extends BaseContract.BaseView {
        void getVideoDetailSuccess(CourseDetail courseDetailBean);
    }

    interface FreeCoursePresenter extends BaseContract.BasePresenter<FreeCourseView> {
        void getVideoDetail(String cwCode, String userCode, String year, String popUpType, String popUpTime);

    }
}
