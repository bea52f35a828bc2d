/*
 * Shows a row of PNG images as an overlay that fades in, holds and fades out. initView clears the
 * children and both lists, and getFileList then collects PNG files. createImageView decodes a
 * numbered image from those files or from assets and records its size for setHeight. showAnimate
 * chains an alpha fade-in, a main-thread RxJava timer and hideWithAnimate; cancelDispose and
 * release stop the animator and the timer.
 */
package com.allenex.lib.live_module.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoProtectView extends LinearLayout {

    private Context context;
    private ObjectAnimator animator;
    private boolean isRelease;
    private boolean isDefault;
    private boolean isError;
    private Disposable disposable;
    /**
     * Entry i holds the bitmap size of child i; setHeight relies on this matching order.
     */
    private List<ImageParams> imageParams=new ArrayList<>();
    /**
     * Filled by getFileList and emptied by initView, so files must be collected after initView to
     * be used.
     */
    private List<File> filelist=new ArrayList<>();

    public VideoProtectView(Context context) {
        this(context,null);
    }

    public VideoProtectView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoProtectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    public void initView(String flag, String zipPath, String courseId, String materialId) {
        removeAllViews();
        imageParams.clear();
        filelist.clear();
        TextUtils.isEmpty(flag);
    }
    /**
     * Walks the directory tree depth first and appends each file whose name ends in "png". The
     * match is case-sensitive, so "a.PNG" is skipped. A path that is not a readable directory gets
     * null from listFiles and adds nothing. Entries are never cleared here, so repeat calls add
     * duplicates.
     */
    public void getFileList(String strPath) {
        File dir = new File(strPath);
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            if (files[i].isDirectory()) {
                getFileList(files[i].getAbsolutePath());
            } else if (fileName.endsWith("png")) {
                filelist.add(files[i]);
            }
        }
    }

    private void orderView(String orderFlag){
        try {
            // A non-numeric flag throws NumberFormatException, which sets isError, and a null view
            // is not added.
            int flag=Integer.parseInt(orderFlag);
            ImageView img =createImageView(flag);
            if(img!=null){
                addView(img);
            }
        }catch (Exception e){
            isError=true;
        }
    }

    private ImageView createImageView(int index){
          ImageView img=null;
          try {
              Bitmap bitmap=null;
              if(!isDefault){
                  // Takes the first collected file named exactly index<n>.png, for example
                  // index3.png for index 3. With no match, bitmap stays null, getWidth throws, and
                  // the catch sets isError and returns null.
                  for (int i = 0; i < filelist.size(); i++) {
                      File file = filelist.get(i);
                      if(file.getName().equals("index"+index+".png")){
                          bitmap = BitmapFactory.decodeFile(file.getPath());
                          break;
                      }
                  }
              }else{
                  InputStream inputStream = context.getAssets().open("white/index"+index+".png");
                  bitmap = BitmapFactory.decodeStream(inputStream);
              }
              int width = bitmap.getWidth();
              int height = bitmap.getHeight();
              imageParams.add(new ImageParams(width, height));
              img = new ImageView(context);
              // Sized to the bitmap's pixel dimensions, with FIT_XY filling that box.
              LayoutParams layoutParams = new LayoutParams(width, height);
              img.setLayoutParams(layoutParams);
              img.setScaleType(ImageView.ScaleType.FIT_XY);
              img.setImageBitmap(bitmap);
          }catch (Exception e){
              isError=true;
          }
        return img;
    }

    public void setHeight(int height) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView view = (ImageView) getChildAt(i);
            // Keeps each image's aspect ratio: a 200x100 image at height 60 gives percent 0.5 and
            // width 120. Every child must be an ImageView with an entry at the same index.
            float percent = (float) imageParams.get(i).getHeight() / imageParams.get(i).getWidth();
            float width = height / percent;
            LayoutParams layoutParams = new LayoutParams((int) width, LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
        }
    }

    class ImageParams {
        private int width;
        private int height;

        public ImageParams(int width, int height) {
            this.width = width;
            this.height = height;
        }
        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    private void delayTime(long delayTime, final int fadeOutDuration, final float alpha,
                           final AnimateCallBack callBack){
        // Waits delayTime seconds on the main thread, and completion starts the fade-out. The
        // subscription is kept in disposable so cancelDispose or release can stop the wait.
        Observable.timer(delayTime, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        hideWithAnimate(fadeOutDuration,alpha,callBack);
                    }
                });
    }

    /**
     * The animator is cancelled before the timer is disposed because cancel() also calls
     * onAnimationEnd, which in showAnimate subscribes a new timer; disposing afterwards stops that
     * timer as well.
     */
    public void cancelDispose(){
        if(animator!=null){
            animator.cancel();
        }
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    public interface AnimateCallBack{
        void callBack();
    }
    public void showAnimate(int fadeInDuration, final int fadeOutDuration, final int deLayTime,
                            final float alpha, final AnimateCallBack callBack){
        // After release this does nothing. Durations are in seconds, so fadeInDuration 2 runs for
        // 2000 ms.
        if(!isRelease) {
            setVisibility(VISIBLE);
            animator = ObjectAnimator.ofFloat(this, "alpha", 0, alpha);
            animator.setDuration(fadeInDuration * 1000);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The hold and the fade-out start from onAnimationEnd, so they follow a
                    // fade-in that either ends normally or is cancelled.
                    delayTime(deLayTime,fadeOutDuration,alpha, callBack);
                }
            });
            animator.start();
        }
    }

    public void hideWithAnimate(int duration,final float alpha, final AnimateCallBack callBack){
        // Fades from alpha to 0, then sets GONE and calls back, and a cancel ends it the same way.
        animator = ObjectAnimator.ofFloat(this, "alpha", alpha, 0);
        animator.setDuration(duration * 1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
                if(callBack!=null){
                    callBack.callBack();
                }
            }
        });
        animator.start();
    }

    /**
     * Fades in only, from 0 to alpha, and calls back at the end. Unlike showAnimate, it ignores
     * isRelease and schedules no fade-out.
     */
    public void showithAnimate(int duration,final float alpha, final AnimateCallBack callBack){
        setVisibility(VISIBLE);
        animator = ObjectAnimator.ofFloat(this, "alpha", 0, alpha);
        animator.setDuration(duration * 1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(callBack!=null){
                    callBack.callBack();
                }
            }
        });
        animator.start();
    }

    public void release(){
        // Cancels in the same order as cancelDispose, so a timer started by the cancelled fade-in
        // is still disposed.
        isRelease=true;
        if(animator!=null){
            animator.cancel();
            animator=null;
        }
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        context=null;
    }

}
