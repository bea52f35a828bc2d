/*
 * Shows the devices found by the casting SDK and hands the user's pick back to the calling screen.
 * initView registers browserListener with the SDK. initData reads the current device's IP and name
 * from the Intent, finds the matching connected device, wires the adapter and its click handling,
 * then starts the search. Search callbacks switch between the searching, list and not-found views
 * and push found devices to the adapter on the UI thread. Picking a device with a different IP
 * returns it to the caller, and onDestroy stops the search and detaches the listener.
 */
package com.allenex.lib.play_module;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.play_module.adapter.BrowseAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

//乐播相关
public class TVlistActivity extends BaseMvpActivity {


    private BaseTextView btv_searching_TVlistActivity;//正在搜索标题
    private BaseTextView btv_noSearch_TVlistActivity;//未找到设备标题
    private BaseImageView biv_refresh_TVlistActivity;
    private RecyclerView mBrowseRecyclerView;
    /**
     * Replaced in initData by the SDK's connected-device list; it is used only to find the entry
     * whose IP equals tvip.
     */
    private List<LelinkServiceInfo> lists = new ArrayList<LelinkServiceInfo>();
    private BrowseAdapter mBrowseAdapter;
    private String tvName = "";
    private String tvip = "";
    /**
     * Connected device matching tvip, or null when none matches, in which case the adapter is
     * never given a current device.
     */
    private LelinkServiceInfo lelinkServiceInfo;

    @Nullable
    @Override
    protected BaseContract.BasePresenter initPresenter() {
        // No presenter: this screen calls the SDK directly.
        return null;
    }

    @Override
    protected void setStatusBarColor(ImmersionBar mImmersionBar) {
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)//状态栏底色（即状态栏）
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_list;
    }

    @Override
    public void initView() {
        setToolBarTitle("选择投屏设备");
        // Removes the action bar shadow so the white toolbar runs into the white status bar set
        // above.
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        LelinkSourceSDK.getInstance().setBrowseResultListener(browserListener);

    }

    @Override
    protected void onDestroy() {
        // Stopping the search and clearing the listener before super.onDestroy detaches the
        // callback that updates this activity's views.
        LelinkSourceSDK.getInstance().stopBrowse();
        LelinkSourceSDK.getInstance().setBrowseResultListener(null);
        super.onDestroy();
    }

    @Override
    public void initData() {

        tvip = this.getIntent().getStringExtra("tvip");
        tvName = this.getIntent().getStringExtra("tvName");
        lists = LelinkSourceSDK.getInstance().getConnectInfos();

        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                // The loop does not break, so if several connected entries share the IP, the last
                // one is kept.
                if (lists.get(i).getIp().equals(tvip)) {
                    lelinkServiceInfo = lists.get(i);
                }
            }

        }

        biv_refresh_TVlistActivity = findViewById(R.id.biv_refresh_TVlistActivity);
        btv_noSearch_TVlistActivity = (BaseTextView) findViewById(R.id.btv_noSearch_TVlistActivity);
        btv_searching_TVlistActivity = (BaseTextView) findViewById(R.id.btv_searching_TVlistActivity);
        mBrowseRecyclerView = findViewById(R.id.rv_list_TVlistActivity);
        mBrowseAdapter = new BrowseAdapter(getApplicationContext());
        mBrowseRecyclerView.setAdapter(mBrowseAdapter);

        mBrowseAdapter.setOnItemClickListener((position, info) -> {
            mBrowseAdapter.setSelectServiceInfo(info);
            // Stops the search once a choice is made, so later results no longer reach the
            // adapter.
            LelinkSourceSDK.getInstance().stopBrowse();
            if (TextUtils.equals(tvip, info.getIp())) {//如果IP相同，则不需要重新连接，直接返回上一层
                finish();
            } else {//如果IP不同，则返回上一层的同时需要重新连接乐播
                Intent intent = new Intent();
                // The caller reads the chosen device from the "bean" extra; on the same-IP branch
                // no result is set, so the caller gets Android's default RESULT_CANCELED.
                intent.putExtra("bean", info);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        // The first search starts as soon as the screen is set up; the refresh button below
        // restarts it.
        LelinkSourceSDK.getInstance().startBrowse();

        //点击刷新重新搜索
        ButtonUtils.setClickListener(biv_refresh_TVlistActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the timeout state: the searching label and list come back and the
                // not-found label is hidden.
                LelinkSourceSDK.getInstance().startBrowse();
                btv_searching_TVlistActivity.setVisibility(View.VISIBLE);
                mBrowseRecyclerView.setVisibility(View.VISIBLE);
                btv_noSearch_TVlistActivity.setVisibility(View.GONE);
            }
        });
    }

    private IBrowseListener browserListener = new IBrowseListener() {

        @Override
        public void onBrowse(int resultCode, List<LelinkServiceInfo> data) {
            // -1: 授权失败, 1: 搜索成功, 2: 搜索停止, 3: 搜索超时
            if (resultCode == -1) {
                Log.i("投屏*******", "授权失败");
            } else if (resultCode == 2) {
                Log.i("投屏*******", "搜索停止");
                // UI changes from the callback are posted through runOnUiThread, because views may
                // only be touched on the main thread.
                new Thread() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On stop, only the searching label is hidden; devices already
                                // listed stay visible.
                                btv_searching_TVlistActivity.setVisibility(View.GONE);
                            }
                        });
                    }
                }.start();
            } else if (resultCode == 3) {
                Log.i("投屏*******", "搜索超时");
                new Thread() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btv_searching_TVlistActivity.setVisibility(View.GONE);
                                // On timeout, the list is hidden and the not-found label stays
                                // until refresh is tapped.
                                mBrowseRecyclerView.setVisibility(View.GONE);
                                btv_noSearch_TVlistActivity.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }.start();
            }

            if (resultCode == 1) {
                new Thread() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The current device is handed to the adapter again on every
                                // successful result, before the list contents are replaced with
                                // data.
                                if (lelinkServiceInfo != null) {
                                    mBrowseAdapter.setServiceInfo(lelinkServiceInfo);
                                }
                                mBrowseAdapter.updateDatas(data);
                            }
                        });
                    }
                }.start();
            }
        }
    };
}
