/*
 * Declares the MVP contract for study data. The presenter requests courses by login code and start
 * time, application info by phone number, and course rules and a listen check by login code and
 * class id; the view receives results through four callbacks.
 */
package com.allenex.app.dongaogxpx.fragment;

import com.allenex.app.dongaogxpx.bean.CourseBean;
import com.allenex.app.dongaogxpx.bean.MyAllCourse;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.order_module.bean.NeedWriteMessageBean;

public interface StudyContract {

    interface StudyContractView extends BaseContract.BaseView {
        void getMyCourseSuccess(BaseBean<MyAllCourse> data);

        void getApplyInfo(NeedWriteMessageBean data);

        void getCourseRuleSuccess(CourseBean courseBean);

        /**
         * Takes no data, so the view learns only that the check succeeded.
         */
        void getIsCanListenSuccess();
    }

    interface StudyContractPresenter extends BaseContract.BasePresenter<StudyContractView> {

        void getMyCourse(String loginCode, String startTime);

        void applyInfo(String phoneNum);

        void getCourseRule(String loginCode, String classId);

        void getIsCanListen(String loginCode, String classId);
    }
}
