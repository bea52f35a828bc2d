package com.allenex.lib.exam_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.exam_module.bean.IsExamBean;
import com.allenex.lib.exam_module.bean.MyExamBean;
import com.allenex.lib.exam_module.bean.QuestionnaireBean;

/**
 * The exam home (MyTestActivity) and its presenter.
 */
public class MyTestContract {
    interface MyTestPresenter extends BaseContract.BasePresenter<MyTestView> {
        /**
         * Loads the exam card of the season; a season not paid ends in showNoBuy.
         */
        void getData(String year);

        /**
         * examType "1" formal, "2" simulation.
         */
        void startExamCheck(String currentYear, String examType);

        void getQuestionnaire(String wenjianId, String accountId);
    }

    interface MyTestView extends BaseContract.BaseView {
        /**
         * yearList holds at least one entry.
         */
        void getDataSuccess(MyExamBean bean);

        void startExamCheckSuccess(IsExamBean bean);

        void getQuestionnaireSuccess(QuestionnaireBean bean);

        /**
         * The current season is not bought: nothing is asked from the server, and the screen's
         * state view says so (with a retry that checks the purchase again).
         */
        default void showNoBuy() {
            showDataError("您尚未购买本年度课程，购买后才能参加考试");
        }
    }
}
