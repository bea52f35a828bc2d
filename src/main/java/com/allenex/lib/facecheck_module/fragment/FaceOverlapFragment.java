/*
 * Runs a timed liveness check over camera preview frames and then submits a captured face picture
 * for matching. Pressing the start button picks a random sequence of prompts and starts a
 * 10-second, 500 ms countdown. Preview frames are kept for capture and copied into a shared
 * buffer, while detectAlive advances through the prompts as landmark conditions are met. When
 * every prompt passes, or time runs out and a picture exists, the countdown rotates the frame into
 * a bitmap and sends it through the presenter's match call. mathResule and mathError then either
 * dismiss the parent dialog with a result or reset the screen through fail for another try.
 */
package com.allenex.lib.facecheck_module.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.facecheck_module.R;
import com.allenex.lib.facecheck_module.bean.MathBean;
import com.allenex.lib.facecheck_module.bean.YearInfo;
import com.allenex.lib.facecheck_module.utils.CommonUtils;
import com.allenex.lib.facecheck_module.view.BottomDialog;
import com.allenex.lib.facecheck_module.view.RotateCircleView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import pl.droidsonroids.gif.GifImageView;

/**
 * 人脸活体检测覆盖层：采集预览帧，按随机动作检测活体，成功后提交人脸比对
 */
public class FaceOverlapFragment extends CameraOverlapFragment {

    /**
     * What code for the handler thread's single message type; a new one replaces any pending one,
     * so only the newest frame is handled.
     */
    private static final int MESSAGE_DRAW_POINTS = 100;


    /**
     * Number of random prompts to draw, taken from the fragment arguments in onCreateView.
     */
    private int actionNum;
    /**
     * Allowed match attempts from the arguments, sent with each match call and used to work out
     * how many have failed.
     */
    private int validateNum;
    private Paint mPaint;
    private byte[] mNv21Data;
    private byte[] mTmpBuffer;
    /**
     * Static, so the handler and lock are shared by every instance; each onCreateView replaces the
     * handler with one bound to its own thread.
     */
    private static Handler mHandler;
    private static ReentrantLock reentrantLock = new ReentrantLock(true);
    private HandlerThread mHandlerThread;
    private int frameIndex = 0;

    private boolean haveFace = false;
    /**
     * Held by the handler thread while it draws and taken briefly in onPause, so pausing waits for
     * a draw already in progress.
     */
    private Object lockObj = new Object();
    private boolean mIsPaused = false;
    /**
     * True while a check is running; gates frame handling in the preview callback and is cleared
     * on success, timeout submit or fail.
     */
    private boolean isStar = false;
    /**
     * Set by detectAlive after the last prompt passes, and picked up by the next countdown tick.
     */
    private boolean isSuccess = false;
    private GifImageView guide_img;
    private TextView tvtitle;

    private int[] randomArray;
    private String[] action = {"请左右摇头", "请张下嘴"};
    private Integer currentIndex = 0;
    private RelativeLayout guide_content;
    private ImageView img_close;
    private ImageView testImage;
    private Camera cameraTmp;
    private byte[] dataTmp;
    private Bitmap bitmap;
    private RelativeLayout face_detect;
    private String type;//0验证，１注册。
    /**
     * Sent with match as "1" until a verify-mode result arrives, after which mathResule sets it to
     * "0".
     */
    private String firstSumbit = "1";//验证不通过后再次提交。
    private RotateCircleView rotate_view;
    private BaseTextView bt_detect;
    private Disposable disposable;
    /**
     * Countdown budget in milliseconds, reset in cuntDown and lowered by 500 on each tick without
     * success.
     */
    private long timeCd = 10 * 1000;

    /**
     * Each prompt needs both of its flags set, possibly on different frames; initBooble clears all
     * six at the start of a check.
     */
    private boolean headRight = false;  //是否向右摇头
    private boolean headLeft = false;   //是否向左摇头
    private boolean mouthFermer = false; //是否闭嘴
    private boolean mouthOuvrir = false; //是否张嘴
    private boolean blinkRight = false;
    private boolean blinkLeft = false;
    private Subject subject;

    public void setSubject(Subject subject) {
        this.subject = subject;
    }


    public static FaceOverlapFragment getInstance(int actionNum, int validateNum, String type) {
        FaceOverlapFragment fragment = new FaceOverlapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("actionNum", actionNum);
        bundle.putInt("validateNum", validateNum);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Does nothing without a camera, so no prompt or countdown starts. Otherwise it clears the
     * action flags, draws the prompt order and starts the countdown and progress ring. It also
     * hides the start button and shows the first prompt.
     */
    private void startDetecte() {
        if (mCamera != null) {
            initBooble();
            currentIndex = 0;
            randomArray = CommonUtils.getRandomArray(action.length, actionNum);
            cuntDown();
            rotate_view.setProgress();
            bt_detect.setVisibility(View.GONE);
            if (currentIndex < randomArray.length) {
                setActionType(action[randomArray[currentIndex]]);
            }
        }
    }

    private void initBooble() {
        headRight = false;
        headLeft = false;
        mouthFermer = false;
        mouthOuvrir = false;
        blinkRight = false;
        blinkLeft = false;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is assumed non-null, which holds when the fragment comes from getInstance.
        actionNum = getArguments().getInt("actionNum");
        validateNum = getArguments().getInt("validateNum");
        type = getArguments().getString("type");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        mNv21Data = new byte[614400];
        mTmpBuffer = new byte[614400];
        frameIndex = 0;
        mPaint = new Paint();
        mPaint.setColor(Color.rgb(57, 138, 243));
        int mStroke = Math.max(2, 2);
        mPaint.setStrokeWidth(mStroke);
        mPaint.setStyle(Paint.Style.FILL);
        mHandlerThread = new HandlerThread("DrawFacePointsThread");
        mHandlerThread.start();
        // Bound to the background looper, so clearing the overlay runs off the UI thread; when
        // paused, a message is dropped rather than deferred.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_DRAW_POINTS) { //进入绘画点消息中
                    synchronized (lockObj) {
                        if (!mIsPaused) {//绘画状态绘画-否则直接放弃，避免太多时间浪费。
                            handleDrawPoints();
                        }
                    }
                }
            }
        };
        setPreviewCallback(new Camera.PreviewCallback() { //摄像头预览回调
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // When idle, no frames are stored and pending draw requests are dropped.
                if (isStar) {
                    // The latest camera and frame are kept so the countdown can build a picture
                    // even on ticks with no new frame.
                    cameraTmp = camera;
                    dataTmp = data;
                    if (haveFace && bitmap == null) {
                        finalGeneratePic(cameraTmp, dataTmp);
                    }
                    // The copy into the shared buffer is done under the static fair lock so other
                    // users of mNv21Data do not see a half-written frame.
                    reentrantLock.lock();
                    try {
                        System.arraycopy(dataTmp, 0, mNv21Data, 0, data.length);
                    } catch (Exception e) {
                        CommonUtils.CommonToast("人脸数据发生异常" + e.toString());
                    } finally {
                        reentrantLock.unlock();
                        // Removing before sending keeps at most one draw message queued, however
                        // fast frames arrive.
                        mHandler.removeMessages(MESSAGE_DRAW_POINTS);
                        mHandler.sendEmptyMessage(MESSAGE_DRAW_POINTS);
                    }
                } else {
                    mHandler.removeMessages(MESSAGE_DRAW_POINTS);
                }
            }
        });
        // Type "3" shows the notice text of the current year record, parsed from stored JSON, in a
        // dialog as soon as the view is built.
        if ("3".equals(type)) {
            YearInfo yearInfo = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class);
            ((BaseApplication) BaseApplication.getContext()).getExamProvider().showDialog(yearInfo.getCheckRemark(), "我知道了", getActivity());
        }
        return view;
    }

    private void initView(View view) {
        tvtitle = view.findViewById(R.id.tv_notice);
        guide_img = view.findViewById(R.id.guide_img);
        face_detect = view.findViewById(R.id.face_detect);
        guide_content = view.findViewById(R.id.guide_content);
        testImage = view.findViewById(R.id.image);
        bt_detect = view.findViewById(R.id.bt_detect);
        ButtonUtils.setClickListener(bt_detect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetecte();
                // isStar is set after startDetecte, so it turns true even when startDetecte
                // returned early for lack of a camera.
                isStar = true;
            }
        });
        img_close = view.findViewById(R.id.img_close);
        rotate_view = view.findViewById(R.id.rotate_view);
        ButtonUtils.setClickListener(img_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogFragment) getParentFragment()).dismiss();
            }
        });
    }

    /**
     * Only clears the overlay surface to transparent; lockCanvas can return null when the surface
     * is not ready, and then nothing is drawn.
     */
    private void handleDrawPoints() { //绘画点
        Canvas canvas = mOverlap.getHolder().lockCanvas(); //覆盖层取画布
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mOverlap.getHolder().unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Stops the ring animation and countdown and ends the draw thread before the base class tears
     * down.
     */
    @Override
    public void onDestroy() {
        rotate_view.cancel();
        dispose();
        mHandlerThread.quit();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPaused = false;
    }

    @Override
    public void onPause() {
        mHandler.removeMessages(MESSAGE_DRAW_POINTS);
        // Setting the flag first and then taking lockObj in an empty block makes pause wait until
        // any running draw finishes; draws that start later see the flag and skip.
        mIsPaused = true;
        // 等待正在进行的绘制结束
        synchronized (lockObj) {
        }
        super.onPause();
    }

    /**
     * The interval fires at 0 ms and then every 500 ms, each on the main thread. With timeCd at
     * 10000, tick k leaves 10000 - 500(k+1), so the timeout branch runs on the 20th tick, about
     * 9.5 s in.
     */
    private void cuntDown() {
        timeCd = 10 * 1000;
        disposable = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // On success a picture is built from the last stored frame if none exists
                        // yet; then the timer stops and the compressed bitmap goes to match.
                        if (isSuccess) { //活体检测成功，提交比对
                            if (bitmap == null) {
                                finalGeneratePic(cameraTmp, dataTmp);
                            }
                            isStar = false;
                            dispose();
                            tvtitle.setText(""); //重置标题
                            guide_content.setVisibility(View.GONE);
                            ((CameraOverlapPresenter) mPresenter).match(type, "" + validateNum,
                                    firstSumbit, CommonUtils.compressImageToBytes(bitmap));

                        } else {
                            timeCd -= 500;
                            if (timeCd <= 0) {
                                if (bitmap == null) {
                                    finalGeneratePic(cameraTmp, dataTmp);
                                }
                                // At timeout a picture found is still submitted for matching; only
                                // when no frame was ever received does the check fail.
                                if (bitmap != null) {
                                    isStar = false;
                                    dispose();
                                    tvtitle.setText(""); //重置标题
                                    guide_content.setVisibility(View.GONE);
                                    ((CameraOverlapPresenter) mPresenter).match(type, "" + validateNum,
                                            firstSumbit, CommonUtils.compressImageToBytes(bitmap));
                                } else {
                                    // The failure message depends only on haveFace.
                                    if (!haveFace) {
                                        fail("没有检测到脸部特征");
                                    } else {
                                        fail("脸部活体检测失败");
                                    }
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Resets to the idle state: it stops the timer, clears the success, face and bitmap state, and
     * shows the retry button with a fixed message. fail(String) does the same with a caller-given
     * message.
     */
    private void fail() {
        isStar = false;
        isSuccess = false;//活体检测是否成功-成功跳转相关页面
        haveFace = false;
        dispose();
        tvtitle.setText("验证不通过，请稍后再试"); //重置标题
        guide_content.setVisibility(View.GONE);
        bt_detect.setText("再来一次");
        bt_detect.setVisibility(View.VISIBLE);
        rotate_view.checkError();
        bitmap = null;
    }

    private void fail(String msg) {
        isStar = false;
        isSuccess = false;//活体检测是否成功-成功跳转相关页面
        haveFace = false;
        dispose();
        tvtitle.setText(msg); //重置标题
        guide_content.setVisibility(View.GONE);
        bt_detect.setText("再来一次");
        bt_detect.setVisibility(View.VISIBLE);
        rotate_view.checkError();
        bitmap = null;
    }


    /**
     * 将camera的NV21格式的预览视频帧数据转化为bitmap位图
     *
     * @param camera 相机对象
     * @param data   相机对象传回的视频帧数据
     */
    private void finalGeneratePic(Camera camera, byte[] data) {
        // Builds the bitmap from one NV21 frame: it compresses the frame to JPEG at quality 100 at
        // the camera's preview size, decodes it as RGB_565 and rotates it by -90 degrees. The
        // result is stored in the bitmap field rather than returned.
        if (camera == null || data == null) { //没有收到预览帧：bitmap 仍为 null，倒计时按未检测到脸部处理
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        //数据转换，并生成图片
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();    //输出流
        yuvImage.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, stream);
        bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size(), newOpts);
        bitmap = CommonUtils.rotaingImageView(-90, bitmap);
    }

    private void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Posts to the UI thread because detectAlive can run off it; getActivity is assumed non-null.
     * It shows the guide area, sets the prompt text and matching guide image, and hides the guide
     * again if the check already succeeded.
     */
    public void setActionType(final String actionType) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!guide_content.isShown()) {
                    guide_content.setVisibility(View.VISIBLE);
                }
                face_detect.setVisibility(View.VISIBLE);
                tvtitle.setText(actionType);
                if (actionType.equals("请眨下眼")) {
                    tvtitle.setText("请眨下眼(若戴眼镜请去掉眼镜)");
                    guide_img.setImageResource(R.drawable.face_guide_blink);
                } else if (actionType.equals("请张下嘴")) {
                    guide_img.setImageResource(R.mipmap.face_guide_mouth);
                } else if (actionType.equals("请左右摇头")) {
                    guide_img.setImageResource(R.mipmap.face_guide_yaw);
                }
                if (isSuccess) {
                    guide_content.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Compares landmark points for the current prompt, with index values 0, 1 and 2 each choosing
     * a check. When both flags of that check are set, it advances currentIndex and shows the next
     * prompt, or sets isSuccess after the last one. Calls after the last prompt return at once.
     * facePointList must have at least 104 entries.
     */
    public void detectAlive(PointF[] facePointList) { //检测存活
        synchronized (currentIndex) {
            if (currentIndex >= randomArray.length) {
                return;
            }
            if (randomArray[currentIndex] == 0) {
                PointF mid = facePointList[69];
                PointF right = facePointList[16];
                PointF left = facePointList[7];

                /*
                 * 定义：噪点偏差值
                 * */
                float diffValue = 50;

                // Head turn uses a 50-pixel margin on horizontal distances from point 69. Example:
                // 20 to point 16 and 100 to point 7 gives 20 + 50 < 100, so headRight is set; the
                // reverse gap sets headLeft.
                if (Math.abs(mid.x - right.x) + diffValue < Math.abs(mid.x - left.x)) {//向右
                    headRight = true;
                }
                if (Math.abs(mid.x - right.x) > Math.abs(mid.x - left.x) + diffValue) {//向左
                    headLeft = true;
                }
                if (headLeft && headRight) {//向右+向左
                    currentIndex++;
                    if (currentIndex < randomArray.length) {
                        setActionType(action[randomArray[currentIndex]]);
                    } else {
                        isSuccess = true;
                    }
                }
            } else if (1 == randomArray[currentIndex]) {//张闭嘴
                PointF leftUp = facePointList[36];
                PointF leftDown = facePointList[103];
                // The vertical gap between points 36 and 103 counts as open at 15 or more and
                // closed below 3. Values from 3 to 14 set neither flag, and both must be seen
                // before the prompt passes.
                if (Math.abs(leftUp.y - leftDown.y) >= 15) {//张嘴
                    mouthOuvrir = true;
                }
                if (Math.abs(leftUp.y - leftDown.y) < 3) {//闭嘴
                    mouthFermer = true;
                }
                if (mouthOuvrir && mouthFermer) {//张闭嘴
                    currentIndex++;
                    if (currentIndex < randomArray.length) {
                        setActionType(action[randomArray[currentIndex]]);

                    } else {
                        isSuccess = true;
                    }
                }
            } else if (2 == randomArray[currentIndex]) {//眨眼
                //左右眼
                PointF leftUp = facePointList[34]; //左眼顶点
                PointF leftTop = facePointList[3]; //左眼角
                PointF leftRight = facePointList[59]; //左眼底点
                PointF leftDown = facePointList[94];  //左眼最右
                //计算 水平高/垂直距离
                float proportion = Math.abs(leftUp.y - leftTop.y) / Math.abs(leftRight.x - leftDown.x);    // 分层值
                // Ratio of vertical to horizontal span; for example 3 / 30 = 0.1 is within 0.15,
                // so that side counts as a blink. Both sides must pass.
                if (proportion <= 0.15) {
                    blinkLeft = true;
                }
                PointF rightUp = facePointList[41]; //右眼顶点
                PointF rightTop = facePointList[43]; //右眼角
                PointF rightDown = facePointList[20]; //右眼底点
                PointF rigthRight = facePointList[27];  //右眼最右
                //计算 水平高/垂直距离
                proportion = Math.abs(rightUp.y - rightTop.y) / Math.abs(rigthRight.x - rightDown.x);    // 分层值
                if (proportion <= 0.15) {
                    blinkRight = true;
                }
                if (blinkLeft && blinkRight) {//双眼闭合
                    currentIndex++;
                    if (currentIndex < randomArray.length) {
                        setActionType(action[randomArray[currentIndex]]);

                    } else {
                        isSuccess = true;
                    }
                }
            }
        }
        return;
    }

    /**
     * Parses the match reply. Result code "1" records the time, emits true on the shared subject
     * and dismisses the parent, which is assumed to be a BottomDialog. Code "0" either dismisses
     * or returns to the retry state, and any other code changes nothing.
     */
    @Override
    public void mathResule(String msg) {
        super.mathResule(msg);
        MathBean mathBean = JSON.parseObject(msg, MathBean.class);
        // Register mode: after a failure, times of -1 closes the dialog with a toast, and any
        // other value allows a retry.
        if ("1".equals(type)) { //type=1为注册
            firstSumbit = "1";
            if ("1".equals(mathBean.getResult().getCode())) {
                BaseSp.getInstance().setLastLearnTime(System.currentTimeMillis());
                CommonUtils.objectSubject.onNext(true);
                ((BottomDialog) getParentFragment()).dismiss();
            } else if ("0".equals(mathBean.getResult().getCode())) {

                if (mathBean.getBody().getTimes() == -1) {
                    CommonUtils.CommonToast("系统没有录入照片，请联系客服。");
                    ((BottomDialog) getParentFragment()).dismiss();
                    return;
                }
                fail();
            }
        } else {
            firstSumbit = "0";
            // Failed count is the allowed attempts minus the remaining times. Example: validateNum
            // 3 and times 2 show "failed 1, 2 chances left", and then the screen goes back to
            // retry.
            int restNum = validateNum - mathBean.getBody().getTimes();
            if ("1".equals(mathBean.getResult().getCode())) {
                BaseSp.getInstance().setLastLearnTime(System.currentTimeMillis());
                CommonUtils.objectSubject.onNext(true);
                ((BottomDialog) getParentFragment()).dismiss();
            } else if ("0".equals(mathBean.getResult().getCode())) {
                if (mathBean.getBody().getTimes() == -1) {
                    CommonUtils.CommonToast("系统没有录入照片，请联系客服。");
                    ((BottomDialog) getParentFragment()).dismiss();
                    return;
                }
                // No remaining chances emits false on the shared subject and closes the dialog
                // without a retry.
                if (mathBean.getBody().getTimes() == 0) {
                    CommonUtils.objectSubject.onNext(false);
                    ((BottomDialog) getParentFragment()).dismiss();
                } else {
                    ((BaseApplication) BaseApplication.getContext()).getExamProvider().showDialog("您已验证失败" + restNum + "次\n还有" + mathBean.getBody().getTimes() + "次机会", "我知道了", getActivity());
                    fail();
                }
            }
        }
    }

    /**
     * A request error shows the message and returns to the retry state, keeping firstSumbit as it
     * was.
     */
    @Override
    public void mathError(String msg) {//faceCheck请求异常情况
        super.mathError(msg);
        CommonUtils.CommonToast(msg);
        fail();
    }
}
