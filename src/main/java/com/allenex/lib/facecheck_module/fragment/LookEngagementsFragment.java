/*
 * Shows a commitment image chosen by a build flag and the stored partner id, and lets the user
 * save it. The close button dismisses the parent dialog. The save button downloads the image file
 * through Glide on a new thread, saves it with CommonUtils.savePhoto and reports success or
 * failure on the main thread after hiding the waiting indicator.
 */
package com.allenex.lib.facecheck_module.fragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.allenex.lib.base_module.BuildConfig;
import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.facecheck_module.R;
import com.allenex.lib.facecheck_module.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class LookEngagementsFragment extends BaseEmptyViewFragment {
    private BaseTextView face_bt_save_LookFragment;
    private BaseImageView face_iv_close_LookFragment;
    private BaseImageView face_iv_word_LookFragment;
    private String path;

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_lookengagements;
    }

    @Override
    public void initView() {
        face_bt_save_LookFragment = mView.findViewById(R.id.face_bt_save_LookFragment);
        face_iv_close_LookFragment = mView.findViewById(R.id.face_iv_close_LookFragment);
        face_iv_word_LookFragment = mView.findViewById(R.id.face_iv_word_LookFragment);
    }

    /**
     * The image path is built once here and reused by the save action, so display and save always
     * use the same source.
     */
    @Override
    public void initData() {
        if (BuildConfig.FACE_MODULE_DEBUG) {
            path = "http://static.cdn.example/commitment/125.jpg";
        } else {
            path = "http://static.cdn.example/commitment/" + BaseSp.getInstance().getPartnerId() + ".jpg";
        }
        Glide.with(this).load(path).into(face_iv_word_LookFragment);


        ButtonUtils.setClickListener(face_iv_close_LookFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogFragment) getParentFragment()).dismiss();
            }
        });

        ButtonUtils.setClickListener(face_bt_save_LookFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocking Glide get runs inside the Observable on a new thread. Interrupt and
                // execution failures emit false. Any other exception thrown here, including one
                // from savePhoto, reaches the error consumer instead, which also reports failure.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        try {
                            // Passing Integer.MIN_VALUE for both sizes is Glide's original-size
                            // value, so the file is the full downloaded image with no resizing.
                            File file = Glide.with(getContext())
                                    .load(path)
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                            CommonUtils.savePhoto(file, getContext());
                            emitter.onNext(true);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            emitter.onNext(false);
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            emitter.onNext(false);
                        }
                        emitter.onComplete();
                    }
                }).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Every outcome, success, false or error, calls hideOtherLoading, so the
                        // waiting indicator always closes.
                        showWaiting(); //保存期间显示等待框
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                hideOtherLoading();
                                if (aBoolean) {
                                    showToast("保存成功");
                                } else {
                                    showToast("保存失败");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideOtherLoading();
                                showToast("保存失败");
                            }
                        });

            }
        });
    }
}
