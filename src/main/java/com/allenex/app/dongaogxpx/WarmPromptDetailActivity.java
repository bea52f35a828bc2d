package com.allenex.app.dongaogxpx;

import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.allenex.app.dongaogxpx.adapter.CEPromptELVAdapter;
import com.allenex.app.dongaogxpx.bean.WarmPromptDetailBean;
import com.allenex.app.dongaogxpx.http.StudyFragmentApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Study centre prompt details, opened from the notice row of the study tab: the prompts of the
 * current study account in an expandable list (group = prompt, children = its entries; entries
 * with a link open it in the browser).
 */
public class WarmPromptDetailActivity extends BaseMvpActivity<WarmPromptDetailPresenter, WarmPromptDetailContract.WarmPromptDetailContractView>
        implements WarmPromptDetailContract.WarmPromptDetailContractView {

    private ExpandableListView expandableListView;
    private TextView emptyText;

    @Nullable
    @Override
    protected WarmPromptDetailPresenter initPresenter() {
        return new WarmPromptDetailPresenter(OkHttpUtils.getRetrofit().create(StudyFragmentApiService.class));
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
        return R.layout.ce_app_activity_warmpromptdetail;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.ce_app_fl_warmpromptdetail);
        setToolBarTitle("温馨提示");
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        expandableListView = findViewById(R.id.ce_app_elv_warmpromptdetail);
        // The adapter draws its own arrow per group.
        expandableListView.setGroupIndicator(null);
        emptyText = findViewById(R.id.ce_app_tv_empty_warmpromptdetail);
    }

    @Override
    public void initData() {
        mPresenter.getWarmDetail(SharedPrefHelper.getInstance().getAccountId());
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void showDataError(String msg) {
        hideOtherLoading();
        super.showDataError(msg);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        initData();
    }

    @Override
    public void getWarmDetailSuccess(WarmPromptDetailBean bean) {
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.flag = true;
        }
        // The presenter shows the content right after this call, so "no prompts" is a panel of
        // the content, not the EmptyViewLayout's empty state.
        if (bean == null || bean.getWarmPromptList() == null || bean.getWarmPromptList().isEmpty()) {
            expandableListView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        emptyText.setVisibility(View.GONE);
        expandableListView.setVisibility(View.VISIBLE);
        CEPromptELVAdapter adapter = new CEPromptELVAdapter(this, bean.getWarmPromptList());
        expandableListView.setAdapter(adapter);
        // The first prompt is opened right away.
        expandableListView.expandGroup(0);
    }

    @Override
    public void userLoginOtherPlace(String message) {
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, message);
    }
}
