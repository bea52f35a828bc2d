package com.allenex.lib.base_module.data;

/**
 * Source of the user values every signed request carries (see CommonParamsInterceptor).
 * BaseSp implements it on top of the stored login state.
 */
public interface BaseProvider {

    /**
     * Login token sent as mobileAccessToken; "" when logged out.
     */
    String getToken();

    /**
     * Logged-in user id sent as userID; "" when logged out.
     */
    String getUserId();

    /**
     * Device id sent as uniqueId.
     */
    String getUniqueId();

    String getLoginName();
}
