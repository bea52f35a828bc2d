/*
 * Shows the user's orders in two tabs, unpaid and paid, each a fragment in a ViewPager. Every
 * resume asks the presenter for the whole order list. getDataSuccess hands the result to the pager
 * adapter, whose getItemPosition passes it to each fragment during notifyDataSetChanged. Cancel
 * and confirm-receipt requests arrive through a shared event bus that is subscribed in initView
 * and disposed in onDestroy; after either call returns, the list is fetched again.
 * showSelectedDialog opens a dimmed full-screen popup that lists an order's goods.
 */
package com.allenex.lib.order_module;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.adapter.CommodityInfoAdapter;
import com.allenex.lib.order_module.bean.CancleResultBean;
import com.allenex.lib.order_module.bean.MyOrderBean;
import com.allenex.lib.order_module.bean.OrderDetailsBean;
import com.allenex.lib.order_module.fragment.FinishPayFragment;
import com.allenex.lib.order_module.fragment.NoPayFragment;
import com.allenex.lib.order_module.http.MyOrderApiService;
import com.allenex.lib.order_module.utils.MaxHeightRecyclerView;
import com.allenex.lib.order_module.utils.MyEventBus;
import com.allenex.lib.order_module.utils.Utils;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/myorder_activity")
public class MyOrderActivity extends BaseMvpActivity<MyOrderPresenter, MyOrderContract.MyOrderView> implements MyOrderContract.MyOrderView {


    private XTabLayout order_tabLayout_MyOrderActivity;
    private ViewPager order_vp_MyOrderActivity;
    /**
     * The two page fragments in tab order; the adapter's casts rely on index 0 being NoPayFragment
     * and index 1 being FinishPayFragment.
     */
    private List<Fragment> list;
    private ThisViewPagerAdapter adapter;
    /**
     * Event bus subscription, created in initView and disposed in onDestroy.
     */
    private Disposable subscribe;
    /**
     * The current goods popup; when the close button is clicked, its listener dismisses whatever
     * popup this field holds at that moment.
     */
    private PopupWindow pop;

    @Override
    public void showDataError(String msg) {
        // Runs the base error handling, then sets both data-error visibility settings to VISIBLE
        // (InvoiceDetailsActivity passes VISIBLE, GONE) and shows the message.
        super.showDataError(msg);
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE, View.VISIBLE);
            mEmptyViewLayout.setDataErrorMessage(msg);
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
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
        // Text shown when the order list is empty.
        emptyView.setEmptyMessage("暂无内容");
    }

    @Override
    public void showNetError(String msg) {
        super.showNetError(msg);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // The error view's button reloads the full order list.
        mPresenter.getData();
    }

    /**
     * 子类实现自己的Presenter（例如 XXPresenter）
     */
    @Nullable
    @Override
    protected MyOrderPresenter initPresenter() {
        return new MyOrderPresenter(OkHttpUtils.getRetrofit().create(MyOrderApiService.class));
    }


    /**
     * 返回布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.order_activity_myorder;
    }

    /**
     * 初始化布局组件
     */
    @Override
    public void initView() {
        // The empty and error views are bound to the ViewPager's id, so those states appear in
        // place of the pager.
        initEmptyViewLayout(R.id.order_vp_MyOrderActivity);
        setToolBarTitle("我的订单");
        // Zero elevation removes the action bar's shadow above the tab strip.
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.order_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));

        order_tabLayout_MyOrderActivity = findViewById(R.id.order_tabLayout_MyOrderActivity);
        order_tabLayout_MyOrderActivity.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        order_vp_MyOrderActivity = findViewById(R.id.order_vp_MyOrderActivity);
        // Event bus messages are Lists: element 0 selects the action and element 1, converted with
        // toString, is the order id. For example, ["cancel", 42] calls cancelOrder("42"), while
        // any other first element calls confirmreceipt.
        subscribe = MyEventBus.sub.ofType(List.class).subscribe(new Consumer<List>() {
            @Override
            public void accept(List list) throws Exception {
                if (list.get(0).equals("cancel")) {
                    mPresenter.cancelOrder((String) list.get(1).toString());
                } else {
                    mPresenter.confirmreceipt((String) list.get(1).toString());
                }
            }
        });
        list = new ArrayList<>();
        // Both fragments start with empty beans until the first load returns.
        list.add(NoPayFragment.getInstance(new MyOrderBean()));
        list.add(FinishPayFragment.getInstance(new MyOrderBean()));
        adapter = new ThisViewPagerAdapter(getSupportFragmentManager(), list, new MyOrderBean());
        order_vp_MyOrderActivity.setAdapter(adapter);
        order_tabLayout_MyOrderActivity.setupWithViewPager(order_vp_MyOrderActivity);

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, not in initData, refreshes the list each time the user comes
        // back to this screen.
        mPresenter.getData();
    }


    @Override
    public void getDataSuccess(MyOrderBean bean) {
        // The adapter stores the bean and calls notifyDataSetChanged, which reaches the fragments
        // through getItemPosition.
        adapter.setOrderBeans(bean);
    }

    @Override
    public void cancelOrderSuccess(CancleResultBean bean) {
        // The success toast shows only for code "1", but the list is reloaded whatever the code.
        if (bean.getCode().equals("1")) {
            Utils.CommonToast("取消成功");
        }
        mPresenter.getData();
    }

    @Override
    public void confirmreceiptSuccess(CancleResultBean bean) {
        if (bean.getCode().equals("1")) {
            Utils.CommonToast("收货成功");
        }
        mPresenter.getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the event bus subscription so later events no longer reach this activity's
        // presenter.
        subscribe.dispose();
    }

    /**
     * 显示等待框
     */
    @Override
    public void showLoading() {
        // Loading is shown with the base waiting dialog.
        showWaiting();
    }

    /**
     * 设置状态栏样式
     */
    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        // White status bar with dark icons; fitsSystemWindows keeps the content below it.
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色,不然状态栏透明,
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void userLoginOtherPlace(String message) {

        // Clears loading, then has the application's provider show a dialog with the given
        // message.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, message);

    }

    /**
     * Pager adapter over the fixed fragment list; it also holds the latest order bean so it can
     * pass it to the fragments.
     */
    public static class ThisViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;
        private List<String> titleList = new ArrayList<>();
        private MyOrderBean orderBeans;

        public ThisViewPagerAdapter(FragmentManager fm, List<Fragment> list, MyOrderBean orderBeans) {
            super(fm);
            this.list = list;
            // Tab titles follow the fragment order: unpaid, then paid.
            titleList.add("未支付");
            titleList.add("已支付");
            this.orderBeans = orderBeans;
        }

        public void setOrderBeans(MyOrderBean orderBeans) {
            this.orderBeans = orderBeans;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Called for each attached fragment during notifyDataSetChanged. A matching fragment
            // receives the stored bean and keeps its index, so its page is updated in place rather
            // than recreated.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == object) {
                    if (i == 0) {
                        ((NoPayFragment) list.get(0)).setBean(orderBeans);
                    } else {
                        ((FinishPayFragment) list.get(1)).setBean(orderBeans);
                    }
                    return i;
                }
            }
            // Objects not in the list get the default result, which leaves their position
            // unchanged.
            return super.getItemPosition(object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }


    public void showSelectedDialog(List<OrderDetailsBean.GoodsListBean> goodsListBeans) {
        // The popup fills the screen and uses the BootomAnimation style; the window behind stays
        // at half alpha until the popup is dismissed.
        View contentView = LayoutInflater.from(this).inflate(R.layout.order_dialog_selected_commodity, null);
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        setBackgroundAlpha(0.5f);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setAnimationStyle(R.style.BootomAnimation);
        BaseImageView buyandselect_dialog_selected_close = contentView.findViewById(R.id.buyandselect_dialog_selected_close);
        BaseTextView order_quantity_dialog_selected = contentView.findViewById(R.id.order_quantity_dialog_selected);
        // The count label shows how many goods entries were passed in.
        order_quantity_dialog_selected.setText(goodsListBeans.size() + "");
        MaxHeightRecyclerView order_lv_dialog_selected = contentView.findViewById(R.id.order_lv_dialog_selected);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        order_lv_dialog_selected.setLayoutManager(manager1);
        CommodityInfoAdapter commodityInfoAdapter = new CommodityInfoAdapter(this, goodsListBeans);
        order_lv_dialog_selected.setAdapter(commodityInfoAdapter);
        buyandselect_dialog_selected_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        contentView.measure(0, 0);
        int measuredHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        buyandselect_dialog_selected_close.getLocationOnScreen(location);
        // Shows the popup at the bottom of the screen with no offset.
        pop.showAtLocation(buyandselect_dialog_selected_close, Gravity.BOTTOM, 0, 0);
        //设置pop关闭监听，用于改变背景透明度
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity so the screen is no longer dimmed once the popup closes.
                setBackgroundAlpha(1f);
            }
        });
    }

    //设置添加屏幕的背景透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of a single view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
