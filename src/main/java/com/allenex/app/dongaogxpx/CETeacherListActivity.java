/*
 * Shows a vertical list of lecturers for the stored partner id and opens a detail screen when a
 * row is tapped. initData asks the presenter for the list, and the presenter calls back
 * getTeacherListSuccess, which builds a new MsgAdapter over the returned list and attaches a click
 * handler. The adapter binds each row's picture, name and cleaned intro. A tap passes the chosen
 * lecturer's id and the whole list to TeacherInfoActivity. After a failed load, the error view's
 * retry button runs initData again.
 */
package com.allenex.app.dongaogxpx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allenex.app.dongaogxpx.bean.LecturerBean;
import com.allenex.app.dongaogxpx.bean.LecturerInfoBean;
import com.allenex.app.dongaogxpx.http.CEHomeApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.SpacesItemDecoration;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.gyf.barlibrary.ImmersionBar;

import java.io.Serializable;
import java.util.List;

/**
 * 专家顾问列表页面
 */
public class CETeacherListActivity extends BaseMvpActivity<CETeacherListPresenter,
        CETeacherListContract.CETeacherListView> implements CETeacherListContract.CETeacherListView {

    private RecyclerView recyclerView;

    @Nullable
    @Override
    protected CETeacherListPresenter initPresenter() {
        // The presenter gets a CEHomeApiService built from the shared Retrofit instance in
        // OkHttpUtils.
        return new CETeacherListPresenter(OkHttpUtils.getRetrofit().create(CEHomeApiService.class));
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
    }

    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        // Only data errors also call hideOtherLoading; net errors and empty results use just the
        // base class handling.
        hideOtherLoading();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }

    @Override
    public void showNetError(String msg) {
        super.showNetError(msg);
    }

    @Override
    protected void setStatusBarColor(ImmersionBar mImmersionBar) {
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retrying requests the list again with the same stored partner id.
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_teacher_activity;
    }

    @Override
    public void initView() {

        // Binds the R.id.empty container that the base class uses for its empty, error and network
        // states.
        initEmptyViewLayout(R.id.empty);

        setToolBarTitle("师资中心");
        // Removing the action bar elevation lets the white toolbar blend with the white status bar
        // set in setStatusBarColor.
        getSupportActionBar().setElevation(0f);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        recyclerView = findViewById(R.id.app_rv_teacher);
        // Rows are spaced by the y30 dimension, converted to pixels.
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.y30)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
        // The partner id comes from shared preferences and is passed on as stored.
        mPresenter.getTeacherList(SharedPrefHelper.getInstance().getPartnerId());

    }

    @Override
    public void getTeacherListSuccess(LecturerBean bean) {

        // Each successful load creates a new adapter and replaces any earlier one instead of
        // updating its data.
        MsgAdapter msgAdapter = new MsgAdapter(this, bean.getTeacherList());
        recyclerView.setAdapter(msgAdapter);
        msgAdapter.setOnItemClickListener(new MsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent(CETeacherListActivity.this, TeacherInfoActivity.class);
                intent.putExtra("type", "1");
                // The position indexes the same list the adapter binds, so tapping the third row
                // passes the id of element 2.
                intent.putExtra("id", bean.getTeacherList().get(position).getId());
                // The cast is checked at run time, so the returned list must really implement
                // Serializable to be put in the intent.
                intent.putExtra("list", (Serializable) bean.getTeacherList());
                startActivity(intent);
            }
        });

    }

    /**
     * Left empty because this screen only calls getTeacherList.
     */
    @Override
    public void getTeacherInfoSuccess(LecturerInfoBean bean) {

    }

    /**
     * Adapter over the lecturer list; the list must be non-null because getItemCount calls size on
     * it.
     */
    static class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgHolder> {

        private Context context;
        private LayoutInflater inflater;
        private List<LecturerBean.TeacherListBean> list;

        /**
         * Optional. While it is null, bound rows get no click handler.
         */
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public MsgAdapter(Context context, List<LecturerBean.TeacherListBean> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public MsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MsgHolder(inflater.inflate(R.layout.app_adapter_teacher, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MsgHolder holder, int position) {
            // The listener is checked when a row is bound, so a row bound before
            // setOnItemClickListener stays unclickable until it is bound again.
            if (onItemClickListener != null) {
                ButtonUtils.setClickListener(holder.itemView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when the row was bound.
                        onItemClickListener.onItemClickListener(position);
                    }
                });
            }

            // Glide loads the picture URL and shows the same placeholder while loading and on
            // failure.
            Glide.with(context).load(list.get(position).getPicture()).placeholder(R.drawable.placeholder_teacher_list).error(R.drawable.placeholder_teacher_list).into(holder.biv_picture_item_teacherList);
            holder.btv_name_item_teacherList.setText(list.get(position).getName());
            // Removes literal "&ensp;" entity text and trims. For example, "&ensp;&ensp;Senior
            // lecturer " becomes "Senior lecturer". The intro must not be null.
            holder.btv_intro_item_teacherList.setText(list.get(position).getIntro().replace("&ensp;", "").trim());

        }

        @Override
        public int getItemCount() {
            // The row count follows the list size; an empty list shows no rows.
            return list.size();
        }

        /**
         * Finds the picture, name and intro views once per inflated row so binding can reuse them.
         */
        static class MsgHolder extends RecyclerView.ViewHolder {

            BaseImageView biv_picture_item_teacherList;
            BaseTextView btv_name_item_teacherList;
            BaseTextView btv_intro_item_teacherList;

            public MsgHolder(View itemView) {
                super(itemView);
                biv_picture_item_teacherList = itemView.findViewById(R.id.biv_picture_item_teacherList);
                btv_name_item_teacherList = itemView.findViewById(R.id.btv_name_item_teacherList);
                btv_intro_item_teacherList = itemView.findViewById(R.id.btv_intro_item_teacherList);
            }
        }

        /**
         * Callback that receives the bound position of the tapped row.
         */
        public interface OnItemClickListener {
            void onItemClickListener(int position);
        }
    }
}
