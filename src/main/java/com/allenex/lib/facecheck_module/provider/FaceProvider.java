package com.allenex.lib.facecheck_module.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.BuildConfig;
import com.allenex.lib.facecheck_module.fragment.FaceOverlapFragment;
import com.allenex.lib.facecheck_module.utils.CommonUtils;
import com.allenex.lib.facecheck_module.view.BottomDialog;
import com.allenex.stubs.realname.RealNameVerify;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;

/**
 * Face services of the app, found by BaseApplication.getFaceProvider() under this path:
 * the face match of the study tab and the exam (mathFace) and the real-name verification of the
 * approve screen (startAuth).
 */
@Route(path = Providers.FACE_PROVIDER)
public class FaceProvider implements Providers.IFaceProvider {

    @Override
    public void init(Context context) {
        RealNameVerify.initialize(context);
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.FACE_MODULE_DEBUG;
    }

    /**
     * Shows the face screen (FaceOverlapFragment in a BottomDialog) and emits its verdict: true
     * when the server matched the face, false when no attempts are left. Completes when the
     * screen closes without a verdict (closed by the user, no enrolled photo).
     *
     * @param mRealCount number of liveness actions asked for
     * @param mTestCount attempts allowed in this check
     * @param bucode     kind of check: "2" periodic while studying, "3" before an exam ("1" enrolment)
     */
    @Override
    public Observable<Boolean> mathFace(final FragmentManager manager, final int mRealCount, final int mTestCount, final String bucode) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                final Disposable verdicts = CommonUtils.objectSubject
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                if (o instanceof Boolean) {
                                    emitter.onNext((Boolean) o);
                                }
                            }
                        });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        verdicts.dispose();
                    }
                });
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        FaceOverlapFragment fragment = FaceOverlapFragment.getInstance(mRealCount, mTestCount, bucode);
                        fragment.setSubject(CommonUtils.objectSubject);
                        BottomDialog dialog = new BottomDialog();
                        dialog.setFragment(fragment);
                        dialog.setOnDismissListener(new BottomDialog.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // A verdict is emitted before the screen dismisses itself.
                                emitter.onComplete();
                            }
                        });
                        if (manager.isStateSaved()) {
                            emitter.onComplete();
                            return;
                        }
                        dialog.show(manager, BottomDialog.TAG);
                    }
                });
            }
        });
    }

    /**
     * Hands the verify token to the real-name verification service and emits its audit state
     * once: 1 = passed; any other value = not passed (2 failed, -1 not run).
     */
    @Override
    public Observable<Integer> startAuth(final Context context, final String bucode) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                if (!RealNameVerify.isInitialized()) {
                    RealNameVerify.initialize(context);
                }
                RealNameVerify.start(context, bucode, new RealNameVerify.Callback() {
                    @Override
                    public void onFinish(int auditState, String code, String msg) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        emitter.onNext(auditState);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
