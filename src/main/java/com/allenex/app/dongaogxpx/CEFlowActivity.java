/*
 * Study-flow screen: initData asks CEFlowPresenter for the study procedure of the stored partner
 * id, and the presenter answers through the FlowView callbacks. On a non-empty result,
 * getDataSuccess pairs the procedure list with nine local drawables and binds both to a vertical
 * RecyclerView through CEFlowAdapter. Empty results, errors and retries go through the state
 * methods inherited from BaseMvpActivity.
 */
package com.allenex.app.dongaogxpx;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.app.dongaogxpx.adapter.CEFlowAdapter;
import com.allenex.app.dongaogxpx.bean.CEStudyProcedureBean;
import com.allenex.app.dongaogxpx.http.CEHomeApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.utils.FlowImageUrl;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

import java.util.ArrayList;

public class CEFlowActivity extends BaseMvpActivity<CEFlowPresenter, CEFlowContract.FlowView> implements CEFlowContract.FlowView{

    private RecyclerView app_rv_CEFlowActivity;
    private CEFlowAdapter ceFlowAdapter;


    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
    }

    @Override
    public void showDataError(String errStr) {
        super.showDataError(errStr);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }

    @Override
    public void showNetError(String errStr) {
        super.showNetError(errStr);
    }

    @Override
    public void showLoading() {
        // Loading maps to showWaiting from the base activity.
        showWaiting();
    }

    @Override
    public void errorButtonListener() {
        // After the base handling, initData runs again, so the error view's button repeats the
        // same request with the current partner id.
        super.errorButtonListener();
        initData();
    }

    @Nullable
    @Override
    protected CEFlowPresenter initPresenter() {
        // The presenter gets a CEHomeApiService built from the shared Retrofit instance in
        // OkHttpUtils.
        return new CEFlowPresenter(OkHttpUtils.getRetrofit().create(CEHomeApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_activity_flow;
    }

    @Override
    public void initView() {
        // Binds the empty-state layout by id for use by the inherited state methods.
        initEmptyViewLayout(R.id.empty);
        setToolBarTitle("学习流程");
        getSupportActionBar().setElevation(0);
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        app_rv_CEFlowActivity = (RecyclerView) findViewById(R.id.app_rv_CEFlowActivity);
    }

    @Override
    public void initData() {
        mPresenter.getData(SharedPrefHelper.getInstance().getPartnerId());
    }

    @Override
    public void getDataSuccess(CEStudyProcedureBean bean) {

        // Nine drawables, pic_1 to pic_9, are wrapped in FlowImageUrl in that order and passed
        // next to the procedure list; their count does not depend on the size of that list.
        ArrayList<FlowImageUrl> flowImageUrls=new ArrayList<>();


        FlowImageUrl flowImageUrl1= new FlowImageUrl();
        flowImageUrl1.setRes(R.drawable.pic_1);

        FlowImageUrl flowImageUrl2= new FlowImageUrl();
        flowImageUrl2.setRes(R.drawable.pic_2);

        FlowImageUrl flowImageUrl3= new FlowImageUrl();
        flowImageUrl3.setRes(R.drawable.pic_3);

        FlowImageUrl flowImageUrl4= new FlowImageUrl();
        flowImageUrl4.setRes(R.drawable.pic_4);

        FlowImageUrl flowImageUrl5= new FlowImageUrl();
        flowImageUrl5.setRes(R.drawable.pic_5);

        FlowImageUrl flowImageUrl6= new FlowImageUrl();
        flowImageUrl6.setRes(R.drawable.pic_6);

        FlowImageUrl flowImageUrl7= new FlowImageUrl();
        flowImageUrl7.setRes(R.drawable.pic_7);

        FlowImageUrl flowImageUrl8= new FlowImageUrl();
        flowImageUrl8.setRes(R.drawable.pic_8);

        FlowImageUrl flowImageUrl9= new FlowImageUrl();
        flowImageUrl9.setRes(R.drawable.pic_9);

        flowImageUrls.add(flowImageUrl1);
        flowImageUrls.add(flowImageUrl2);
        flowImageUrls.add(flowImageUrl3);
        flowImageUrls.add(flowImageUrl4);
        flowImageUrls.add(flowImageUrl5);
        flowImageUrls.add(flowImageUrl6);
        flowImageUrls.add(flowImageUrl7);
        flowImageUrls.add(flowImageUrl8);
        flowImageUrls.add(flowImageUrl9);

        // The layout manager and a new adapter are set on every success, so a retry replaces the
        // previous adapter instead of updating it.
        app_rv_CEFlowActivity.setLayoutManager(new LinearLayoutManager(this));
        ceFlowAdapter = new CEFlowAdapter(bean.getStduyProcedureList(),flowImageUrls,this);
        app_rv_CEFlowActivity.setAdapter(ceFlowAdapter);
    }
}
