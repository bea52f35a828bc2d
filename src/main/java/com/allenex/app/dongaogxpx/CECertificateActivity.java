package com.allenex.app.dongaogxpx;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.app.dongaogxpx.bean.CertificateBean;
import com.allenex.app.dongaogxpx.http.CECertificateApiService;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 合格证页面: the certificate of the study year given by the extra "accountId", shown as an image
 * that can be saved to the gallery for printing.
 */
public class CECertificateActivity extends BaseMvpActivity<CECertificatePresenter, CECertificateContract.CertificateView>
        implements CECertificateContract.CertificateView {

    private BaseImageView biv_certificate;
    private BaseTextView btv_number, btv_save;
    private CertificateBean certificate;

    @Nullable
    @Override
    protected CECertificatePresenter initPresenter() {
        return new CECertificatePresenter(OkHttpUtils.getRetrofit().create(CECertificateApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_activity_certificate;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.empty);
        setToolBarTitle("合格证");
        getSupportActionBar().setElevation(0f);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));

        biv_certificate = findViewById(R.id.app_biv_certificate);
        btv_number = findViewById(R.id.app_btv_number_certificate);
        btv_save = findViewById(R.id.app_btv_save_certificate);
        btv_save.setEnabled(false);
        ButtonUtils.setClickListener(btv_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToGallery();
            }
        });
    }

    @Override
    public void initData() {
        String accountId = getIntent().getStringExtra("accountId");
        if (TextUtils.isEmpty(accountId)) {
            showEmpty();
            return;
        }
        mPresenter.getCertificate(accountId);
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        hideOtherLoading();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        initData();
    }

    @Override
    public void getCertificateSuccess(CertificateBean bean) {
        certificate = bean;
        btv_number.setText(TextUtils.isEmpty(bean.getCertificateNo()) ? "" : "证书编号：" + bean.getCertificateNo());
        btv_save.setEnabled(!TextUtils.isEmpty(bean.getCertificateUrl()));
        Glide.with(this).load(bean.getCertificateUrl())
                .placeholder(R.drawable.def_image_bg).error(R.drawable.def_image_bg)
                .into(biv_certificate);
    }

    /**
     * Fetches the certificate image and puts it into the gallery, from where it can be printed.
     */
    private void saveToGallery() {
        if (certificate == null || TextUtils.isEmpty(certificate.getCertificateUrl())) {
            return;
        }
        showWaiting();
        Glide.with(this).asBitmap().load(certificate.getCertificateUrl()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                hideOtherLoading();
                String title = "合格证" + (certificate.getYear() == null ? "" : certificate.getYear());
                String uri = null;
                try {
                    uri = MediaStore.Images.Media.insertImage(getContentResolver(), resource, title, title);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                showToast(uri != null ? "合格证已保存到相册" : "保存失败，请稍后重试");
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                hideOtherLoading();
                showToast("合格证图片加载失败");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }
}
