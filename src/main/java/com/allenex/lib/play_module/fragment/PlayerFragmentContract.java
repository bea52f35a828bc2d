package com.allenex.lib.play_module.fragment;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.play_module.bean.OfflineSyncFailBean;
import com.allenex.lib.play_module.bean.SyncListenAbility;

/**
 * MVP contract of the player fragment's study-time requests: may the user still study
 * (verifyStudyEndTime), the batched offline logs, and the online progress report. Each result
 * reaches the view still wrapped in BaseBean, so the view reads the result code itself.
 */
public interface PlayerFragmentContract {

    interface PlayerFragmentView extends BaseContract.BaseView {
        void syncListenAbilitySuccess(BaseBean<SyncListenAbility> bean);

        void doSyncBeginSuccess(BaseBean<OfflineSyncFailBean> bean);

        void onlineSyncSuccess(BaseBean<SyncListenAbility> bean);
    }

    interface PlayerFragmentPresenter extends BaseContract.BasePresenter<PlayerFragmentView> {
        void syncListenAbility(String accountId);

        void doSyncBegin(String listenStr);

        void onlineSync(String userCode, String year, String cwCode, String videoID, String nowPlayingTime,
                        String timeLenDealInterval, String isAuto, String accountId);
    }
}
