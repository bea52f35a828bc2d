package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.buyandselect_module.bean.ListChosenBean;
import com.allenex.lib.buyandselect_module.bean.SelectOrNorBean;

/**
 * The course list tabs of the selection screen: load a type's courses, choose or drop one.
 */
public interface FragmentContract {

    interface FragmentView extends BaseContract.BaseView {
        void getChooseList(ListChosenBean listChosenBean);

        void getChosenCourse(SelectOrNorBean selectOrNorBean);
    }

    interface FragmentPresenter extends BaseContract.BasePresenter<FragmentView> {
        void chooseList(String currentYear, String partnerID, String accountID, String courseScheduleTypeId);

        void chosenCourse(String currentYear, String accountID, String cwCodes, String choose, String courseScheduleId);
    }
}
