/*
 * Links the help-article screen to its presenter: the article list or one article by id, each
 * reported through a view success callback.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.ProblemBean;
import com.allenex.lib.base_module.mvp.BaseContract;

public interface CEProblemContract {

    interface CEProblemView extends BaseContract.BaseView {
        void getProblemSuccess(ProblemBean bean);
        void getProblemInfoSuccess(String bean);

    }

    interface CEProblemPresenter extends BaseContract.BasePresenter<CEProblemView> {
        void getProblem();
        void getProblemInfo(String helpArticleId);

    }
}
