package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.CertificateBean;
import com.allenex.lib.base_module.mvp.BaseContract;

/**
 * Certificate of a finished study year.
 */
public interface CECertificateContract {

    interface CertificateView extends BaseContract.BaseView {
        void getCertificateSuccess(CertificateBean bean);
    }

    interface CertificatePresenter extends BaseContract.BasePresenter<CertificateView> {
        void getCertificate(String accountId);
    }
}
