/*
 * Shows a camera preview on one SurfaceView, with a translucent overlay SurfaceView drawn above
 * it, and passes preview frames to whatever PreviewCallback a caller supplies. The camera is
 * opened when the preview surface is created, configured and started by initCamera, and
 * re-initialised on surfaceChanged; it is released on pause, view destruction and surface
 * destruction. mCameraInit records that setup has run, so onResume reopens the camera only after
 * the surface has been through setup. The result and error callbacks from the presenter are empty
 * here.
 */
package com.allenex.lib.facecheck_module.fragment;

import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.facecheck_module.R;
import com.allenex.lib.facecheck_module.http.CameraOverlapApiService;

import java.util.List;

public class CameraOverlapFragment extends BaseMvpFragment<CameraOverlapPresenter, CameraOverlapContract.CameraOverlapView> implements CameraOverlapContract.CameraOverlapView {
    protected SurfaceView mSurfaceview = null;
    protected SurfaceView mOverlap = null;
    protected SurfaceHolder mSurfaceHolder = null;
    /**
     * Identity matrix; nothing in this class changes it, and getMatrix only exposes it.
     */
    Matrix matrix = new Matrix();
    final int PREVIEW_WIDTH = 640;
    final int PREVIEW_HEIGHT = 480;
    protected Camera mCamera = null;
    protected Camera.CameraInfo mCameraInfo = null;
    /**
     * Null until setPreviewCallback is called; initCamera installs whatever is stored, so a
     * callback set before the camera opens still takes effect.
     */
    Camera.PreviewCallback mPreviewCallback;
    /**
     * 1 once initCamera has run, even if no camera opened, and 0 again after surfaceDestroyed;
     * onResume reads it to decide whether to reopen.
     */
    protected int mCameraInit = 0;
    /**
     * Selects which camera openCamera looks for, and drives the display-orientation and focus
     * choices in initCamera.
     */
    int CameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * 初始化presenter
     */
    @Override
    @Nullable
    protected CameraOverlapPresenter initPresenter() {
        return new CameraOverlapPresenter(OkHttpUtils.getRetrofitLongTime().create(CameraOverlapApiService.class));
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void mathResule(String bean) {
    }

    @Override
    public void mathError(String mathError) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_camera_overlap;
    }

    //初始化控件
    @Override
    public void initView() {
        mSurfaceview = mView.findViewById(R.id.surfaceViewCamera);
        mOverlap = mView.findViewById(R.id.surfaceViewOverlap);
        // Placing the overlay window above the preview and making its format translucent lets the
        // preview show through wherever the overlay draws nothing.
        mOverlap.setZOrderOnTop(true);
        mOverlap.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        mSurfaceHolder = mSurfaceview.getHolder();
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(@androidx.annotation.NonNull SurfaceHolder holder, int format, int width, int height) {
                if (holder.getSurface() == null) {
                    return;
                }
                // Stops any running preview before reconfiguring; a failure here is swallowed so
                // that initCamera still runs.
                try {
                    if (mCamera != null)
                        mCamera.stopPreview();
                } catch (Exception e) {
                }
                initCamera();
            }

            @Override
            public void surfaceCreated(@androidx.annotation.NonNull SurfaceHolder holder) {
                // Drops any leftover camera so that openCamera starts from a released state.
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                openCamera(CameraFacing);
            }

            @Override
            public void surfaceDestroyed(@androidx.annotation.NonNull SurfaceHolder holder) {
                // The callback is cleared before stopping and releasing so no frame is delivered
                // against a released camera; resetting mCameraInit stops onResume from reopening
                // without a surface.
                if (mCamera != null) {
                    mCamera.setPreviewCallback(null);
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
                mCameraInit = 0;
            }
        });
    }

    /**
     * Releases any open camera, then opens the first camera whose facing matches. If opening
     * throws, the loop moves on to the next matching camera. If nothing opens, mCamera stays null
     * and initCamera only sets the flag.
     */
    private void openCamera(int CameraFacing) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == CameraFacing){
                try {
                    mCamera = Camera.open(i);
                    mCameraInfo = info;
                    break;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (mCamera != null) {
                        mCamera.release();
                        mCamera = null;
                    }
                }
            }
        }
        // Releases the camera if any exception escapes initCamera, so a half-configured camera is
        // not left open.
        try {
            initCamera();
        } catch (Exception e) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }
    }

    private void initCamera() {
        mCameraInit = 1;
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> mFlash = parameters.getSupportedFlashModes();
                // Flash is switched off only when the device lists that mode, because setting an
                // unlisted mode can make setParameters fail.
                if (mFlash != null && mFlash.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }

                // The preview is requested as 640x480 in every rotation, since cameras list
                // preview sizes in landscape.
                parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);

                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    parameters.set("orientation", "portrait");
                    parameters.set("rotation", 90);
                    // Front previews are mirrored, so the sensor angle is inverted: a front sensor
                    // at 270 gives 360 - 270 = 90, while a back sensor at 90 is used as 90.
                    mCamera.setDisplayOrientation(CameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 360 - mCameraInfo.orientation : mCameraInfo.orientation);
                } else {
                    parameters.set("orientation", "landscape");
                    mCamera.setDisplayOrientation(0);
                }
                // Focus is set only for the back camera, preferring continuous video focus and
                // falling back to auto.
                if (CameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    } else {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }
                }
                mCamera.setParameters(parameters);
                // Reapplied on every init because a newly opened camera carries no callback.
                mCamera.setPreviewCallback(mPreviewCallback);
                mCamera.setPreviewDisplay(mSurfaceHolder);

                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                mCamera.release();
                mCamera = null;
            }
        }
    }

    //初始化数据
    @Override
    public void initData() {
    }

    /**
     * Stores the callback for later camera inits and, if a camera is already open, applies it at
     * once.
     */
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        mPreviewCallback = previewCallback;
        if (mCamera != null) mCamera.setPreviewCallback(previewCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens only when setup has happened before and the camera was released, for example
        // after onPause, since the surface callbacks do not run again in that case.
        if (mCameraInit == 1 && mCamera == null) {
            openCamera(CameraFacing);
        }
    }

    @Override
    public void onPause() {
        // Releases the camera but leaves mCameraInit at 1, so the next onResume reopens it.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放摄像头
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public Matrix getMatrix() {
        return matrix;
    }
    
}
