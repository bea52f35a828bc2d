package com.example.im_mudule;

/**
 * checkIMStatus compares InitBusiness.appId against SDK_APPID to decide whether to re-initialise.
 */
public class Constant {

    /**
     * 腾讯cloud标签，用于获取SDKAPPID
     */
    public static final int SDK_APPID              = 0; // 替换为自己的云通信应用的 SDKAppId
    public static final int ACCOUNT_TYPE           = 0; // 替换为自己的云通信应用的 AccountType
}
