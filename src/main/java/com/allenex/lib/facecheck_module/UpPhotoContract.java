package com.allenex.lib.facecheck_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.facecheck_module.bean.UpPhotoBean;

/**
 * Manual review: the four pictures (ID portrait side, ID emblem side, own photo, commitment
 * letter) go up in one request; the view is told when the server has taken them.
 */
public interface UpPhotoContract {
    interface UpPhotoPresenter extends BaseContract.BasePresenter<UpPhotoView> {
        void cardUpdate(byte[] cardFront, byte[] cardBack, byte[] face, byte[] commitment);
    }

    interface UpPhotoView extends BaseContract.BaseView {
        void cardUpdateSuccess(UpPhotoBean upPhotoBean);
    }
}
