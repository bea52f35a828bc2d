/*
 * Shows the help-article list in a vertical RecyclerView and opens ProblemInfoActivity when a row
 * is tapped. initData asks CEProblemPresenter to fetch the list. The presenter shows loading, then
 * calls getProblemSuccess, which builds a new MsgAdapter over the returned articles and sets row
 * clicks to start the detail screen with the article id. After an error, the retry button runs
 * initData again, so the whole request repeats.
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

import com.allenex.app.dongaogxpx.bean.ProblemBean;
import com.allenex.app.dongaogxpx.http.CEImproveApiService;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class CEProblemActivity extends BaseMvpActivity<CEProblemPresenter, CEProblemContract.CEProblemView> implements CEProblemContract.CEProblemView {
    private List<ProblemBean.HelpArticleListBean> problemBeans = new ArrayList<>();
    private RecyclerView recyclerView;

    @Nullable
    @Override
    protected CEProblemPresenter initPresenter() {
        // The presenter gets a Retrofit implementation of CEImproveApiService, built from the
        // shared OkHttpUtils Retrofit instance.
        return new CEProblemPresenter(OkHttpUtils.getRetrofit().create(CEImproveApiService.class));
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
        // Besides the base error display, any other loading indicator is hidden so it does not
        // stay up after a failed request.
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
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retrying runs initData again, which sends a new getProblem request; a success then
        // replaces the adapter.
        initData();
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

        return R.layout.ce_problem_activity_main;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.empty);
        setToolBarTitle("常见问题");
        // The action bar shadow is removed and the toolbar is set to white with a dark title, to
        // match the white status bar from setStatusBarColor.
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        recyclerView = findViewById(R.id.app_rv_problem);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical LinearLayoutManager stacks one article title per row.
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        mPresenter.getProblem();
    }

    @Override
    public void getProblemSuccess(ProblemBean bean) {
        // Each successful response creates a new adapter instead of updating one, so every call
        // replaces the whole list. getHelpArticleList must be non-null, because getItemCount calls
        // size on it.
        MsgAdapter msgAdapter = new MsgAdapter(this, bean.getHelpArticleList());
        recyclerView.setAdapter(msgAdapter);
        // The listener is set in the same call, right after setAdapter. onBindViewHolder reads it
        // each time a row is bound and attaches a click handler only when it is non-null.
        msgAdapter.setOnItemClickListener(new MsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent(CEProblemActivity.this, ProblemInfoActivity.class);
                // The tapped position is looked up again in the bean's list, so tapping row 0
                // passes the first article's id as the "id" extra.
                intent.putExtra("id", bean.getHelpArticleList().get(position).getHelpArticleId());
                startActivity(intent);

            }
        });
    }

    @Override
    public void getProblemInfoSuccess(String info) {

    }

    /**
     * Keeps the list it is given by reference; getItemCount and onBindViewHolder read it directly.
     */
    static class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgHolder> {
        private LayoutInflater inflater;
        private List<ProblemBean.HelpArticleListBean> list;

        public interface OnItemClickListener {
            void onItemClickListener(int position);
        }

        private CEProblemActivity.MsgAdapter.OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(CEProblemActivity.MsgAdapter.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        private Context context;

        public MsgAdapter(Context context, List<ProblemBean.HelpArticleListBean> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public MsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MsgHolder(inflater.inflate(R.layout.ce_problem_item_item, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull MsgHolder holder, int position) {
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the row is bound, so the click reports the
                        // index the row had at that bind.
                        onItemClickListener.onItemClickListener(position);
                    }
                });
            }
            holder.tv_text.setText(list.get(position).getHelpArticleTitle());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Replaces the list and redraws every row through notifyDataSetChanged.
         */
        public void setList(List<ProblemBean.HelpArticleListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Caches the row's tv_text view so binding only sets its text.
         */
        static class MsgHolder extends RecyclerView.ViewHolder {
            BaseTextView tv_text;

            public MsgHolder(View itemView) {
                super(itemView);
                tv_text = itemView.findViewById(R.id.tv_text);
            }
        }
    }
}
