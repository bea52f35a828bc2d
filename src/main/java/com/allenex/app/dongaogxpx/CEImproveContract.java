/*
 * Declares the feedback screen's MVP pair: the presenter takes the form map plus four image byte
 * arrays, and the view receives improveUpdateSuccess or getSaveFeedBackForApp as results.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.facecheck_module.bean.UpPhotoBean;

import java.util.Map;

/**
 * 反馈建议
 */
public interface CEImproveContract {
    interface ImproveEnterView extends BaseContract.BaseView {

        void getSaveFeedBackForApp(Map<String, String> bean);

        void improveUpdateSuccess(UpPhotoBean bean);

    }

    interface CEImprovePresenter extends BaseContract.BasePresenter<ImproveEnterView> {

        void saveFeedBackForApp(Map<String, String> bean);

        void improveUpdate(Map<String, String> bean, byte[] touImg1,byte[] touImg2,byte[] touImg3,byte[] touImg4);

    }
}
