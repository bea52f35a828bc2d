package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;

/**
 * Answer of appUserPhoneVerifycode/getVerifyCode. The screens only need to know that the code was
 * sent (a success answer with a body, e.g. {}); the code itself goes to the phone by SMS.
 */
public class PhoneCodeBean implements Serializable {
}
