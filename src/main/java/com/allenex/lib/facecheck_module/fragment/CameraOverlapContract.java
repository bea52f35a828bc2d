/*
 * Pairs a presenter that sends captured image bytes with type, times and isReset values for
 * matching with a view that receives either the string result or an error message.
 */
package com.allenex.lib.facecheck_module.fragment;

import com.allenex.lib.base_module.mvp.BaseContract;

public interface CameraOverlapContract {
    interface CameraOverlapPresenter extends BaseContract.BasePresenter<CameraOverlapView> {
        void match(String type, String times, String isReset, byte[] data);
    }

    interface CameraOverlapView extends BaseContract.BaseView {
        void mathResule(String bean);

        void mathError(String mathError);
    }
}
