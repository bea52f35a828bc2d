/*
 * Base fragment for a paged list. The SmartRefreshLayout pull gesture and the BaseQuickAdapter
 * load-more footer only forward to the PageListPresenter. The presenter calls back through the
 * PageContract view methods to fill the adapter, end the refresh header and set the footer state.
 * Subclasses supply the item layout and bind each item in convertItem.
 */
package com.allenex.lib.base_module.view.listview.page;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageFragment<D, V extends PageContract.PageListView<D>>  extends BaseMvpFragment<PageListPresenter<D, V>, V> implements PageContract.PageListView<D>, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    protected List<D> data = new ArrayList<>();
    protected BasePageFragment<D, V>.PageAdapter mAdapter;

    private RecyclerView recycler;
    SmartRefreshLayout swipeRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.base_page_fragment;
    }

    @Override
    public void initView() {
        recycler = getView().findViewById(R.id.recycler);
        swipeRefresh = getView().findViewById(R.id.swipe_refresh);

        // The layout must contain views with the ids recycler and swipe_refresh, otherwise setup
        // fails here.
        if (recycler == null)
            throw new IllegalArgumentException("RecyclerView id must recycler");
        if (swipeRefresh == null)
            throw new IllegalArgumentException("SwipeRefreshLayout id must swipe_refresh");
        initEmptyViewLayout(getEmptyViewLayout());

        swipeRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Paging is left to the adapter's load-more footer, so the refresh layout's own load-more
        // is turned off and cannot trigger a second request.
        swipeRefresh.setEnableLoadMore(false);
        swipeRefresh.setOnRefreshListener(this);

        mAdapter = new PageAdapter(getItemLayout());
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this, recycler);
        recycler.setAdapter(mAdapter);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getData();
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMoreData();
    }

    @Override
    public void showLoading() {
        // The full loading view appears only while nothing is listed. With items on screen, the
        // pull header shows the refresh instead.
        if (data == null || data.size() <= 0) {
            super.showLoading();
        }
    }

    @Override
    public void hideOtherLoading() {
        super.hideOtherLoading();
        if (swipeRefresh != null) {
            // Ends the pull-to-refresh animation along with the other loading indicators. The null
            // check covers calls made before initView has found the view.
            swipeRefresh.finishRefresh();
        }
    }

    @Override
    public void initAdapter(List<D> list) {
        // Copies the items into the fragment's list, then hands the given list to the adapter so
        // it redraws.
        data.clear();
        data.addAll(list);
        mAdapter.setNewData(list);
    }

    @Override
    public void loadMoreOver() {
        // Each paging outcome also ends any refresh animation, then sets the footer: loadMoreEnd
        // means no further pages, loadMoreComplete means ready for the next page, and loadMoreFail
        // means the page failed.
        swipeRefresh.finishRefresh();
        mAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreComplete() {
        swipeRefresh.finishRefresh();
        mAdapter.loadMoreComplete();
    }

    @Override
    public void loadMoreError() {
        swipeRefresh.finishRefresh();
        mAdapter.loadMoreFail();
    }

    @IdRes
    @NonNull
    private int getEmptyViewLayout() {
        return R.id.swipe_refresh;
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retrying from the error view reloads from the first page.
        mPresenter.getData();
    }

    protected abstract void convertItem(BaseViewHolder helper, D datum);


    protected abstract @LayoutRes
    int getItemLayout();

    /**
     * Declared as an inner class so it shares the fragment's data list and hands binding to
     * convertItem.
     */
    protected class PageAdapter extends BaseQuickAdapter<D, BaseViewHolder> {
        public PageAdapter(@LayoutRes int layoutResId) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, D item) {
            convertItem(helper, item);
        }
    }

}
