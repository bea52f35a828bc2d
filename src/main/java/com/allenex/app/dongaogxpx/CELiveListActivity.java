/*
 * Lists live channels for the stored user and reloads them on every resume and on pull-to-refresh.
 * A successful load parses the JSON body with Gson, sets the error, empty and list views, and
 * rebuilds the adapter. A price click in a row goes back through onCheckRight to the presenter's
 * access check. getCheckRightSuccess then either opens the live room or shows a modal dialog with
 * the server's message.
 */
package com.allenex.app.dongaogxpx;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenex.app.dongaogxpx.adapter.CELiveListAdapter;
import com.allenex.app.dongaogxpx.bean.CELiveListBean;
import com.allenex.app.dongaogxpx.http.CEImproveApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.view.CELiveAlertView;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播中心
 */
@Route(path = "/app/liveList_activity")
public class CELiveListActivity extends BaseMvpActivity<CELiveListPresenter, CELiveListContract.CELiveListView> implements CELiveListContract.CELiveListView, CELiveListAdapter.OnPriceClickListener {

    /**
     * Replaced by the freshly parsed list on each load rather than appended to.
     */
    private List<CELiveListBean> liveList = new ArrayList<>();
    private CELiveListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Kept so an open dialog can be dismissed before a new one is built, which keeps at most one
     * on screen.
     */
    private CELiveAlertView mDialog;
    private ListView listView;
    private LinearLayout ce_app_ll_empty,ce_app_ll_error;


    @Nullable
    @Override
    protected CELiveListPresenter initPresenter() {
        // The presenter gets a service created from the shared Retrofit instance.
        return new CELiveListPresenter(OkHttpUtils.getRetrofit().create(CEImproveApiService.class));
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
    }

    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        // After the base handling, any other loading indicator is hidden as well.
        hideOtherLoading();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }

    @Override
    public void showNetError(String msg) {
        super.showNetError(msg);
        // A network error hides both the list and the empty panel so only the error panel shows.
        ce_app_ll_empty.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        ce_app_ll_error.setVisibility(View.VISIBLE);
    }

    @Override
    public void getChannelListSuccess(BaseBean<String> bean) {
        String str = bean.getBody();
        // Success clears any earlier error panel and shows the list again.
        ce_app_ll_error.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        List<CELiveListBean> list = new Gson().fromJson(str, new TypeToken<List<CELiveListBean>>() {}.getType());
        // An empty result shows the empty panel while the list view itself stays visible.
        if (list.size() <= 0) {
            ce_app_ll_empty.setVisibility(View.VISIBLE);
        } else {
            ce_app_ll_empty.setVisibility(View.GONE);
        }
        liveList = list;
        // A new adapter is built on every load with this activity as the price-click listener, so
        // clicks reach onCheckRight.
        adapter = new CELiveListAdapter(CELiveListActivity.this, R.layout.ce_live_list_activity_item, liveList, this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getCheckRightSuccess(BaseBean<String> bean, String channelId) {
        String str = bean.getBody();
        // The body is itself a JSON string; "code" 1 means access is granted, and "msg" supplies
        // the dialog text otherwise.
        JSONObject jsonObject = JSON.parseObject(str);
        String msg = jsonObject.getString("msg");
        if (jsonObject.getIntValue("code") == 1) {
            // The server granted this channel (free, or bought): the room opens it free to watch,
            // its own isFree "1". The list's isFree (0/2 free, 1 paid) is not the room's flag.
            RouterUtils.goLive(channelId, "1");
        } else {
            // Any dialog from an earlier check is closed first.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            // Both click listeners only dismiss the dialog, so neither button does more than close
            // it.
            mDialog = new CELiveAlertView(CELiveListActivity.this, msg, "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            }, "取消", "去购买");
            // Back press and outside taps are disabled, so the dialog can only be closed through
            // its buttons.
            mDialog.setCanotBackPress();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }


    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_live_list_activity_main;
    }

    @Override
    public void initView() {
        setToolBarTitle("直播中心");
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        refreshLayout = findViewById(R.id.refreshLayout);
        // Load-more is off; every refresh reloads the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                String userId = SharedPrefHelper.getInstance().getUserId();
                mPresenter.getChannelList(userId);
                // Ends the refresh animation after a fixed 1000 ms delay, whether or not the
                // request has finished.
                refreshLayout.finishRefresh(1000);
            }
        });
        listView = findViewById(R.id.list_view);
        ce_app_ll_empty = findViewById(R.id.ce_app_ll_empty);
        ce_app_ll_error = findViewById(R.id.ce_app_ll_error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also performs the first load, since initData is empty, and
        // refreshes access state on return from another screen.
        String userId = SharedPrefHelper.getInstance().getUserId();
        mPresenter.getChannelList(userId);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCheckRight(String userId, String isFree, String channelStartTime, String channelId) {
        // Passes the row's values to the presenter unchanged.
        mPresenter.getCheckRight(userId, isFree, channelStartTime, channelId);
    }

}
