/*
 * Shows the notice list of the organisation whose partner id is stored in SharedPrefHelper. The
 * activity builds a CEMessagePresenter on a Retrofit-created CEHomeApiService and asks it for the
 * list in initData. The presenter either calls showEmpty or delivers the list here before
 * showContent, and the list goes straight into MessageListAdapter. Loading and error states use
 * the base activity's waiting dialog and empty view.
 */
package com.allenex.app.dongaogxpx;

import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.app.dongaogxpx.adapter.MessageListAdapter;
import com.allenex.app.dongaogxpx.bean.MessageBean;
import com.allenex.app.dongaogxpx.bean.MessageInfoBean;
import com.allenex.app.dongaogxpx.http.CEHomeApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.SpacesItemDecoration;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 平台公告列表页面: all notices of the chosen organisation; a row opens MessageInfoActivity.
 */
public class CEMessageListActivity extends BaseMvpActivity<CEMessagePresenter, CEMessageContract.CEMessageView>
        implements CEMessageContract.CEMessageView {

    private RecyclerView recyclerView;
    private MessageListAdapter messageListAdapter;

    @Nullable
    @Override
    protected CEMessagePresenter initPresenter() {
        // A new Retrofit service instance backs this screen's presenter; MessageInfoActivity
        // builds its own in the same way.
        return new CEMessagePresenter(OkHttpUtils.getRetrofit().create(CEHomeApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_activity_messagelist;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.empty);
        setToolBarTitle("平台公告");
        getSupportActionBar().setElevation(0f);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));

        recyclerView = findViewById(R.id.app_rv_messagelist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are spaced by the y10 dimension, converted to whole pixels.
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.y10)));
        messageListAdapter = new MessageListAdapter(this);
        recyclerView.setAdapter(messageListAdapter);
    }

    @Override
    public void initData() {
        // The partner id is read at request time, so a retry uses whatever organisation is stored
        // then.
        mPresenter.getMessageList(SharedPrefHelper.getInstance().getPartnerId());
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        // The waiting dialog opened by showLoading is closed here as well, so it does not stay
        // over the error state.
        hideOtherLoading();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // A retry repeats the whole request, including the loading dialog shown on subscribe.
        initData();
    }

    @Override
    public void getMessageListSuccess(MessageBean bean) {
        // The presenter never calls this with a null or empty list, because those cases go to
        // showEmpty instead.
        messageListAdapter.setData(bean.getNoticeList());
    }

    /**
     * This screen only requests the list, so single-notice results are not expected here.
     */
    @Override
    public void getMessageInfoSuccess(MessageInfoBean bean) {
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }
}
