package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.buyandselect_module.bean.AutoChoseCourseBean;
import com.allenex.lib.buyandselect_module.bean.ChosenCourseSpecialBean;
import com.allenex.lib.buyandselect_module.bean.CourseScheduleTypeBean;
import com.allenex.lib.buyandselect_module.bean.ListChosenBean;
import com.allenex.lib.buyandselect_module.bean.SelectOrNorBean;
import com.allenex.lib.buyandselect_module.bean.SelectedCourseBean;

/**
 * Course selection for a season: schedule types and special topics, the course list of a type,
 * choosing and dropping courses or whole topics, the chosen courses and one-key selection.
 */
public interface SelectCourseContract {

    interface TestView extends BaseContract.BaseView {
        void getScheduleType(CourseScheduleTypeBean courseScheduleTypeBean);

        void getChooseList(ListChosenBean listChosenBean);

        void getChosenCourse(SelectOrNorBean selectOrNorBean);

        void getSelectedCourse(SelectedCourseBean selectedCourseBean);

        void getAutoChoseCourse(AutoChoseCourseBean autoChoseCourseBean);

        /**
         * choose and position are the values the request was made with ("1" choose, "0" drop;
         * the topic's index in the list).
         */
        void getChosenCourseSpecial(ChosenCourseSpecialBean chosenCourseSpecialBean, String choose, int position);
    }

    interface TestPresenter extends BaseContract.BasePresenter<TestView> {
        void scheduleType(String partnerId, String partnerPeriodId, String accountId);

        void chooseList(String currentYear, String partnerID, String accountID, String courseScheduleTypeId);

        void chosenCourse(String currentYear, String accountID, String cwCodes, String choose, String courseScheduleId);

        void selectedCourse(String accountID);

        void autoChoseCourse(String accountID);

        void chosenCourseSpecial(String accountID, String specialId, String choose, int position);
    }
}
