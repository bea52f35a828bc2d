/*
 * Declares the contract between the study-course page and its presenter. Each presenter request
 * (course rule, questionnaire, listen check) has a matching view callback that receives its
 * successful result.
 */
package com.allenex.app.dongaogxpx.fragment;

import com.allenex.app.dongaogxpx.bean.CourseBean;
import com.allenex.app.dongaogxpx.bean.QuestionnaireBean;
import com.allenex.lib.base_module.mvp.BaseContract;

public interface StudyCourseContract {

    interface StudyContractView extends BaseContract.BaseView{

        void getCourseRuleSuccess(CourseBean courseBean);

        void getQuestionnaireSuccess(QuestionnaireBean questionnaireBean);

        /**
         * Takes no argument: reaching this callback is itself the signal that the fragment may
         * launch the player.
         */
        void getIsCanListenSuccess();
    }

    interface StudyContractPresenter extends BaseContract.BasePresenter<StudyContractView>{

        void getCourseRule(String accountID,String courseID);

        void getQuestionnaire(String type,String StudentElectiveId);

        void getIsCanListen(String usercode,String listenMobilePhone);
    }
}
