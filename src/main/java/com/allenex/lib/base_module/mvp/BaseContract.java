package com.allenex.lib.base_module.mvp;

/**
 * Base view and presenter contracts shared by every screen's XxxContract.
 */
public interface BaseContract {

    /**
     * State callbacks a presenter drives. BaseEmptyViewActivity and BaseEmptyViewFragment
     * implement all of them on top of an EmptyViewLayout and a waiting dialog.
     */
    interface BaseView {
        void showLoading();

        void showContent();

        void showEmpty();

        void showDataError(String msg);

        void showNetError(String msg);

        void showToast(String msg);

        /**
         * The server answered result code 9: the account is logged in on another device.
         */
        void userLoginOtherPlace(String msg);
    }

    interface BasePresenter<V extends BaseView> {
        void attachView(V view);

        void detachView();
    }
}
