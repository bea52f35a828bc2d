/*
 * Address-management screen that hosts the address list fragment and sends a chosen address back
 * to the screen that opened it. The fragment reports its loaded list through process, which stores
 * the list for later. The add button opens AddAddressActivity with type "add". The toolbar menu
 * and the hardware back key both go through back(). There, a "flag" value read from BaseSp decides
 * whether the first address, the address matching a stored consigneeId, or no address goes back
 * with result code 10.
 */
package com.allenex.lib.order_module;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.bean.AddressListBean;
import com.allenex.lib.order_module.fragment.AddressListFragment;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

@Route(path = "/order/Address_activity")
public class AddressListActivity extends BaseActivity implements AddressListFragment.FragmentListterner {
    private FrameLayout order_fragment_AddressListActivity;
    private BaseTextView order_tv_add_AddressListActivity;
    /**
     * Last list the fragment passed to process. It stays null until the first call, and back()
     * reads it.
     */
    List<AddressListBean.ConsigneeListBean> consigneeListBeanList;

    /**
     * Does nothing on this screen.
     */
    @Override
    public void userLoginOtherPlace(String message) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_addresslistactivity;
    }

    @Override
    public void initView() {
        setToolBarTitle("地址管理");
        getToolbar().setBackgroundColor(getResources().getColor(R.color.c55A));
        getSupportActionBar().setElevation(0.0f);
        getToolbar().setNavigationIcon(R.drawable.order_base_selector_back2);
        getToolbarTitle().setTextColor(Color.WHITE);
        order_fragment_AddressListActivity = (FrameLayout) findViewById(R.id.order_fragment_AddressListActivity);
        order_tv_add_AddressListActivity = (BaseTextView) findViewById(R.id.order_tv_add_AddressListActivity);
        // Places the list fragment in the FrameLayout. Through the FragmentListterner interface,
        // the fragment then reports its data to process.
        getSupportFragmentManager().beginTransaction().add(R.id.order_fragment_AddressListActivity, AddressListFragment.getInstance()).commit();
        order_tv_add_AddressListActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开新增地址页面
                Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                intent.putExtra("type", "add");
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.c55A).init();
    }

    /**
     * A null list is ignored and the earlier list stays. An empty list is stored, and back()
     * treats it the same as no list.
     */
    @Override
    public void process(List<AddressListBean.ConsigneeListBean> consigneeListBean) {
        if (consigneeListBean != null) {
            consigneeListBeanList = consigneeListBean;
        }
    }

    /**
     * Every menu selection is treated as back navigation and consumed, so it gives the same result
     * as the hardware back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        back();
        return true;
    }

    /**
     * Every branch that has an address to hand back, or none is asked for, returns result code
     * 10. The stored "flag" value decides which address, if any, goes back in the extras.
     */
    private void back() {
        if (("2".equals(BaseSp.getInstance().getValueForKey("flag")) || "3".equals(BaseSp.getInstance().getValueForKey("flag")))
                && (consigneeListBeanList == null || consigneeListBeanList.isEmpty())) {
            // No address loaded: the caller keeps the one it shows.
            finish();
        } else if ("2".equals(BaseSp.getInstance().getValueForKey("flag"))) {
            // Flag "2" always returns entry 0. For example, with three loaded addresses, the first
            // one's id, name, province, city, area, address and phone are returned.
            Intent intent = getIntent();
            intent.putExtra("consigneeId", consigneeListBeanList.get(0).getConsigneeId());
            intent.putExtra("consigneeName", consigneeListBeanList.get(0).getConsigneeName());
            intent.putExtra("province", consigneeListBeanList.get(0).getProvince());
            intent.putExtra("city", consigneeListBeanList.get(0).getCity());
            intent.putExtra("area", consigneeListBeanList.get(0).getArea());
            intent.putExtra("address", consigneeListBeanList.get(0).getAddress());
            intent.putExtra("phone", consigneeListBeanList.get(0).getTelphone());
            // The launching intent is reused as the result data, so its original extras go back as
            // well.
            setResult(10, intent);
            finish();
        } else if ("3".equals(BaseSp.getInstance().getValueForKey("flag"))) {
            for (int i = 0; i < consigneeListBeanList.size(); i++) {
                // Flag "3" returns the entry whose id equals the stored consigneeId. If nothing
                // matches, the screen closes and the caller keeps the address it shows.
                if (consigneeListBeanList.get(i).getConsigneeId().equals(BaseSp.getInstance().getValueForKey("consigneeId"))) {
                    Intent intent = getIntent();
                    intent.putExtra("consigneeId", consigneeListBeanList.get(i).getConsigneeId());
                    intent.putExtra("consigneeName", consigneeListBeanList.get(i).getConsigneeName());
                    intent.putExtra("province", consigneeListBeanList.get(i).getProvince());
                    intent.putExtra("city", consigneeListBeanList.get(i).getCity());
                    intent.putExtra("area", consigneeListBeanList.get(i).getArea());
                    intent.putExtra("address", consigneeListBeanList.get(i).getAddress());
                    intent.putExtra("phone", consigneeListBeanList.get(i).getTelphone());
                    setResult(10, intent);
                    finish();
                    return;
                }
            }
            finish();

        } else {
            // Any other flag, including none stored, returns code 10 with only the launching
            // intent's own extras.
            Intent intent = getIntent();
            setResult(10, intent);
            finish();
        }

    }

    /**
     * Only the back key is intercepted and consumed, so the result is always set through back().
     * Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
