/*
 * Supplies app-level services that other modules look up by the router path on the class. init
 * must run first: it stores the context read by the proxy startup and uncaughtException, starts a
 * local HTTP server over the download directory, and opens the database executor. The other
 * methods forward to DialogManager or write static flags in Common classes. toLoginFace resets
 * state and then routes to a home tab.
 */
package com.allenex.app.dongaogxpx.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.app.core.util.FileUtil;
import com.allenex.app.core.util.NanoHTTPD;
import com.allenex.app.dongaogxpx.BuildConfig;
import com.allenex.app.dongaogxpx.common.Common;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.widget.dialogUtil.DialogManager;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.download_module.DownloadExcutor;
import com.allenex.lib.download_module.utils.AppContext;
import com.orhanobut.logger.Logger;
import com.yunqing.core.db.DBExecutor;

import java.io.File;

@Route(path = "/app/app_provider")
public class AppProviderImp implements Providers.IAppProvider {
    /**
     * Set by init and null until then, so uncaughtException and the proxy startup rely on init
     * having run.
     */
    private Context context;
    public DBExecutor dbExecutor;
    /**
     * Held per instance, so a repeat startApplicationService call on this object reuses the
     * existing server instead of constructing another on the same port.
     */
    private NanoHTTPD httpserver;

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        startApplicationService();
        //本地数据库DBExecutor
        dbExecutor = DBExecutor.getInstance(context);
        Logger.init("acc");
    }


    @Override
    public void uncaughtException() {
        // Clears the same start state that toLoginFace resets, and sets the download executor's
        // flag to false.
        AppContext.getInstance().isStart = 0;
        DownloadExcutor.getInstance(context).setFlag(false);
    }

    @Override
    public void showDialog(Activity activity, String message) {
        DialogManager.showUserLoginOtherPlace(activity,message);
    }

    @Override
    public void showErrorMsgDialog(Activity activity, String msgText, String title, String buttonMsg) {
        DialogManager.showMsgDialog(activity,msgText,title,buttonMsg);
    }

    @Override
    public void setFromExam(Boolean b) {
        Common.FROMEXAM=b;
    }

    @Override
    public void setFromPlay(Boolean b) {
        Common.FROMPLAY=b;
    }

    @Override
    public void setShowNetDialog(Boolean flag) {
        com.allenex.lib.play_module.db.Common.isShowNetDialog=flag;
    }

    @Override
    public void toLoginFace(Activity activity, String flag) {
        Common.FROMPLAY=false;
        AppContext.getInstance().isStart=0;
        // Any flag other than "2", including null, takes the else branch; putting the constant
        // first in equals avoids a NullPointerException.
        if ("2".equals(flag)){//进入学习页面

            RouterUtils.goHome("study");
        }else {//进入首页

            // Logout path: the login flag is cleared and each stored account, token and layout
            // value is overwritten with an empty string before routing to the home tab.
            SharedPrefHelper.getInstance().setIsLogin(false);
            SharedPrefHelper.getInstance().setDragLeft("");
            SharedPrefHelper.getInstance().setDragTop("");
            SharedPrefHelper.getInstance().setCurYear("");
            SharedPrefHelper.getInstance().setAccountId("");
            SharedPrefHelper.getInstance().setAccountDate("");
            SharedPrefHelper.getInstance().setCourseEndDate("");
            SharedPrefHelper.getInstance().setCreditType("");
            SharedPrefHelper.getInstance().setYearList("");
            SharedPrefHelper.getInstance().setUserId("");
            SharedPrefHelper.getInstance().setAccessToken("");
            SharedPrefHelper.getInstance().setRealname("");
            SharedPrefHelper.getInstance().setIdcardno("");
            SharedPrefHelper.getInstance().setLoginUserCode("");
            SharedPrefHelper.getInstance().setAccessToken("");
            RouterUtils.goHome("home");

        }

    }

    @Override
    public void approveFailerToLogin(Activity activity, String flag) {
        DialogManager.approveFailToLogin(activity,flag);
    }

    /**
     * 开启服务
     */
    private void startApplicationService() {
        //启动本地代理服务

        if (TextUtils.isEmpty(FileUtil.getDownloadPath(context))) {
            // This only warns; execution continues, and the server is still constructed with
            // whatever path is returned.
            Toast.makeText(context, "当前没有SD卡存储，下载课程功能无法使用", Toast.LENGTH_LONG).show();
        }
        // Fixed port. If construction throws, for example because the port cannot be bound, the
        // catch logs it and init goes on to open the database.
        int port = 12335;
        try {
            if (httpserver == null) {
                httpserver = new NanoHTTPD(port, new File(FileUtil.getDownloadPath(context)));
            }
            System.out.println("代理服务启动成功");
        } catch (Exception ioe) {
            Log.e("AppProviderImp", "代理服务启动失败", ioe);
        }
    }

}
