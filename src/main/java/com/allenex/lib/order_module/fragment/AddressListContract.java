package com.allenex.lib.order_module.fragment;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.order_module.bean.AddressListBean;

/**
 * The address book list: loading the user's consignee addresses and deleting one.
 */
public class AddressListContract {

    interface AddressListView extends BaseContract.BaseView {
        /**
         * The addresses as loaded; the list is never null (empty when the user has none).
         */
        void getAddressListSuccess(AddressListBean bean);

        void deleteAddressSuccess(String consigneeId);
    }

    interface AddressListPresenter extends BaseContract.BasePresenter<AddressListView> {
        void getAddressList();

        void deleteAddress(String consigneeId);
    }
}
