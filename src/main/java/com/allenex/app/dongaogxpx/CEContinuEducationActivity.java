/*
 * Shows the continuing-education records as a list of years, with separate panels for no data and
 * no network. initData checks connectivity first: when offline it shows the network error panel
 * and sends no request, and when online it asks the presenter for data. getDataSuccess then shows
 * either the empty panel, whose button routes to the course center, or the list with a
 * CEContinuAdapter over the year list. Each branch leaves exactly one of the three panels visible.
 */
package com.allenex.app.dongaogxpx;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.app.core.util.NetworkUtil;
import com.allenex.app.dongaogxpx.adapter.CEContinuAdapter;
import com.allenex.app.dongaogxpx.bean.CEContinuBean;
import com.allenex.app.dongaogxpx.http.CEContinuApiService;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.BaseTextView;

public class CEContinuEducationActivity extends BaseMvpActivity<CEContinuEducationPresenter, CEContinuEducationContract.ContinuView>
        implements CEContinuEducationContract.ContinuView {

    private RecyclerView app_rv_CEContinuEducationActivity;
    private CEContinuAdapter ceContinuAdapter;
    private LinearLayout ce_app_ll_empty_CEContinuEducationActivity;
    private BaseTextView ce_app_tv_buy_CEContinuEducationActivity;
    private BaseTextView ce_app_tv_tips_CEContinuEducationActivity;
    private RelativeLayout ce_app_ll_neterror_CEContinuEducationActivity;
    private TextView app_action_empty_btn;

    @Override
    public void getDataSuccess(CEContinuBean cContinuBean) {
        // A null bean, a null year list and an empty year list all count as no data.
        if (cContinuBean == null || cContinuBean.getYearList() == null || cContinuBean.getYearList().size() == 0) {
            app_rv_CEContinuEducationActivity.setVisibility(View.GONE);
            ce_app_ll_neterror_CEContinuEducationActivity.setVisibility(View.GONE);
            ce_app_ll_empty_CEContinuEducationActivity.setVisibility(View.VISIBLE);
            ce_app_tv_buy_CEContinuEducationActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.goCourseCenter("1", "");
                }
            });
        } else {
            app_rv_CEContinuEducationActivity.setVisibility(View.VISIBLE);
            ce_app_ll_empty_CEContinuEducationActivity.setVisibility(View.GONE);
            ce_app_ll_neterror_CEContinuEducationActivity.setVisibility(View.GONE);
            // Layout manager, adapter and divider are set only after the panel visibility is
            // settled.
            app_rv_CEContinuEducationActivity.setLayoutManager(new LinearLayoutManager(this));
            ceContinuAdapter = new CEContinuAdapter(cContinuBean.getYearList(), this);
            app_rv_CEContinuEducationActivity.setAdapter(ceContinuAdapter);

            DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            // The divider uses the app's own drawable instead of the default list divider.
            divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.ce_continu_divider));
            app_rv_CEContinuEducationActivity.addItemDecoration(divider);
        }
    }

    @Nullable
    @Override
    protected CEContinuEducationPresenter initPresenter() {
        return new CEContinuEducationPresenter(OkHttpUtils.getRetrofit().create(CEContinuApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_activity_continu;
    }

    @Override
    public void initView() {
        // The base toolbar is used here, given a title, no elevation and a custom back icon.
        setToolBarTitle("继续教育记录");
        getSupportActionBar().setElevation(0);
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        app_rv_CEContinuEducationActivity = (RecyclerView) findViewById(R.id.app_rv_CEContinuEducationActivity);
        ce_app_ll_empty_CEContinuEducationActivity = (LinearLayout) findViewById(R.id.ce_app_ll_empty_CEContinuEducationActivity);
        ce_app_tv_buy_CEContinuEducationActivity = (BaseTextView) findViewById(R.id.ce_app_tv_buy_CEContinuEducationActivity);
        ce_app_tv_tips_CEContinuEducationActivity = (BaseTextView) findViewById(R.id.ce_app_tv_tips_CEContinuEducationActivity);
        ce_app_ll_neterror_CEContinuEducationActivity = (RelativeLayout) findViewById(R.id.ce_app_ll_neterror_CEContinuEducationActivity);
        app_action_empty_btn = (TextView) findViewById(R.id.app_action_empty_btn);
        // The network error panel's button retries by calling the presenter directly, without the
        // connectivity check done in initData.
        app_action_empty_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getData();
            }
        });
    }

    @Override
    public void initData() {
        if (!NetworkUtil.isNetworkAvailable(this)) {

            app_rv_CEContinuEducationActivity.setVisibility(View.GONE);
            ce_app_ll_neterror_CEContinuEducationActivity.setVisibility(View.VISIBLE);
            ce_app_ll_empty_CEContinuEducationActivity.setVisibility(View.GONE);
        } else {
            mPresenter.getData();
        }
    }

    @Override
    public void userLoginOtherPlace(String message) {
        // Hides loading before the app-wide provider shows its dialog with the message.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, message);
    }
}
