/*
 * Pairs the edit-info screen with its presenter: the presenter requests an SMS code or saves the
 * form fields with an optional image, and the view receives each server reply.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.buyandselect_module.bean.EditInfoBean;
import com.allenex.lib.buyandselect_module.bean.PhoneCodeBean;

import java.util.Map;

public interface EditInfoContract {
    interface EditInfoView extends BaseContract.BaseView {
        void getPhoneCode(PhoneCodeBean phoneCodeBean);

        void saveResult(EditInfoBean editInfoBean);
    }

    interface EditInfoPresenter extends BaseContract.BasePresenter<EditInfoView> {
        void getPhoneCode(String phoneNo);

        void saveInfo(Map<String, String> stringStringMap, byte[] file);
    }
}
