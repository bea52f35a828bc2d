/*
 * Pairs ARouter paths for service providers with the provider interfaces behind them, so a module
 * can obtain login, user, app, video, face or exam services through ARouter by path instead of
 * referring to an implementation class. Each provider interface extends BaseProvider, and a caller
 * looks up an implementation with one of the path constants here.
 */
package com.allenex.lib.arouter_module;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

public interface Providers {

    //登录模块
    String LOGIN_PROVIDER = "/login/login_provider";
    //用户信息
    String USER_INFO_PROVIDER = "/user/info_provider";
    //app基类
    String APP_PROVIDER = "/app/app_provider";
    //视频播放
    String VIDEO_PROVIDER = "/video/video_provider";
    //人脸
    String FACE_PROVIDER = "/face/face_provider";
    //题库
    String EXAM_PROVIDER = "/exam/exam_provider";

    /**
     * Common root of every provider interface here, so each implementation must answer isDebug as
     * well as IProvider's init(Context).
     */
    interface BaseProvider extends IProvider {

        boolean isDebug();
    }

    interface ILoginProvider extends BaseProvider {
        boolean isLogin();
    }

    interface IUserInfoProvider extends BaseProvider {

    }

    interface IAppProvider extends BaseProvider {
        void toLoginFace(Activity activity, String msg);//重新登录，并跳转至人脸识别页面

        void approveFailerToLogin(Activity activity, String msg);//审核失败后点击重新登录

        void showErrorMsgDialog(Activity activity, String msgTitle, String msgContent,String failFlag);//短信验证码失败弹窗，为跳转至审核监控页面

        void uncaughtException();//崩溃异常

        void showDialog(Activity activity, String msg);//网络异常全局弹窗

        /**
         * Takes a boxed Boolean, so null can be passed, and the interface does not say what null
         * means.
         */
        void setFromExam(Boolean isFromExam);//来自考试模块标志位

        void setFromPlay(Boolean isFromPlay);//来自播放模块标志位

        void setShowNetDialog(Boolean isShow);//无网络保活弹窗标志位
    }

    interface IVideoProvider extends BaseProvider{
        void initDB(Context context);
    }

    interface IFaceProvider extends BaseProvider{
        Observable<Boolean> mathFace(FragmentManager manager, int mRealCount, int mTestCount, String bucode);//人脸对比
        Observable<Integer> startAuth(Context context, String bucode);//直播人脸
    }

    interface IExamProvider extends BaseProvider{
        /**
         * The two overloads differ only in the activity type, and Java picks this more specific
         * one when the argument's static type is AppCompatActivity.
         */
        void  showDialog(String title,String eMessage,AppCompatActivity editActivity);
        void  showDialog(String title,String eMessage,Activity editActivity);
    }
}
