package com.allenex.lib.exam_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.exam_module.bean.QuestionBean;
import com.allenex.lib.exam_module.bean.SubmitResultBean;

/**
 * The exam screen (ExamActivity) and its presenter: load a paper, submit the answers.
 */
public class ExamContract {
    interface ExamPresenter extends BaseContract.BasePresenter<ExamView> {
        /**
         * Course practice: checks the practice of courseId, then loads the paper the check hands
         * out.
         */
        void startExamCheck(String currentYear, String examType, String courseId);

        /**
         * Formal or simulation exam: loads the paper of the key the exam home got from its check.
         */
        void getMobilePaperApp(String getExamPaper);

        /**
         * spendTime is in seconds; userAnswer is the JSON array built by the screen.
         */
        void syncUserAnswerToServerApp(String studentID, String examinationId, int spendTime, String cwCode,
                                       String userAnswer);

        /**
         * Submit after a failed in-exam face check; always ends in submitFaceFailComplete.
         */
        void syncUserAnswerToServerAppOfFaceFail(String studentID, String examinationId, int spendTime,
                                                 String cwCode, String userAnswer, String isFaceFalse);
    }

    interface ExamView extends BaseContract.BaseView {
        /**
         * The paper, with at least one question.
         */
        void getDataSuccess(QuestionBean bean);

        void submitSuccess(SubmitResultBean bean);

        void submitFaceFailComplete();

        /**
         * Submitting failed too often: leave the exam with this message.
         */
        void back(String msg);
    }
}
