/*
 * Lets the user fill four image slots before submitting them for identity verification: the two
 * sides of an ID card, a personal photo and a commitment letter. When the image picker returns,
 * the result is placed into the slot chosen by type. Each slot keeps its display path in pathList
 * and its compressed bytes in bytes, at the same index. Submit goes ahead only when every path is
 * non-empty, then sends the four byte arrays through the presenter. On success the screen opens
 * the success page and passes fromFlag on.
 */
package com.allenex.lib.facecheck_module;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.BottomDialog;
import com.allenex.lib.facecheck_module.bean.UpPhotoBean;
import com.allenex.lib.facecheck_module.fragment.LookEngagementsFragment;
import com.allenex.lib.facecheck_module.http.UpPhotoApiService;
import com.allenex.lib.facecheck_module.utils.CommonUtils;
import com.allenex.lib.facecheck_module.view.UploadView;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/face/upPhoto_activity")
public class UpPhotoActivity extends BaseMvpActivity<UpPhotoPresenter, UpPhotoContract.UpPhotoView> implements UpPhotoContract.UpPhotoView {
    /**
     * Slot views in index order 0 to 3, matching the positions in pathList and bytes and type
     * values 1 to 4.
     */
    private UploadView face_ul_idCard1_UploadActivity;
    private UploadView face_ul_idCard2_UploadActivity;
    private UploadView face_ul_person_UploadActivity;
    private UploadView face_ul_engagements_UploadActivity;
    private BaseTextView face_bt_engagements_UploadActivity;
    private BaseTextView face_bt_submit_UploadActivity;
    private int type = -1;//获取图片回调后设置图片的标记
    //type 1身份证人像面 2身份证国徽面 3本人证件照 4承诺函
    private List<String> pathList = new ArrayList<>();
    /**
     * Holds the compressed image bytes per slot, parallel to pathList. It starts as four empty
     * arrays.
     */
    private List<byte[]> bytes = new ArrayList<>();
    /**
     * Holds the caller's flag, which is passed unchanged to UpPhotoSuccessActivity when the upload
     * succeeds.
     */
    private String fromFlag;

    /**
     * This is the only way type changes from -1, so it must be called with 1 to 4 before the
     * picker result arrives, or that result is ignored.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_upphoto;
    }

    @Override
    public void initView() {
        setToolBarTitle("身份验证");
        face_ul_idCard1_UploadActivity = findViewById(R.id.face_ul_idCard1_UploadActivity);
        face_ul_idCard2_UploadActivity = findViewById(R.id.face_ul_idCard2_UploadActivity);
        face_ul_person_UploadActivity = findViewById(R.id.face_ul_person_UploadActivity);
        face_ul_engagements_UploadActivity = findViewById(R.id.face_ul_engagements_UploadActivity);
        face_bt_engagements_UploadActivity = findViewById(R.id.face_bt_engagements_UploadActivity);
        face_bt_submit_UploadActivity = findViewById(R.id.face_bt_submit_UploadActivity);
        // Cancelling a slot clears only its path. The old bytes stay until a new image replaces
        // them, but submit checks paths, so a cleared slot blocks submission.
        face_ul_idCard1_UploadActivity.setOnClickCancelListener(new UploadView.OnClickCancelListener() {
            @Override
            public void onClickCancelListener() {
                pathList.set(0, "");
            }
        });

        face_ul_idCard2_UploadActivity.setOnClickCancelListener(new UploadView.OnClickCancelListener() {
            @Override
            public void onClickCancelListener() {
                pathList.set(1, "");
            }
        });

        face_ul_person_UploadActivity.setOnClickCancelListener(new UploadView.OnClickCancelListener() {
            @Override
            public void onClickCancelListener() {
                pathList.set(2, "");
            }
        });

        face_ul_engagements_UploadActivity.setOnClickCancelListener(new UploadView.OnClickCancelListener() {
            @Override
            public void onClickCancelListener() {
                pathList.set(3, "");
            }
        });
    }

    @Override
    public void initData() {
        fromFlag = getIntent().getStringExtra("fromFlag");
        // Fills exactly four placeholder entries, so the index-based set calls in the cancel
        // listeners and onActivityResult have a position to write to.
        for (int i = 0; i < 4; i++) {
            pathList.add("");
            bytes.add(new byte[0]);
        }
        ButtonUtils.setClickListener(face_bt_engagements_UploadActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows LookEngagementsFragment inside a bottom dialog.
                BottomDialog bottomDialog = new BottomDialog();
                bottomDialog.setFragment(new LookEngagementsFragment());
                bottomDialog.show(getSupportFragmentManager(), "BottomDialog");
            }
        });
        ButtonUtils.setClickListener(face_bt_submit_UploadActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slots are checked in order and only the first empty one is reported. For
                // example, if slots 0 and 2 are both empty, only the card portrait-side prompt is
                // shown before returning.
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i).equals("")) {
                        switch (i) {
                            case 0:
                                CommonUtils.CommonToast("请拍摄/上传您的二代身份证人像面");
                                break;
                            case 1:
                                CommonUtils.CommonToast("请拍摄/上传您的二代身份证国徽面");
                                break;
                            case 2:
                                CommonUtils.CommonToast("请拍摄/上传您本人证件照");
                                break;
                            case 3:
                                CommonUtils.CommonToast("请拍摄/上传承诺函");
                                break;
                        }
                        return;
                    }
                }
                // Reached only when all four paths are non-empty, so each byte array comes from a
                // picked image.
                mPresenter.cardUpdate(bytes.get(0), bytes.get(1), bytes.get(2), bytes.get(3));
            }
        });
    }

    @Nullable
    @Override
    protected UpPhotoPresenter initPresenter() {
        // The presenter gets a Retrofit-generated UpPhotoApiService built from the shared
        // OkHttpUtils instance.
        return new UpPhotoPresenter(OkHttpUtils.getRetrofit().create(UpPhotoApiService.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 1004 that carry the picker's extra_result_items list are handled.
        // Only the first picked image is used.
        if (resultCode == 1004) {
            if (data != null) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    // The path returned by CommonUtils.getimage is used both for the rounded
                    // preview and for the bytes that are uploaded.
                    String path = CommonUtils.getimage(images.get(0).path, this);
                    RoundedBitmapDrawable face_RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), path);
                    face_RoundedBitmapDrawable.setCornerRadius(getResources().getDimension(R.dimen.y10));
                    // The type value 1 to 4 maps to index type minus 1. There is no default case,
                    // so a type of -1 or any other value stores nothing and updates no view.
                    switch (type) {
                        case 1:
                            pathList.set(0, path);
                            bytes.set(0, CommonUtils.compressImageToBytes(BitmapFactory.decodeFile(path)));
                            face_ul_idCard1_UploadActivity.setImage(face_RoundedBitmapDrawable);
                            break;
                        case 2:
                            pathList.set(1, path);
                            bytes.set(1, CommonUtils.compressImageToBytes(BitmapFactory.decodeFile(path)));
                            face_ul_idCard2_UploadActivity.setImage(face_RoundedBitmapDrawable);
                            break;
                        case 3:
                            pathList.set(2, path);
                            bytes.set(2, CommonUtils.compressImageToBytes(BitmapFactory.decodeFile(path)));
                            face_ul_person_UploadActivity.setImage(face_RoundedBitmapDrawable);
                            break;
                        case 4:
                            pathList.set(3, path);
                            bytes.set(3, CommonUtils.compressImageToBytes(BitmapFactory.decodeFile(path)));
                            face_ul_engagements_UploadActivity.setImage(face_RoundedBitmapDrawable);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Copies the array in 1024-byte chunks to aaa.jpg under the external storage root. For
     * example, a 2500-byte array is written as 1024, 1024 and then 452 bytes.
     */
    public static void writeBytesToFile(byte[] bs) throws IOException {
        OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aaa.jpg");
        InputStream input = new ByteArrayInputStream(bs);
        byte[] buff = new byte[1024];
        int len;
        while ((len = input.read(buff)) != -1) {
            output.write(buff, 0, len);
        }
        input.close();
        output.close();
    }

    @Override
    public void cardUpdateSuccess(UpPhotoBean upPhotoBean) {
        //提交成功
        Intent intent = new Intent(this, UpPhotoSuccessActivity.class);
        // Forwards the same flag received in initData, so the success screen can route back with
        // it.
        intent.putExtra("fromFlag", fromFlag);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void userLoginOtherPlace(String exception) {
        // Hides the loading indicator first, then lets the application's provider show the message
        // in a dialog.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, exception);
    }
}
