/*
 * Contract for the live-channel list: the view gets raw string bodies back, and the access-check
 * result carries the channel id so the view can open that channel.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.mvp.BaseContract;

public interface CELiveListContract {

    interface CELiveListView extends BaseContract.BaseView {

        void getChannelListSuccess(BaseBean<String> bean);

        void getCheckRightSuccess(BaseBean<String> bean, String channelId);
    }

    interface CELiveListPresenter extends BaseContract.BasePresenter<CELiveListView> {

        void getChannelList(String userId);

        void getCheckRight(String userId, String isFree, String channelStartTime, String channelId);
        
    }

}
