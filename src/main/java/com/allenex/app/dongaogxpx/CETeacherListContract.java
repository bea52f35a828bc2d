/*
 * Declares both sides of the lecturer screens: the presenter loads a list by partner id or details
 * by lecturer id, and reports each result to the matching view success callback.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.LecturerBean;
import com.allenex.app.dongaogxpx.bean.LecturerInfoBean;
import com.allenex.lib.base_module.mvp.BaseContract;

/**
 *专家列表相关
 */
public interface CETeacherListContract {

    interface CETeacherListView extends BaseContract.BaseView {

        void getTeacherListSuccess(LecturerBean bean);
        void getTeacherInfoSuccess(LecturerInfoBean bean);

    }


    interface CETeacherListPresenter extends BaseContract.BasePresenter<CETeacherListView> {

        //获取讲师列表数据
        void getTeacherList(String partnerId);
        //获取讲师详情数据
        void getTeacherInfo(String tid);
    }

}
