/*
 * Shows the signed-in user's study records for one chosen year and lets the user switch years.
 * initData builds the year picker from the year list and current year kept in BaseSp, then getData
 * asks the presenter for records of currYear's year and the user code. The presenter answers
 * through getClassRecordSuccess or through the loading and error callbacks. Picking a year
 * rewrites the stored year settings, fetches again and closes the picker. Each row shows the last
 * time, the name and a watched duration, taking the larger of the server value and the local
 * playback log.
 */
package com.allenex.app.dongaogxpx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.allenex.app.dongaogxpx.bean.CEClassRecordBean;
import com.allenex.app.dongaogxpx.bean.YearInfo;
import com.allenex.app.dongaogxpx.http.CEClassRecoreApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.view.SelectYearLayout;
import com.allenex.lib.base_module.view.TopYearLayout;
import com.allenex.lib.play_module.db.CwStudyLog;
import com.allenex.lib.play_module.db.CwStudyLogDB;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

import java.util.ArrayList;
import java.util.List;

public class CEClassRecoreActivity extends BaseMvpActivity<CEClassRecorePresenter, CEClassRecoreContract.ClassRecoreView>
        implements CEClassRecoreContract.ClassRecoreView {

    private Toolbar ce_app_rl_top;
    private TopYearLayout ce_app_top_RecordActivity;
    /**
     * Year whose records are requested and whose name the adapter uses for local log lookups; set
     * by getData from SharedPrefHelper or by a picker selection.
     */
    private YearInfo currYear;
    /**
     * Years parsed from BaseSp; picker positions index straight into this list, so its order must
     * match the label list built from it.
     */
    private ArrayList<YearInfo> yearList;
    private RecyclerView ce_app_rv_RecordActivity;
    private SelectYearLayout ce_app_selectYear_RecordActivity;
    private LinearLayout ce_app_ll_empty_RecordActivity;
    private BaseTextView ce_app_tv_tips_RecordActivity;

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        // The same message is also set on the inline empty panel in getClassRecordSuccess.
        emptyViewLayout.setEmptyMessage("您还没有开始学习呢，要加油哦!");
    }

    @Override
    public void showDataError(String str) {
        // Ends any other loading indicator before switching the shared empty view to its data
        // error state with the server message; nothing is shown if that view was never set up.
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE, View.GONE);
            mEmptyViewLayout.setDataErrorMessage(str);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setEmptyGoneOrDisplay(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void showNetError(String msg) {
        // Also hides the inline empty panel and the list, so only the base class's network error
        // state stays visible.
        super.showNetError(msg);
        ce_app_ll_empty_RecordActivity.setVisibility(View.GONE);
        ce_app_rv_RecordActivity.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void errorButtonListener() {
        // Retry from the error view repeats the same request, re-reading the stored year first.
        super.errorButtonListener();
        getData();
    }

    @Override
    protected boolean isShowToolBar() {
        // The layout carries its own toolbar, installed as the action bar in initView, so the base
        // toolbar is turned off.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_activity_classrecord;
    }

    @Override
    public void initView() {
        // Binds the base class's empty and error view to R.id.empty; the show overrides above
        // reach it through mEmptyViewLayout.
        initEmptyViewLayout(R.id.empty);

        ce_app_rl_top = findViewById(R.id.ce_app_rl_top);
        ce_app_top_RecordActivity = (TopYearLayout) findViewById(R.id.ce_app_top_RecordActivity);
        ce_app_rv_RecordActivity = (RecyclerView) findViewById(R.id.ce_app_rv_RecordActivity);
        ce_app_selectYear_RecordActivity = (SelectYearLayout) findViewById(R.id.ce_app_selectYear_RecordActivity);
        ce_app_ll_empty_RecordActivity = (LinearLayout) findViewById(R.id.ce_app_ll_empty_RecordActivity);
        ce_app_tv_tips_RecordActivity = (BaseTextView) findViewById(R.id.ce_app_tv_tips_RecordActivity);
        setSupportActionBar(ce_app_rl_top);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    public void initData() {
        initCurYear();
        // The layout manager is attached before the first fetch, so the adapter set in
        // getClassRecordSuccess always has one.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ce_app_rv_RecordActivity.setLayoutManager(manager);
        getData();
    }


    private void getData() {
        // A non-empty year stored in SharedPrefHelper replaces currYear; with an empty one,
        // currYear keeps its last value, such as the year just picked.
        String yearNow = SharedPrefHelper.getInstance().getCurYear();
        if (!yearNow.isEmpty()) {
            currYear = JSON.parseObject(yearNow, YearInfo.class);
        }
        mPresenter.getClassRecord(currYear.getYearName(), BaseSp.getInstance().getUserCode());
    }


    /**
     * 选择年份
     */
    public void initCurYear() {
        // The top bar is given the current year JSON from BaseSp.
        ce_app_top_RecordActivity.setCruYear(BaseSp.getInstance().getCurYear());
        yearList = (ArrayList) JSON.parseArray(BaseSp.getInstance().getYearList(), YearInfo.class);
        List<String> stringList = new ArrayList<>();
        // Labels get the 年 suffix, so a year named 2023 shows as 2023年; position i of the label
        // list matches position i of yearList.
        for (int i = 0; i < yearList.size(); i++) {
            stringList.add(yearList.get(i).getYearName() + "年");
        }
        ce_app_selectYear_RecordActivity.setAdapterList(stringList);
        // Focuses the label equal to the current year's name plus the suffix; if none matches, no
        // position is focused here.
        for (int i = 0; i < stringList.size(); i++) {
            if (stringList.get(i).equals(JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getYearName() + "年")) {
                ce_app_selectYear_RecordActivity.setFocusPosition(i);
                break;
            }
        }
        ce_app_selectYear_RecordActivity.setOnClickListItemListener(new SelectYearLayout.OnClickListItemListener() {
            @Override
            public void onClickListItemListener(int i) {
                // Position i is valid for yearList because the labels were built one per entry in
                // the same order.
                currYear = yearList.get(i);
                // The chosen year is written to BaseSp first, then read back for the top bar and
                // the account id, so both reflect the new selection.
                BaseSp.getInstance().setCurYear(JSON.toJSONString(yearList.get(i)));
                ce_app_top_RecordActivity.setCruYear(BaseSp.getInstance().getCurYear());
                BaseSp.getInstance().setAccountId(JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getAccountId());
                ce_app_selectYear_RecordActivity.setFocusPosition(i);
                // Copies the chosen year's account, credit and callback settings into
                // SharedPrefHelper.
                SharedPrefHelper.getInstance().setAccountId(currYear.getAccountId());
                SharedPrefHelper.getInstance().setAccountDate(currYear.getAccountDate());
                SharedPrefHelper.getInstance().setCreditType(currYear.getCreditType());
                SharedPrefHelper.getInstance().setCallbackflag(currYear.getListenCallbackFlag());
                SharedPrefHelper.getInstance().setCallbacktime(currYear.getListenCallbackTime());
                SharedPrefHelper.getInstance().setCallbackurl(currYear.getListenCallbackUrl());
                SharedPrefHelper.getInstance().setIsyearquestionnaire(currYear.getIsYearQuestionnaire());
                // The fetch runs only after all settings are stored; then the picker closes and
                // the top arrow turns back down.
                getData();
                ce_app_selectYear_RecordActivity.setVisibility(View.GONE);
                ce_app_top_RecordActivity.down();
            }

            @Override
            public void onViewDismiss() {
                ce_app_selectYear_RecordActivity.setVisibility(View.GONE);
                ce_app_top_RecordActivity.down();
            }
        });
        ce_app_top_RecordActivity.setOnClickTopYearListener(new TopYearLayout.OnClickTopYearListener() {
            @Override
            public void onClickTopYearListener() {
                // Toggles the picker: a visible picker is hidden with the arrow down, a hidden one
                // is shown with the arrow up.
                if (ce_app_selectYear_RecordActivity.getVisibility() == View.VISIBLE) {
                    ce_app_selectYear_RecordActivity.setVisibility(View.GONE);
                    ce_app_top_RecordActivity.down();
                } else {
                    ce_app_selectYear_RecordActivity.setVisibility(View.VISIBLE);
                    ce_app_top_RecordActivity.up();

                }
            }
        });


    }


    @Override
    public void getClassRecordSuccess(CEClassRecordBean cClassRecordBean) {
        mEmptyViewLayout.flag = true;
        // A null or empty record list shows the inline empty panel instead of the list.
        if (cClassRecordBean.getUserStudyTimeDtos() == null || cClassRecordBean.getUserStudyTimeDtos().size() == 0) {
            ce_app_ll_empty_RecordActivity.setVisibility(View.VISIBLE);
            ce_app_tv_tips_RecordActivity.setText("您还没有开始学习呢，要加油哦!");
            ce_app_rv_RecordActivity.setVisibility(View.GONE);
        } else {
            ce_app_ll_empty_RecordActivity.setVisibility(View.GONE);
            ce_app_rv_RecordActivity.setVisibility(View.VISIBLE);
            List<CEClassRecordBean.UserStudyTimeDtosBean> userStudyTimeDtos = cClassRecordBean.getUserStudyTimeDtos();
            // A new adapter is built on each success, carrying the current year name for the local
            // log lookups in onBindViewHolder.
            RecordAdapter adapter = new RecordAdapter(this, userStudyTimeDtos, currYear.getYearName());
            ce_app_rv_RecordActivity.setAdapter(adapter);
        }
    }


    @Nullable
    @Override
    protected CEClassRecorePresenter initPresenter() {
        return new CEClassRecorePresenter(OkHttpUtils.getRetrofit().create(CEClassRecoreApiService.class));
    }

    @Override
    public void userLoginOtherPlace(String message) {
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, message);
    }


    //Adapter
    static class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder> {

        private Context context;
        private List<CEClassRecordBean.UserStudyTimeDtosBean> list;
        private LayoutInflater inflater;
        /**
         * Year name passed to the local study-log query for every row.
         */
        private String mYear;

        public RecordAdapter(Context context, List<CEClassRecordBean.UserStudyTimeDtosBean> list, String mYear) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
            this.mYear = mYear;
        }

        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordHolder(inflater.inflate(R.layout.ce_app_adapter_classrecord, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            //本地视频观看记录
            CwStudyLogDB cwStudyLogDB = new CwStudyLogDB(context);
            // Looks up the local playback log for this row by user code, video id as text, year
            // and courseware code; a new database helper is made on each bind.
            CwStudyLog cwLog = cwStudyLogDB.query(BaseSp.getInstance().getUserCode(),
                    list.get(position).getVideoID() + "",
                    mYear,
                    list.get(position).getCwCode());
            int time;

            // The larger of the local watched position and the server study time wins, so a local
            // position ahead of the server's is shown; with no log the server value is used.
            if (cwLog != null && cwLog.getWatchedAt() > list.get(position).getStudyTime()) {
                time = (int) cwLog.getWatchedAt();
            } else {
                time = list.get(position).getStudyTime();
            }
            int hour = 0;
            int minutes = 0;
            int sencond = 0;


            // Splits time into hours, minutes and seconds: for 3725, temp is 125, giving 1 hour, 2
            // minutes and 5 seconds; for 45, the short branch gives 0 minutes and 45 seconds.
            // Parts that come out zero keep their default of 0.
            int temp = time % 3600;
            if (time >= 3600) {
                hour = time / 3600;
                if (temp != 0) {
                    if (temp >= 60) {
                        minutes = temp / 60;
                        if (temp % 60 != 0) {
                            sencond = temp % 60;
                        }
                    } else {
                        sencond = temp;
                    }
                }
            } else {
                minutes = time / 60;
                if (time % 60 != 0) {
                    sencond = time % 60;
                }
            }


            holder.time.setText(list.get(position).getLastTime());
            holder.name.setText(list.get(position).getVideoName());
            // Each part is padded to two digits, so 3725 shows as 01:02:05; hours of 100 or more
            // print in full.
            holder.listentime.setText((hour < 10 ? ("0" + hour) : hour) + ":" + (minutes < 10 ? ("0" + minutes) : minutes) + ":" + (sencond < 10 ? ("0" + sencond) : sencond));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Holds the three text views of a row, found once when the row is inflated.
         */
        class RecordHolder extends RecyclerView.ViewHolder {
            BaseTextView time;
            BaseTextView name;
            BaseTextView listentime;

            public RecordHolder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.ce_app_tv_time_recordAdapter);
                name = itemView.findViewById(R.id.ce_app_tv_name_recordAdapter);
                listentime = itemView.findViewById(R.id.ce_app_tv_listentime_recordAdapter);
            }
        }

    }
}
