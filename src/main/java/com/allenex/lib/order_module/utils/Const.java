package com.allenex.lib.order_module.utils;

/**
 * All codes are Strings, so compare them with equals and not ==.
 */
public class Const {

    //订单状态
    //支付状态 0:未支付未付款 1:已完成 2：已取消关闭 3：待作废 4:刚刚发货，待收货 5：已退款
    public static final String PAYSTATUS_NOPAY = "0";
    public static final String PAYSTATUS_FINISH = "1";
    public static final String PAYSTATUS_CANCLE = "2";
    public static final String PAYSTATUS_TOVOID = "3";
    public static final String PAYSTATUS_WATINGARRIVE = "4";
    public static final String PAYSTATUS_REFUND = "5";
    //发票申请状态 1:已申请，待审核状态 2：已生效，生成PDF
    public static final String INVOICESTATUS_APPLIED = "1";
    public static final String INVOICESTATUS_EFFECT = "2";
    //纸质发票状态
    public static final String PINVOICESTATUS_PROCESSING = "3";//处理中
    public static final String PINVOICESTATUS_QUESTION = "4";//有问题
    public static final String PINVOICESTATUS_SEND = "5";//已邮寄
    public static final String PINVOICESTATUS_ABANDON = "6";//已弃货
    public static final String PINVOICESTATUS_COMPLETE = "7";//已收货
    //付款方式 1：支付宝 7：微信
    public static final String PAYTYPE_ZHIFUBAO = "1";
    public static final String PAYTYPE_WEIXIN = "7";
}
