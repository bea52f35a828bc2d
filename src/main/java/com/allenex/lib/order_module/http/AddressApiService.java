/*
 * Declares the Retrofit endpoints for a user's delivery addresses: listing, fetching one by id,
 * adding, updating and deleting, plus a call that loads data for the add screen. Every method
 * returns an RxJava Observable that wraps the server reply in BaseBean, and the request is sent
 * only when that Observable is subscribed.
 */
package com.allenex.lib.order_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.order_module.bean.AddAddressBean;
import com.allenex.lib.order_module.bean.AddressListBean;
import com.allenex.lib.order_module.bean.AddressPickerviewBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AddressApiService {
    /**
     * Carries no form annotation because it sends no fields, and Retrofit rejects a form-encoded
     * method that has no field.
     */
    @POST ( "appConsignee/getConsignee" )
    Observable<BaseBean<AddressListBean>> getAddressList();

    /**
     * Uses the same endpoint as the list call, narrowed by the consigneeId field.
     */
    @FormUrlEncoded
    @POST ( "appConsignee/getConsignee" )
    Observable<BaseBean<AddressListBean>> getConsigneeIdAddress(@Field("consigneeId") String consigneeId);

    /**
     * A null argument is left out of the form, since Retrofit skips null field values.
     */
    @FormUrlEncoded
    @POST ( "appConsignee/updateConsignee" )
    Observable<BaseBean<String>> updateAddress(@Field("consigneeId") String consigneeId,
                                                     @Field("consigneeName") String consigneeName,
                                                     @Field("provinceName") String provinceName,
                                                     @Field("address") String address,
                                                     @Field("telphone") String telphone,
                                                     @Field("invoicePostCode") String invoicePostCode
    );

    @FormUrlEncoded
    @POST ( "appConsignee/deleteConsignee" )
    Observable<BaseBean<String>> deleteAddress(@Field("consigneeId") String consigneeId);

    @POST ( "appConsignee/toAddConsignee" )
    Observable<BaseBean<AddressPickerviewBean>> toAddConsignee();

    @FormUrlEncoded
    @POST ( "appConsignee/addConsignee" )
    Observable<BaseBean<AddAddressBean>> addAddress(@Field("consigneeName") String consigneeName,
                                                    @Field("provinceName") String provinceName,
                                                    @Field("address") String address,
                                                    @Field("telphone") String telphone,
                                                    @Field("invoicePostCode") String invoicePostCode);


}
