package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.buyandselect_module.bean.PhoneCodeBean;

/**
 * Binding a phone number to the account: send an SMS code, then bind with it.
 */
public interface BindPhoneContract {

    interface BindPhoneView extends BaseContract.BaseView {
        void getPhoneCode(PhoneCodeBean phoneCodeBean);

        /**
         * The number is bound.
         */
        void bindPhone();
    }

    interface BindPhonePresenter extends BaseContract.BasePresenter<BindPhoneView> {
        void getPhoneCode(String phoneNo);

        void bindPhone(String phone, String code);
    }
}
