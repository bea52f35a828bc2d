/*
 * Shows the current partner's submitted information as a vertical list and lets the user open an
 * editor for it. initData reads the isMain extra and asks ApplyInfoPresenter to load data for the
 * partner id held in BaseSp. The presenter answers through getApplyInfo, which keeps the bean,
 * rebuilds the list adapter and shows the right-hand edit action when the bean allows updates. The
 * edit action sends the stored bean as JSON to EditInfoActivity, and a matching result triggers
 * the same load again. Tapping an item's image opens it in a centered dialog.
 */
package com.allenex.lib.buyandselect_module;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.SpacesItemDecoration;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.BottomDialog;
import com.allenex.lib.buyandselect_module.adapter.ApplyInfoAdapter;
import com.allenex.lib.buyandselect_module.bean.ApplyInfoBean;
import com.allenex.lib.buyandselect_module.http.EditInfoApiService;
import com.allenex.lib.buyandselect_module.view.CenterImageDialog;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

@Route(path = "/buyandselect/applyinfo_activity")
public class ApplyInfoActivity extends BaseMvpActivity<ApplyInfoPresenter, ApplyInfoContract.ApplyInfoView> implements ApplyInfoContract.ApplyInfoView, ApplyInfoAdapter.OnShowClickListener {
    /**
     * Request code shared by the edit launch and onActivityResult; the two must match for the
     * reload after editing to happen.
     */
    private static final int REQUEST_CODE = 111;

    private RecyclerView apply_rv;
    private BottomDialog bottomDialog;
    private String result;
    private BaseTextView tv_right;
    /**
     * Last bean received from the presenter and the one the edit action serializes, so it changes
     * only when a load succeeds.
     */
    private ApplyInfoBean applyInfo;
    private List<ApplyInfoBean.PartnerFieldListBean> partnerFieldList;
    /**
     * Read from the starting intent and forwarded untouched to EditInfoActivity; it is null when
     * the starting intent carried no such extra.
     */
    private String isMain;


    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        // Clears any other loading indicator before the error state replaces it, then shows the
        // server message on the empty-view layout.
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(0, 0);
            mEmptyViewLayout.setDataErrorMessage(msg);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setEmptyGoneOrDisplay(0, View.GONE);
        }
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
    }

    @Override
    public void showNetError(String msg) {
        super.showNetError(msg);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retry reloads with the partner id read from BaseSp at tap time, the same request
        // initData makes.
        mPresenter.applyInfo(BaseSp.getInstance().getPartnerId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_activity_applyinfo;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.applyempty);
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.buyandselecte_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        setToolBarTitle("我的信息");
        apply_rv = findViewById(R.id.buyandselect_lv_apply);
        apply_rv.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.y10)));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        apply_rv.setLayoutManager(manager);
        tv_right = getRightView();
        tv_right.setTextColor(getResources().getColor(R.color.c1D1E));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //将applyInfoBean传到下个页面
                Gson gson = new Gson();
                // Gson turns the whole bean into a string so it can travel as a String extra under
                // the key bean.
                String jsonBD = gson.toJson(applyInfo);//bean 转换成 json 字符串
                Intent intent = new Intent(ApplyInfoActivity.this, EditInfoActivity.class);
                intent.putExtra("bean", jsonBD);
                intent.putExtra("isMain", isMain);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

    }

    @Override
    public void initData() {
        isMain = getIntent().getStringExtra("isMain");
        mPresenter.applyInfo(BaseSp.getInstance().getPartnerId());
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Nullable
    @Override
    protected ApplyInfoPresenter initPresenter() {
        return new ApplyInfoPresenter(OkHttpUtils.getRetrofit().create(EditInfoApiService.class));
    }


    @Override
    public void getApplyInfo(ApplyInfoBean applyInfoBean) {
        applyInfo = applyInfoBean;
        // Only a flag of exactly 1 makes the edit action visible and labels it; any other value
        // leaves the action as it was.
        if (applyInfoBean.getIsUpdateFlag() == 1) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("编辑");
        }
        partnerFieldList = applyInfoBean.getPartnerFieldList();
        // A fresh adapter is built on every response, so a reload after editing replaces the list
        // instead of appending to it; the activity itself receives image taps through the
        // listener.
        ApplyInfoAdapter myCourseAdapter = new ApplyInfoAdapter(this, partnerFieldList);
        myCourseAdapter.setOnShowClickLitener(this);
        apply_rv.setAdapter(myCourseAdapter);
    }

    @Override
    public void userLoginOtherPlace(String message) {
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the editor returned result code 110 for this request; any other code,
        // including a cancelled return, leaves the list as it is.
        if (requestCode == REQUEST_CODE && resultCode == 110) {
            mPresenter.applyInfo(BaseSp.getInstance().getPartnerId());
            result = data.getStringExtra("result");
        }
    }

    @Override
    public void onShowClick(String path) {
        CenterImageDialog centerImageDialog = new CenterImageDialog();
        centerImageDialog.setPath(path);
        // Each tap creates a new dialog showing the tapped image path under the fragment tag
        // CenterDialog.
        centerImageDialog.show(getSupportFragmentManager(), "CenterDialog");
    }
}
