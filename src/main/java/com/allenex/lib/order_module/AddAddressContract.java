package com.allenex.lib.order_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.order_module.bean.AddAddressBean;
import com.allenex.lib.order_module.bean.AddressListBean;
import com.allenex.lib.order_module.bean.AddressPickerviewBean;

/**
 * Adding or editing a consignee address. provinceName is the Gson text of a ProvinceBean (the
 * region's ids).
 */
public class AddAddressContract {

    interface AddAddressView extends BaseContract.BaseView {
        void AddSuccess(AddAddressBean bean);

        void EditorSuccess();

        /**
         * The address being edited, first in the list.
         */
        void getConsigneeIdDataSuccess(AddressListBean bean);

        /**
         * The region tree for the picker.
         */
        void toAddConsigneeSuccess(AddressPickerviewBean bean);
    }

    interface AddAddressPresenter extends BaseContract.BasePresenter<AddAddressView> {
        void add(String consigneeName, String provinceName, String address, String telphone, String invoicePostCode);

        void editor(String consigneeId, String consigneeName, String provinceName, String address, String telphone, String invoicePostCode);

        void getConsigneeIdData(String consigneeId);

        void toAddConsignee();
    }
}
