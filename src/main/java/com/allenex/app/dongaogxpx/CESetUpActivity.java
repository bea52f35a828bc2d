/*
 * Builds the settings screen from minesList and acts on row clicks by row id. Depending on the
 * row, it opens the playback, message or web page screens, clears the cache, copies database
 * files, or logs out. Logout goes through a confirmation CEAlertView. Confirming sends the server
 * logout through CESetUpPresenter, resets download state and stored user preferences, returns to
 * CEHomeActivity and finishes the other activities. initData must run before a logout is
 * confirmed, because it creates the DownloadDB used there.
 */
package com.allenex.app.dongaogxpx;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.allenex.app.dongaogxpx.adapter.CESetUpAdapter;
import com.allenex.app.dongaogxpx.common.Common;
import com.allenex.app.dongaogxpx.http.CEImproveApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.utils.CEDataClearUtil;
import com.allenex.app.dongaogxpx.view.CEAlertView;
import com.allenex.app.dongaogxpx.view.CEScollViewAlertView;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.AppManager;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.download_module.DownloadTaskManager;
import com.allenex.lib.download_module.db.DBCopyUtil;
import com.allenex.lib.download_module.db.DownloadDB;
import com.allenex.lib.download_module.utils.AppContext;
import com.gyf.barlibrary.ImmersionBar;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CESetUpActivity extends BaseMvpActivity<CESetUpPresenter, CESetUpContract.CESetUpView> implements CESetUpContract.CESetUpView {
    /**
     * Twelve row maps, each with type, title and image keys, filled once by initSetUps during
     * initView before the adapter is built.
     */
    public List<Map<String, Object>> minesList = new ArrayList<>();
    /**
     * Created in initData and used by the logout confirmation to update courseware download
     * records.
     */
    private DownloadDB downloadDB;
    /**
     * Holds the current logout dialog; the confirm handler dismisses it through this field.
     */
    private CEAlertView mDialog;
    private CEScollViewAlertView msDialog;
    @Nullable
    @Override
    protected CESetUpPresenter initPresenter() {
        return new CESetUpPresenter(OkHttpUtils.getRetrofit().create(CEImproveApiService.class));
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_setup_activity_main;
    }

    @Override
    public void initView() {
        setToolBarTitle("设置");
        // initSetUps must fill minesList before the adapter is created with it, because the
        // adapter receives the same list.
        initSetUps();
        CESetUpAdapter adapter = new CESetUpAdapter(this, R.layout.ce_setup_activity_item, R.layout.ce_setup_activity_line_item, minesList);
        ListView list_view = findViewById(R.id.list_view);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A click is handled only when ButtonUtils.isFastClick() returns true; otherwise
                // it is ignored.
                if (ButtonUtils.isFastClick()) {
                    // The switch uses the row id l, not the type key. The case values line up with
                    // minesList positions: 3 is the push settings row, whose type is 9, and 11 is
                    // the logout row.
                    int count = (int) l;
                    // Negative ids end the handler before the switch.
                    if (count < 0) {
                        return;
                    }
                    switch (count) {
                        case 2:
                            Intent above_intent = new Intent(CESetUpActivity.this, CEPlaySetUpActivity.class);
                            startActivity(above_intent);
                            break;
                        case 12:
                            DBCopyUtil copyUtl = new DBCopyUtil();
                            // copyFiles runs outside the try. A FileNotFoundException from either
                            // database copy is only printed, and if copyDBFile throws,
                            // copyDownloadDBFile is skipped.
                            copyUtl.copyFiles();
                            //拷贝数据库文件  copyDownloadDBFile 拷贝下载数据库文件
                            try {
                                copyUtl.copyDBFile();
                                copyUtl.copyDownloadDBFile();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            Intent message_intent = new Intent(CESetUpActivity.this, CEMessageSetUpActivity.class);
                            startActivity(message_intent);
                            break;
                        case 4:
                            CEDataClearUtil.cleanAllCache(CESetUpActivity.this);
                            // The adapter is notified after clearing, so every row is bound again.
                            adapter.notifyDataSetChanged();
                            // The toast uses the application context, not this activity.
                            Toast.makeText(BaseApplication.getContext(), "清除成功", Toast.LENGTH_LONG).show();
                            break;
                        case 6:
                            Intent intent_tv1 = new Intent(CESetUpActivity.this, CEProtocolActivity.class);
                            intent_tv1.putExtra("message", "file:///android_asset/serviceProtocol.html");
                            intent_tv1.putExtra("title", "用户服务协议");
                            startActivity(intent_tv1);
                            break;
                        case 7:
                            Intent intent_tv2 = new Intent(CESetUpActivity.this, CEProtocolActivity.class);
                            intent_tv2.putExtra("message", "file:///android_asset/privacyProtocol.html");
                            intent_tv2.putExtra("title", "隐私政策");
                            startActivity(intent_tv2);
                            break;
                        case 11:
                            //退出登录，弹窗提示，退出后返回首页
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            mDialog = new CEAlertView(CESetUpActivity.this, "确定要退出吗？", "确定要退出我们可爱的App吗?", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                    // The server logout request is started, and the local reset
                                    // below runs at once without waiting for its result.
                                    mPresenter.logout();

                                    // The user id is read before setUserId("") clears it further
                                    // down, because updateAllNotDownloadCourseWare needs it.
                                    String u = SharedPrefHelper.getInstance().getUserId();
                                    downloadDB.updateAllNotDownloadCourseWare(u);
                                    AppContext.getInstance().isStart = 0;
                                    // Resets the download start marker and empties the download
                                    // task list, so no queued download carries over to the next
                                    // user.
                                    DownloadTaskManager.getInstance().clearList();
                                    SharedPrefHelper.getInstance().setIsLogin(false);
                                    SharedPrefHelper.getInstance().setCurYear("");
                                    SharedPrefHelper.getInstance().setAccountId("");
                                    SharedPrefHelper.getInstance().setAccountDate("");
                                    SharedPrefHelper.getInstance().setCourseEndDate("");
                                    SharedPrefHelper.getInstance().setCreditType("");
                                    SharedPrefHelper.getInstance().setYearList("");
                                    Common.FROMPLAY = false;
                                    deleteAlias();
                                    BaseSp.getInstance().removeData();
                                    //退出登录之后清空资讯状态
                                    SharedPrefHelper.getInstance().setMessageDate("");
                                    SharedPrefHelper.getInstance().setIndexWindowDate("");
                                    SharedPrefHelper.getInstance().setDownload(true);
                                    //退出登录时清楚所有相关PrefHelper存的数据
                                    SharedPrefHelper.getInstance().setUserId("");
                                    SharedPrefHelper.getInstance().setRealname("");
                                    SharedPrefHelper.getInstance().setIdcardno("");
                                    SharedPrefHelper.getInstance().setLoginUserCode("");
                                    SharedPrefHelper.getInstance().setDragLeft("");
                                    SharedPrefHelper.getInstance().setDragTop("");
                                    SharedPrefHelper.getInstance().setAccessToken("");

                                    // Home is started before finishOtherActivity, so
                                    // CEHomeActivity is kept while the other activities are
                                    // finished.
                                    Intent intent = new Intent(CESetUpActivity.this, CEHomeActivity.class);
                                    intent.putExtra("flag", "home");
                                    startActivity(intent);
                                    AppManager.getAppManager().finishOtherActivity(CEHomeActivity.class);
                                }
                            }, "我再想想", "确定");
                            mDialog.setCanotBackPress();
                            // Touching outside the dialog does not cancel it, so the prompt stays
                            // until a button is used.
                            mDialog.setCanceledOnTouchOutside(false);
                            mDialog.show();
                            break;
                        default:
                            break;
                    }


                }
            }
        });
    }

    private void deleteAlias() {
    }

    @Override
    public void initData() {
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        // Created here, so a logout confirmation depends on initData having run first.
        downloadDB = new DownloadDB(this);
    }
    /**
     * Fills minesList in display order. Four entries have type 0 and an empty title and sit
     * between the titled groups; the adapter is given both an item layout and a line-item layout.
     * Type values are not list positions: the push settings entry has type 9 but sits at index 3.
     */
    private void initSetUps() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 0);
        map.put("title", "");
        map.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(map);

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("type", 1);
        map1.put("title", "允许非wifi下缓存");
        map1.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("type", 2);
        map2.put("title", "播放设置");
        map2.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(map2);


        //消息推送
        Map<String, Object> map9 = new HashMap<String, Object>();
        map9.put("type", 9);
        map9.put("title", "消息推送与资讯设置");
        map9.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(map9);


        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("type", 3);
        map3.put("title", "清除缓存");
        map3.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(map3);

        Map<String, Object> map0 = new HashMap<String, Object>();
        map0.put("type", 0);
        map0.put("title", "");
        map0.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(map0);

        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("type", 4);
        map4.put("title", "用户服务协议");
        map4.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(map4);

        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("type", 5);
        map5.put("title", "隐私政策");
        map5.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(map5);

        Map<String, Object> map00 = new HashMap<String, Object>();
        map00.put("type", 0);
        map00.put("title", "");
        map00.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(map00);

        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("type", 6);
        map6.put("title", "当前版本");
        map6.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(map6);

        Map<String, Object> map000 = new HashMap<String, Object>();
        map000.put("type", 0);
        map000.put("title", "");
        map000.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(map000);

        Map<String, Object> map7 = new HashMap<String, Object>();
        map7.put("type", 7);
        map7.put("title", "退出登录");
        map7.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(map7);

    }

    @Override
    public void logoutSuccess(String bean) {

    }

    /**
     * Returns true when FLAG_DEBUGGABLE (bit value 2) is set in this activity's application info
     * flags. Any exception returns false.
     */
    public boolean isDebug(Context context) {
        try {
            context.getApplicationInfo();
            return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


}
