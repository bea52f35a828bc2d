/*
 * Declares the MVP contract for the player screen: each presenter request has a matching view
 * callback that reports its successful result.
 */
package com.allenex.lib.play_module;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.play_module.bean.SyncListenAbility;
import com.allenex.lib.play_module.db.CourseDetail;

public interface ExoPlayerContract {
    interface ExoPlayerView extends BaseContract.BaseView {
        /**
         * This callback receives the unwrapped CourseDetail, while getCodeSuccess and
         * submitCodeSuccess receive the whole BaseBean wrapper.
         */
        void getVideoDetailSuccess(CourseDetail courseDetailBean);

        /**
         * Carries no data, because the presenter discards this response.
         */
        void getCallBackListenerSuccess();

        void getCodeSuccess(BaseBean<SyncListenAbility> bean);

        void submitCodeSuccess(BaseBean<SyncListenAbility> bean);
    }

    interface ExoPlayerPresenter extends BaseContract.BasePresenter<ExoPlayerView> {
        void getVideoDetail(String cwCode, String userCode, String year, String popUpType, String popUpTime, String accountId);

        void callBackListener(String year, String cwCode, String userCode, String videoID, String nowPlayingTime, String listenCallBackFlag, String listenCallBackTime, String listenCallBackUrl, String accountId);

        void getCode(String userCode, String listenMobilePhone, String messageFrequency);
        void submitCode(String accountId,String cwCode, String userCode, String listenMobilePhone, String verificationCode, String messageFrequency);


    }
}
